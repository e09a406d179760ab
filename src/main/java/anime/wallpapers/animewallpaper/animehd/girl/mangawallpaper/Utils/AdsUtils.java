package anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.Utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The screens' way to the ads SDK. An interstitial shows only once it has loaded.
 */
public class AdsUtils {
    public AdsUtils(Context context) {
    }

    public void buildBannerAds(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void buildInterstitialAds(InterstitialAd interstitialAd) {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitiaAds(InterstitialAd interstitialAd) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
