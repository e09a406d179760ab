package anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn in the app's regular font, bundled in assets.
 */
public class IOSRegularTextView extends TextView {

    public IOSRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IOSRegular.ttf"));
    }
}
