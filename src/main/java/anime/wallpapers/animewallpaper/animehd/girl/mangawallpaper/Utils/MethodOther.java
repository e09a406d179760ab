/*
 * Gathers the screens' work beyond their views: listing bundled assets as WallModel entries,
 * storing flags, highlighting the chosen drawer row, checking connectivity, and setting, saving
 * and sharing wallpapers. Setting a wallpaper has two paths into applyWallpaper. A bundled asset
 * is decoded on the calling thread. A link goes through Glide, applies once the bitmap arrives and
 * then offers the interstitial. Saving and sharing both write JPEG through writeJpeg and differ
 * only in folder, file name and what follows; the constructor keeps no state.
 */
package anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.Utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.widget.RelativeLayout;
import android.widget.Toast;

import anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.R;
import anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.models.WallModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The screens' work beyond their views: the bundled list, and setting, saving and sharing.
 */
public class MethodOther {

    public MethodOther(Context context) {
    }

    /**
     * The images in the assets folder, each as a WallModel whose links are its asset path
     * (folder/name).
     */
    public ArrayList<WallModel> getAllNameImageByType(Context context, String folder) {
        // Each asset name becomes both links, e.g. folder "wallpapers" and name
        // "wallpaper_red.png" give "wallpapers/wallpaper_red.png" twice; a listing failure returns
        // the empty list.
        ArrayList<WallModel> arr = new ArrayList<>();
        try {
            for (String name : context.getAssets().list(folder)) {
                arr.add(new WallModel(folder + "/" + name, folder + "/" + name));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arr;
    }

    public void saveBoolean(boolean value, SharedPreferences sharedPreferences, String key) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after sees the new value.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void changeColorRelative(ArrayList<RelativeLayout> arrRelative, RelativeLayout chosen) {
        // Rows are compared by identity: only the chosen row gets row_chosen and every other row
        // row_plain, so one call also clears the previous highlight.
        for (RelativeLayout relativeLayout : arrRelative) {
            relativeLayout.setBackgroundColor(ContextCompat.getColor(relativeLayout.getContext(),
                    relativeLayout == chosen ? R.color.row_chosen : R.color.row_plain));
        }
    }

    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which counts as offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public Bitmap getBitmapFromAsset(Context context, String path) {
        // try-with-resources closes the stream after decoding; a missing asset returns null.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setWallpaper(Context context, String path) {
        applyWallpaper(context, getBitmapFromAsset(context, path));
    }

    public void setWallpapersWithLink(final Context context, String link, final InterstitialAd interstitialAd, final AdsUtils adsUtils) {
        // Glide loads asynchronously and calls back on the main thread, so this method returns
        // before the wallpaper changes; the interstitial is offered only after the bitmap arrives,
        // and a failed load shows a toast and no ad.
        Glide.with(context).asBitmap().load(link).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                applyWallpaper(context, resource);
                adsUtils.showInterstitiaAds(interstitialAd);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                Toast.makeText(context, R.string.wallpaper_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void applyWallpaper(Context context, Bitmap bitmap) {
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap);
            Toast.makeText(context, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.wallpaper_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A JPEG in the public Pictures folder, added to the gallery by the media scanner.
     */
    public void saveImageToExternalStorage(Context context, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        try {
            // The millisecond clock in the name keeps successive saves apart; the media scanner
            // call makes the new file appear in galleries.
            File file = writeJpeg(bitmap, dir, "wallpaper_" + System.currentTimeMillis() + ".jpg");
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            Toast.makeText(context, R.string.image_saved, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.image_not_saved, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A JPEG in the app's cache, which the FileProvider lends to the app picked in the chooser.
     */
    public void shareMore(Context context, Bitmap bitmap) {
        try {
            // The fixed name overwrites the previous share. getUriForFile needs the authority
            // package + ".files" to match a declared FileProvider whose paths cover cache/shared,
            // and the read-grant flag lets the chosen app open the URI.
            File file = writeJpeg(bitmap, new File(context.getCacheDir(), "shared"), "wallpaper.jpg");
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".files", file);
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .setType("image/jpeg")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.image_not_saved, Toast.LENGTH_SHORT).show();
        }
    }

    private File writeJpeg(Bitmap bitmap, File dir, String name) throws IOException {
        // The folder is created when absent; quality 100 is the highest JPEG quality, and closing
        // the stream before returning hands callers a fully written file.
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }
}
