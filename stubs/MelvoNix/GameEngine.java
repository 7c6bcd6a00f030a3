package MelvoNix;

import javax.microedition.lcdui.Image;

/**
 * STAND-IN for the ad network's client: the network is not rebuilt here. UpdateLoop calls
 * refresh() every 10 s; it serves new blank strips and a new blank interstitial, as the network
 * would serve new ads.
 */
public final class GameEngine {
    public static Image interstitial = AdBanner.blank(GameConstants.screenWidth, GameConstants.screenHeight);

    public final void refresh() {
        AdBanner.bannerImage = AdBanner.strip();
        AdBanner.bottomAd = AdBanner.strip();
        interstitial = AdBanner.blank(GameConstants.screenWidth, GameConstants.screenHeight);
    }
}
