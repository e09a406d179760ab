/*
 * Shows one wallpaper full screen and lets the user set it as wallpaper, save it or share it,
 * using link and isOffline from the launching Intent. When isOffline is true, link is a path under
 * the app's assets; otherwise it is a web URL loaded through Glide. Download and share both
 * request WRITE_EXTERNAL_STORAGE through Dexter and then, one second after the grant, work on a
 * bitmap taken either from the asset or from what the ImageView is currently drawing. The
 * interstitial built in findView is shown on back and after an online save, and it is passed to
 * MethodOther for the online set-wallpaper path.
 */
package anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.Utils.AdsUtils;
import anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.Utils.MethodOther;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class ShowDetailWallpaperActivity extends Activity implements View.OnClickListener {
    private ImageView imgWallpapers;
    private String link;

    private MethodOther methodOther;
    private AdsUtils adsUtils;
    private InterstitialAd mInterstitialAd;
    /**
     * Defaults to true when the extra is absent, so an Intent without it makes link be treated as
     * an asset path.
     */
    private boolean isOffline;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_wallpaper_layout);
        // All view lookups, image loading, click wiring and ad setup happen in findView.
        findView();
    }

    private void findView() {
        methodOther = new MethodOther(this);
        Intent intent = getIntent();
        link = intent.getStringExtra("link");
        isOffline = intent.getBooleanExtra("isOffline", true);

        imgWallpapers = findViewById(R.id.imgWallpapers);

        // With no link the image stays empty, but the buttons below are still wired.
        if (link != null) {
            if (!isOffline) {
                // The listener returns false in both callbacks, so Glide goes on to deliver the
                // result to the target; the SimpleTarget then puts the drawable into the view
                // itself instead of having Glide size the request to the ImageView.
                Glide.with(this).load(link).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        imgWallpapers.setImageDrawable(resource);
                    }
                });
            } else {
                Glide.with(this).load("file:///android_asset/" + link).into(imgWallpapers);
            }
        }

        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.tvSetWall).setOnClickListener(this);
        findViewById(R.id.tvDownload).setOnClickListener(this);
        findViewById(R.id.tvShare).setOnClickListener(this);


        adsUtils = new AdsUtils(this);
        mInterstitialAd = new InterstitialAd(this);
        adsUtils.buildInterstitialAds(mInterstitialAd);
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested before the normal back handling finishes this screen.
        adsUtils.showInterstitiaAds(mInterstitialAd);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // Goes through onBackPressed so the back arrow shows the same interstitial as the
                // system back key.
                onBackPressed();
                finish();
                break;
            case R.id.tvSetWall:
                if (isOffline) {
                    // Offline wallpapers are set from the asset path; online ones are set from the
                    // URL, with the ad objects passed along.
                    methodOther.setWallpaper(this, link);
                } else {
                    methodOther.setWallpapersWithLink(this, link, mInterstitialAd, adsUtils);
                }
                break;
            case R.id.tvDownload:
                // Dexter checks the permission and requests it if needed; the rationale callback
                // just continues the request without showing any explanation.
                Dexter.withActivity(this)
                        .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                // The save runs 1000 ms after the grant is reported.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isOffline) {
                                            // The online copy comes from the view's drawing cache,
                                            // so what gets saved is the image as drawn at the
                                            // view's size, and if Glide has not delivered it yet,
                                            // whatever the view shows at that moment.
                                            imgWallpapers.setDrawingCacheEnabled(true);
                                            imgWallpapers.buildDrawingCache();
                                            methodOther.saveImageToExternalStorage(ShowDetailWallpaperActivity.this, imgWallpapers.getDrawingCache());
                                            adsUtils.showInterstitiaAds(mInterstitialAd);
                                        } else {
                                            // The offline copy is decoded from the asset itself,
                                            // and this branch shows no interstitial.
                                            methodOther.saveImageToExternalStorage(ShowDetailWallpaperActivity.this, methodOther.getBitmapFromAsset(ShowDetailWallpaperActivity.this, link));
                                        }
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                // A denial only shows the photo_access message, and nothing is
                                // saved.
                                Toast.makeText(ShowDetailWallpaperActivity.this, R.string.photo_access, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                token.continuePermissionRequest();
                            }

                        }).check();

                break;
            case R.id.tvShare:
                Dexter.withActivity(this)
                        .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Mirrors the download branch, except that it hands the
                                        // bitmap to shareMore and shows no interstitial on either
                                        // path.
                                        if (isOffline) {
                                            methodOther.shareMore(ShowDetailWallpaperActivity.this, methodOther.getBitmapFromAsset(ShowDetailWallpaperActivity.this, link));
                                        } else {
                                            imgWallpapers.setDrawingCacheEnabled(true);
                                            imgWallpapers.buildDrawingCache();
                                            methodOther.shareMore(ShowDetailWallpaperActivity.this, imgWallpapers.getDrawingCache());
                                        }

                                    }
                                }, 1000);

                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                Toast.makeText(ShowDetailWallpaperActivity.this, R.string.photo_access, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                token.continuePermissionRequest();
                            }

                        }).check();

                break;

        }
    }


}
