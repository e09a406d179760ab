/*
 * Shows a grid of wallpapers that starts with a bundled offline set and can switch, through a
 * drawer, to one of three online categories, each read as JSON from a text file on Dropbox. A
 * drawer click sets the title, stores the source in linkDropbox and isOffline, highlights the row,
 * closes the drawer and shows an interstitial. Online rows start a getData task, whose
 * onPostExecute replaces arrWallLink and refreshes the one shared adapter. Tapping a cell opens
 * ShowDetailWallpaperActivity with that cell's large link and the current isOffline flag. The
 * adapter is created by getDataOffline during onCreate and reused by every later load, so that
 * call has to come first.
 */
package anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.Utils.AdsUtils;
import anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.Utils.MethodOther;
import anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.Utils.RateAppDialog;
import anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.adapters.WallpapersAdapter;
import anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.models.WallModel;
import anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.views.IOSRegularTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GridView grvWallpapers;
    /**
     * The list the grid currently shows; onItemClick indexes it by grid position, and both
     * getDataOffline and onPostExecute replace it together with the adapter's data.
     */
    private ArrayList<WallModel> arrWallLink;
    private WallpapersAdapter wallpapersAdapter;
    private IOSRegularTextView tvInternet;
    private MethodOther methodOther;
    private ImageView imgLoading;

    private AdsUtils adsUtils;

    private AdView mAdView;

    private InterstitialAd mInterstitialAd;

    private DrawerLayout drawer_layout;
    private IOSRegularTextView tvTypeWallpapers;
    /**
     * URL that getData reads on its worker thread; onClick sets it just before starting the task.
     */
    private String linkDropbox = "";
    private SharedPreferences sharedPreferences;
    private RelativeLayout rltOffline, rltGirlOnline, rltAnimeBoys, rltAnimeCouple;
    /**
     * All four drawer rows, passed to changeColorRelative together with the chosen row so the
     * selection can be marked.
     */
    private ArrayList<RelativeLayout> arrRelative;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adsUtils = new AdsUtils(this);
        grvWallpapers = findViewById(R.id.grvWallpapers);
        grvWallpapers.setOnItemClickListener(this);
        methodOther = new MethodOther(this);
        tvInternet = findViewById(R.id.tvInternet);
        findViewById(R.id.imgDrawer).setOnClickListener(this);
        imgLoading = findViewById(R.id.imgLoading);

        // Needs only the grid, methodOther, tvInternet and imgLoading found above; it creates the
        // adapter that later online loads reuse.
        getDataOffline();

        drawer_layout = findViewById(R.id.drawer_layout);
        tvTypeWallpapers = findViewById(R.id.tvTypeWallpapers);

        // The same file name must be used wherever the "isFirst" flag is read.
        sharedPreferences = getSharedPreferences("PRE_HDAnimeWallpaper", MODE_PRIVATE);

        arrRelative = new ArrayList<>();

        rltOffline = findViewById(R.id.rltOffline);
        rltOffline.setOnClickListener(this);
        rltGirlOnline = findViewById(R.id.rltGirlOnline);
        rltGirlOnline.setOnClickListener(this);
        rltAnimeBoys = findViewById(R.id.rltAnimeBoys);
        rltAnimeBoys.setOnClickListener(this);
        rltAnimeCouple = findViewById(R.id.rltAnimeCouple);
        rltAnimeCouple.setOnClickListener(this);

        arrRelative.add(rltOffline);
        arrRelative.add(rltGirlOnline);
        arrRelative.add(rltAnimeBoys);
        arrRelative.add(rltAnimeCouple);

        // Both callbacks return false, so neither consumes the event and Glide's default handling
        // applies: the GIF is set into imgLoading on success.
        Glide.with(this).asGif().load(R.drawable.ic_gif).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imgLoading);

        mAdView = findViewById(R.id.adView);

        mInterstitialAd = new InterstitialAd(this);

        adsUtils.buildBannerAds(mAdView);
        adsUtils.buildInterstitialAds(mInterstitialAd);

        adsUtils.showInterstitiaAds(mInterstitialAd);

        // isFirst defaults to true, so on a launch with no stored value the drawer opens once;
        // saving false keeps it closed on later launches.
        if (sharedPreferences.getBoolean("isFirst", true)) {
            drawer_layout.openDrawer(Gravity.START);
            methodOther.saveBoolean(false, sharedPreferences, "isFirst");
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(MainActivity.this, ShowDetailWallpaperActivity.class);
        // position indexes arrWallLink directly, which lines up with the grid because the adapter
        // was handed that same list.
        intent.putExtra("link", arrWallLink.get(position).getLinkLarge());
        // Tells the detail screen whether the link is an asset path (true) or a web URL (false).
        intent.putExtra("isOffline", isOffline);
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "animation_image").toBundle());
        adsUtils.showInterstitiaAds(mInterstitialAd);
    }

    /**
     * Starts true because the grid first shows the offline set; onClick updates it after each
     * drawer choice and onItemClick forwards it.
     */
    boolean isOffline = true;


    private void getDataOffline() {
        arrWallLink = methodOther.getAllNameImageByType(this, "wallpapers");
        // The adapter is built only on the first call with a non-empty list; every later call,
        // such as picking the offline row again, takes the else branch and reloads the existing
        // adapter in offline mode.
        if (arrWallLink != null && arrWallLink.size() != 0 && wallpapersAdapter == null) {
            wallpapersAdapter = new WallpapersAdapter(this, arrWallLink, true);
            grvWallpapers.setAdapter(wallpapersAdapter);
            grvWallpapers.setVisibility(View.VISIBLE);
            tvInternet.setVisibility(View.GONE);
            imgLoading.setVisibility(View.GONE);
        } else {
            wallpapersAdapter.dataChanges(true, arrWallLink);
            grvWallpapers.setVisibility(View.VISIBLE);
            tvInternet.setVisibility(View.GONE);
            imgLoading.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rltOffline:
                tvTypeWallpapers.setText("Offline Wallpapers");
                getDataOffline();
                methodOther.changeColorRelative(arrRelative, rltOffline);
                drawer_layout.closeDrawer(Gravity.START);
                adsUtils.showInterstitiaAds(mInterstitialAd);
                isOffline = true;
                break;
            case R.id.rltGirlOnline:
                tvTypeWallpapers.setText("Anime Girl online");
                linkDropbox = "https://dl.dropboxusercontent.com/s/j2txmsffk2cemug/girl.txt?dl=0";
                // Each online row follows the same steps: fetch only when a connection is
                // reported, otherwise show the no-internet text and hide the grid; the drawer
                // closes either way.
                if (methodOther.isOnline(this)) {
                    tvInternet.setVisibility(View.GONE);
                    new getData().execute();
                } else {
                    tvInternet.setVisibility(View.VISIBLE);
                    grvWallpapers.setVisibility(View.GONE);
                }
                drawer_layout.closeDrawer(Gravity.START);
                methodOther.changeColorRelative(arrRelative, rltGirlOnline);
                adsUtils.showInterstitiaAds(mInterstitialAd);
                isOffline = false;
                break;
            case R.id.rltAnimeBoys:
                tvTypeWallpapers.setText("Anime Boys online");
                linkDropbox = "https://dl.dropboxusercontent.com/s/gu73trsiw6fvty6/boys.txt?dl=0";
                if (methodOther.isOnline(this)) {
                    tvInternet.setVisibility(View.GONE);
                    new getData().execute();
                } else {
                    tvInternet.setVisibility(View.VISIBLE);
                    grvWallpapers.setVisibility(View.GONE);
                }
                drawer_layout.closeDrawer(Gravity.START);
                methodOther.changeColorRelative(arrRelative, rltAnimeBoys);
                adsUtils.showInterstitiaAds(mInterstitialAd);
                isOffline = false;
                break;
            case R.id.rltAnimeCouple:
                tvTypeWallpapers.setText("Anime Couple online");
                linkDropbox = "https://dl.dropboxusercontent.com/s/byahzmnykmvqk1n/couple.txt?dl=0";
                if (methodOther.isOnline(this)) {
                    tvInternet.setVisibility(View.GONE);
                    new getData().execute();
                } else {
                    tvInternet.setVisibility(View.VISIBLE);
                    grvWallpapers.setVisibility(View.GONE);
                }
                drawer_layout.closeDrawer(Gravity.START);
                methodOther.changeColorRelative(arrRelative, rltAnimeCouple);
                adsUtils.showInterstitiaAds(mInterstitialAd);
                isOffline = false;
                break;
            case R.id.imgDrawer:
                drawer_layout.openDrawer(Gravity.START);
                break;

        }

    }


    /**
     * Downloads linkDropbox, parses it into WallModel entries and hands them to the activity;
     * onClick creates a new instance for every fetch, since an AsyncTask can only be executed
     * once.
     */
    private class getData extends AsyncTask<Void, Void, ArrayList<WallModel>> {
        // Filled off the main thread; the activity takes it in onPostExecute.
        private ArrayList<WallModel> arrWallLink;

        @Override
        protected void onPreExecute() {
            // A fresh list for each run, created on the main thread before doInBackground fills
            // it.
            arrWallLink = new ArrayList<>();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<WallModel> doInBackground(Void... voids) {
            try {
                String response = "";
                URL url = new URL(linkDropbox);
                // try-with-resources closes the stream; lines are joined with no separator, which
                // the JSON parser accepts because line breaks between tokens are only whitespace.
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(url.openStream()))) {
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        response = response + line;
                    }
                    try {
                        JSONObject jsonRootObject = new JSONObject(response);
                        // Expects an object whose "arr" array holds objects with "thum" and
                        // "large" strings; a missing key throws JSONException, which prints its
                        // trace and falls to the return null below.
                        JSONArray jsonArray = jsonRootObject.getJSONArray("arr");

                        // Dropbox share links are rewritten to direct download links
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Only the host prefix is swapped and the rest of the path is kept;
                            // links that do not contain that prefix pass through unchanged.
                            arrWallLink.add(new WallModel(jsonObject.getString("thum").replace("https://www.dropbox.com/s/", "https://dl.dropboxusercontent.com/s/"), jsonObject.getString("large").replace("https://www.dropbox.com/s/", "https://dl.dropboxusercontent.com/s/")));
                        }

                        return arrWallLink;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached only after a JSONException; an IOException or MalformedURLException
                    // instead falls through to the final return null.
                    return null;

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<WallModel> arrWallLink) {
            // Takes the task's own list field, which onPreExecute made non-null, rather than the
            // returned value; after a network failure it is simply empty, so the size check below
            // decides.
            MainActivity.this.arrWallLink = this.arrWallLink;
            // An empty list, for example a file whose "arr" has zero entries, shows the
            // no-internet text instead of the grid.
            if (MainActivity.this.arrWallLink == null || MainActivity.this.arrWallLink.size() == 0) {
                tvInternet.setVisibility(View.VISIBLE);
                grvWallpapers.setVisibility(View.GONE);
                imgLoading.setVisibility(View.GONE);
            } else {
                grvWallpapers.setVisibility(View.VISIBLE);
                tvInternet.setVisibility(View.GONE);
                imgLoading.setVisibility(View.GONE);
                // Reuses the adapter created by getDataOffline; false marks the entries as online
                // links.
                wallpapersAdapter.dataChanges(false, MainActivity.this.arrWallLink);
            }
            super.onPostExecute(arrWallLink);
        }
    }

    @Override
    public void onBackPressed() {
        // If checkRated reports true the activity finishes at once; otherwise the dialog is shown
        // and its callback finishes the activity.
        final RateAppDialog rateApp = new RateAppDialog(this, new RateAppDialog.DialogCallBack() {
            @Override
            public void callBack() {
                MainActivity.this.finish();
            }
        });
        if (rateApp.checkRated()) {
            MainActivity.this.finish();
        } else {
            rateApp.show();
        }
    }

}
