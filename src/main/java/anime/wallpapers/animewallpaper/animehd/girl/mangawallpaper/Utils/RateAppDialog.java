package anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.R;

/**
 * Asks the user to rate the app. Rating opens the app's store page and is remembered in the app's
 * preferences; the other choice hands over to the callback.
 */
public class RateAppDialog extends Dialog implements View.OnClickListener {
    private final DialogCallBack dialogCallBack;
    private final SharedPreferences sharedPreferences;

    public interface DialogCallBack {
        void callBack();
    }

    public RateAppDialog(Context context, DialogCallBack dialogCallBack) {
        super(context);
        this.dialogCallBack = dialogCallBack;
        sharedPreferences = context.getSharedPreferences("PRE_HDAnimeWallpaper", Context.MODE_PRIVATE);
        // requestWindowFeature must come before setContentView; Android throws when a feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate);
        findViewById(R.id.tvRateNow).setOnClickListener(this);
        findViewById(R.id.tvRateLater).setOnClickListener(this);
    }

    public boolean checkRated() {
        return sharedPreferences.getBoolean("isRated", false);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means neither choice leaves the dialog showing behind the store page or
        // the callback's work.
        dismiss();
        if (v.getId() == R.id.tvRateNow) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getContext().getPackageName())));
            sharedPreferences.edit().putBoolean("isRated", true).apply();
        } else {
            dialogCallBack.callBack();
        }
    }
}
