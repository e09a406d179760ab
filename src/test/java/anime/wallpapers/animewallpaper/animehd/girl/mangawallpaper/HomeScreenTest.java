/*
 * Runs Robolectric tests of the home screen: the bundled grid at first launch, the drawer, the
 * offline and online rows, rating on back and the interstitial rule. Every test starts
 * MainActivity through TestHost.launch. Online rows fetch their lists from TestHost's local
 * server, which answers the app's https links by path from TestHost.FILES. Helpers read the drawer
 * state, an item's large link, a row's background colour and whether the notice or the grid is
 * showing.
 */
package anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.Utils.AdsUtils;
import anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.models.WallModel;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private static boolean drawerOpen(MainActivity activity) {
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START);
    }

    private static String link(GridView grid, int position) {
        // Reads getLinkLarge, the link a tapped item hands to the detail screen.
        return ((WallModel) grid.getAdapter().getItem(position)).getLinkLarge();
    }

    private static int rowColour(MainActivity activity, int row) {
        return ((ColorDrawable) activity.findViewById(row).getBackground()).getColor();
    }

    private static void assertNotice(MainActivity activity, int visibility) {
        assertEquals(visibility, activity.findViewById(R.id.tvInternet).getVisibility());
        // The notice and the grid show in turn: when the notice is GONE the grid must be VISIBLE,
        // and otherwise not.
        assertEquals(visibility == View.GONE, activity.findViewById(R.id.grvWallpapers).getVisibility() == View.VISIBLE);
    }

    @Test
    public void firstLaunchShowsBundledGridAndOpensDrawerOnce() throws Exception {
        MainActivity activity = TestHost.launch();
        GridView grid = activity.findViewById(R.id.grvWallpapers);
        // Three thumbnails come from the bundled assets; the first launch also opens the drawer
        // and sets isFirst to false, so the second launch starts with it closed.
        TestHost.waitFor(() -> TestHost.thumbnailsShown(grid, 3));
        assertEquals(View.GONE, activity.findViewById(R.id.imgLoading).getVisibility());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertTrue(drawerOpen(activity));
        assertFalse(activity.getSharedPreferences("PRE_HDAnimeWallpaper", MainActivity.MODE_PRIVATE).getBoolean("isFirst", true));
        assertFalse(drawerOpen(TestHost.launch()));
    }

    @Test
    public void drawerButtonOpensDrawer() {
        // The first launch uses up the first-launch drawer, so the second starts closed and only
        // the button can open it; settle runs the slide.
        TestHost.launch();
        MainActivity activity = TestHost.launch();
        activity.findViewById(R.id.imgDrawer).performClick();
        TestHost.settle(activity.findViewById(R.id.drawer_layout));
        assertTrue(drawerOpen(activity));
    }

    @Test
    public void noConnectionShowsNoticeThenOfflineRowBundledGrid() {
        MainActivity activity = TestHost.launch();
        // With no active network an online row shows the notice instead of the grid and leaves
        // isOffline false.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.rltAnimeBoys).performClick();
        assertNotice(activity, View.VISIBLE);
        assertFalse(activity.isOffline);

        // The offline row needs no network: it fills the grid from the bundled assets, highlights
        // itself, clears the other row's highlight and closes the drawer.
        activity.findViewById(R.id.rltOffline).performClick();
        TestHost.settle(activity.findViewById(R.id.drawer_layout));
        assertEquals("Offline Wallpapers", ((TextView) activity.findViewById(R.id.tvTypeWallpapers)).getText());
        assertNotice(activity, View.GONE);
        assertEquals("wallpapers/wallpaper_blue.png", link(activity.findViewById(R.id.grvWallpapers), 0));
        assertEquals(activity.getColor(R.color.row_chosen), rowColour(activity, R.id.rltOffline));
        assertEquals(activity.getColor(R.color.row_plain), rowColour(activity, R.id.rltAnimeBoys));
        assertFalse(drawerOpen(activity));
        assertTrue(activity.isOffline);
    }

    @Test
    public void onlineRowsFillGridFromTheirListsAndOpenTappedItem() throws Exception {
        String base = TestHost.server();
        TestHost.FILES.put("/thumb.png", TestHost.asset("wallpaper_green.png"));
        MainActivity activity = TestHost.launch();
        GridView grid = activity.findViewById(R.id.grvWallpapers);
        int[] rows = {R.id.rltGirlOnline, R.id.rltAnimeBoys, R.id.rltAnimeCouple};
        // These list paths are requested over https, which TestHost routes to the local server by
        // path.
        String[] lists = {"/s/j2txmsffk2cemug/girl.txt", "/s/gu73trsiw6fvty6/boys.txt", "/s/byahzmnykmvqk1n/couple.txt"};
        String[] titles = {"Anime Girl online", "Anime Boys online", "Anime Couple online"};
        for (int i = 0; i < 3; i++) {
            // For i = 0 the list is {"arr":[{thum, large: base/large0a}, {thum, large:
            // base/large0b}]}, two items sharing the served thumbnail; the wait ends once the
            // second item's large link is base/large0b.
            String item = "{\"thum\":\"" + base + "/thumb.png\",\"large\":\"" + base + "/large" + i;
            TestHost.FILES.put(lists[i], ("{\"arr\":[" + item + "a\"}," + item + "b\"}]}").getBytes());
            String large = base + "/large" + i + "b";
            activity.findViewById(rows[i]).performClick();
            TestHost.waitFor(() -> grid.getCount() == 2 && large.equals(link(grid, 1)));
            assertEquals(titles[i], ((TextView) activity.findViewById(R.id.tvTypeWallpapers)).getText());
            assertNotice(activity, View.GONE);
        }
        TestHost.waitFor(() -> TestHost.thumbnailsShown(grid, 2));
        // After the last row, tapping position 1 opens the detail screen with that item's large
        // link, marked online.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowDetailWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(base + "/large2b", intent.getStringExtra("link"));
        assertFalse(intent.getBooleanExtra("isOffline", true));

        // A tap while a list loads opens what the grid shows.
        activity.findViewById(rows[0]).performClick();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(base + "/large2a", shadowOf(activity).getNextStartedActivity().getStringExtra("link"));
    }

    @Test
    public void listWithNoItemShowsNotice() throws Exception {
        TestHost.server();
        // An empty arr shows the notice and hides the grid.
        TestHost.FILES.put("/s/j2txmsffk2cemug/girl.txt", "{\"arr\":[]}".getBytes());
        MainActivity activity = TestHost.launch();
        activity.findViewById(R.id.rltGirlOnline).performClick();
        TestHost.waitFor(() -> activity.findViewById(R.id.tvInternet).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.grvWallpapers).getVisibility());
    }

    @Test
    public void backAsksForRatingUntilRated() {
        MainActivity leaving = TestHost.launch();
        // While unrated, back shows the dialog instead of finishing; Rate later closes it and
        // finishes.
        leaving.onBackPressed();
        assertFalse(leaving.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRateLater).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(leaving.isFinishing());

        MainActivity rating = TestHost.launch();
        rating.onBackPressed();
        // Rate now opens the store page and keeps the activity; the next back finishes with no
        // dialog, so only two dialogs were ever shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRateNow).performClick();
        Intent store = shadowOf(rating).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + rating.getPackageName(), store.getDataString());
        assertFalse(rating.isFinishing());
        rating.onBackPressed();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(rating.isFinishing());
    }

    @Test
    public void interstitialShowsOnlyWhenLoaded() {
        MainActivity activity = TestHost.launch();
        List<Boolean> shown = new ArrayList<>();
        // The first ad reports not loaded and the second loaded; only the loaded one may reach
        // show.
        for (boolean loaded : new boolean[]{false, true}) {
            new AdsUtils(activity).showInterstitiaAds(new InterstitialAd(activity) {
                @Override
                public boolean isLoaded() {
                    return loaded;
                }

                @Override
                public void show() {
                    shown.add(loaded);
                }
            });
        }
        assertEquals(Collections.singletonList(true), shown);
    }
}
