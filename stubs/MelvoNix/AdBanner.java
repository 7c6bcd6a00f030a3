package MelvoNix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * STAND-IN for the ad network's banners: the network is not rebuilt here. The strips are blank
 * grey images, screen wide and as tall as the strip area, there before the first paint, and the
 * links point at this machine. GameEngine.refresh() makes them anew, as the network serves new
 * ads.
 */
public final class AdBanner {
    /**
     * bottomAd is drawn in the top strip and bannerImage in the bottom strip.
     */
    public static Image bannerImage = strip();
    public static Image bottomAd = strip();
    public static String adUrl = "http://localhost/ad";
    public static String storeUrl = "http://localhost/store";

    static Image strip() {
        return blank(GameConstants.screenWidth, 50 - GameScreen.adOffset);
    }

    static Image blank(int width, int height) {
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        g.setColor(200, 200, 200);
        g.fillRect(0, 0, width, height);
        return image;
    }
}
