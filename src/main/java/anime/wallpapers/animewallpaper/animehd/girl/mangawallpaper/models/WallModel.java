package anime.wallpapers.animewallpaper.animehd.girl.mangawallpaper.models;

/**
 * One wallpaper's links: asset paths for the bundled set, URLs for the online lists.
 */
public class WallModel {
    private final String linkThum;
    private final String linkLarge;

    public WallModel(String linkThum, String linkLarge) {
        this.linkThum = linkThum;
        this.linkLarge = linkLarge;
    }

    public String getLinkThum() {
        return linkThum;
    }

    public String getLinkLarge() {
        return linkLarge;
    }
}
