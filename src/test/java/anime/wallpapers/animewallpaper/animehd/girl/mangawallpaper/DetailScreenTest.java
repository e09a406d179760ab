/*
 * Runs Robolectric tests of the wallpaper detail screen, opening ShowDetailWallpaperActivity with
 * either an asset path or a link to the local server. Each test opens the screen through open and
 * taps a button through click so the delayed work runs. It then checks the wallpaper pixel, saved
 * file, toast or started intent. The bundled red image and the served green one are told apart by
 * the colour at pixel (1, 1).
 */
package anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {
    /**
     * The colours at pixel (1, 1) of the bundled red and green images, compared against decoded
     * results.
     */
    private static final int RED = 0xFFE53935;
    private static final int GREEN = 0xFF43A047;
    private static final String BUNDLED_RED = "wallpapers/wallpaper_red.png";

    /**
     * Tearing Glide down gives each opened screen a fresh loader; the intent carries the two
     * extras the screen reads.
     */
    private static ShowDetailWallpaperActivity open(String link, boolean isOffline) {
        Glide.tearDown();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDetailWallpaperActivity.class);
        intent.putExtra("link", link).putExtra("isOffline", isOffline);
        return Robolectric.buildActivity(ShowDetailWallpaperActivity.class, intent).setup().get();
    }

    private static String servedGreen() throws Exception {
        // Registers the bundled green image under /green.png on the server and returns its http
        // URL.
        TestHost.FILES.put("/green.png", TestHost.asset("wallpaper_green.png"));
        return TestHost.server() + "/green.png";
    }

    private static void click(ShowDetailWallpaperActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Saving and sharing run a second after the grant.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int wallpaperPixel() {
        WallpaperManager manager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        // Reads the system wallpaper that the shadow WallpaperManager recorded.
        return shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(1, 1);
    }

    @Test
    public void showsAssetOfflineAndUrlOnline() throws Exception {
        // The bundled path is opened offline and the served link online; each must reach a
        // drawable within waitFor's limit.
        for (String link : new String[]{BUNDLED_RED, servedGreen()}) {
            ImageView image = open(link, BUNDLED_RED.equals(link)).findViewById(R.id.imgWallpapers);
            TestHost.waitFor(() -> image.getDrawable() != null);
        }
    }

    @Test
    public void setsWallpaperFromAssetAndFromUrl() throws Exception {
        // The asset path sets the wallpaper within the click's idle, so the pixel is checked at
        // once; the URL path finishes only after Glide's download, hence waitFor.
        click(open(BUNDLED_RED, true), R.id.tvSetWall);
        assertEquals(RED, wallpaperPixel());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        click(open(servedGreen(), false), R.id.tvSetWall);
        TestHost.waitFor(() -> wallpaperPixel() == GREEN);
    }

    @Test
    public void downloadAsksPermissionThenSavesPicture() {
        ShowDetailWallpaperActivity activity = open(BUNDLED_RED, true);
        click(activity, R.id.tvDownload);
        Intent request = shadowOf(activity).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        int requestCode = shadowOf(dexter).getLastRequestedPermission().requestCode;
        // -1 is PackageManager.PERMISSION_DENIED, so the first tap ends in the photo_access toast.
        dexter.onRequestPermissionsResult(requestCode, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.photo_access), ShadowToast.getTextOfLatestToast());

        // Once granted, the second tap writes exactly one picture, and it holds the red asset.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.tvDownload);
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, pictures.length);
        assertEquals(RED, BitmapFactory.decodeFile(pictures[0].getPath()).getPixel(1, 1));
        assertEquals("Wallpaper saved to Pictures", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensChooserWithImage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ShowDetailWallpaperActivity activity = open(BUNDLED_RED, true);
        click(activity, R.id.tvShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The chooser wraps the ACTION_SEND intent; its stream URI is read through the content
        // resolver to prove the shared file holds the red image.
        assertEquals(RED, BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(image)).getPixel(1, 1));
    }

    @Test
    public void backAndBackButtonCloseDetail() {
        ShowDetailWallpaperActivity activity = open(BUNDLED_RED, true);
        // Both the system back and the on-screen back image must finish the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        activity = open(BUNDLED_RED, true);
        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
