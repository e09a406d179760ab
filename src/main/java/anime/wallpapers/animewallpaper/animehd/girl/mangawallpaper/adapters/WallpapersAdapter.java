/*
 * Supplies one ImageView per WallModel to the wallpaper grid and loads each thumbnail with Glide,
 * resolving the link by the current mode.
 */
package anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.R;
import anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.models.WallModel;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The grid's thumbnails. isOffline says whether a thumbnail link is an asset path or a URL.
 */
public class WallpapersAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<WallModel> arrWall;
    private boolean isOffline;

    public WallpapersAdapter(Context context, ArrayList<WallModel> arrWall, boolean isOffline) {
        this.context = context;
        this.arrWall = arrWall;
        this.isOffline = isOffline;
    }

    /**
     * Both fields are set before notifyDataSetChanged, so the redraw reads the new list together
     * with its matching mode.
     */
    public void dataChanges(boolean isOffline, ArrayList<WallModel> arrWall) {
        this.isOffline = isOffline;
        this.arrWall = arrWall;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arrWall.size();
    }

    @Override
    public WallModel getItem(int position) {
        return arrWall.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an ID names a different item after dataChanges.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused; only a fresh cell is inflated, with parent given for
        // layout sizing but not attached.
        ImageView imgItem = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false));
        String link = getItem(position).getLinkThum();
        Glide.with(context).load(isOffline ? "file:///android_asset/" + link : link).into(imgItem);
        return imgItem;
    }
}
