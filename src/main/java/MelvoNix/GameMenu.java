package MelvoNix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The interstitial screen, GameScreen.stateInterstitial, shown after a lost round and after a level's
 * banner. Fire, or a touch on the ad, opens the ad link; any key or touch closes it.
 */
final class GameMenu {
    private ApplicationMidlet midlet;
    private GameScreen game;
    private int width, height;
    private Image shownAd, scaledAd;

    GameMenu(ApplicationMidlet midlet, GameScreen game) {
        this.midlet = midlet;
        this.game = game;
    }

    /**
     * This must be a positive size before the first draw, because createRGBImage rejects a zero
     * width or height.
     */
    final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    final void draw(Graphics g) {
        // Scaled once for each interstitial the network serves.
        if (shownAd != GameEngine.interstitial) {
            shownAd = GameEngine.interstitial;
            scaledAd = ImageLoader.resizeImage(shownAd, width, height);
        }
        // Centred on the game screen; handlePointer hit-tests the same centre and the same scaled
        // size.
        g.drawImage(scaledAd, game.getWidth() / 2, game.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    final void handleKey(int keyCode) {
        // -5 is fire. Every other key only closes.
        if (keyCode == -5) {
            openAd();
        }
        close();
    }

    final void handlePointer(int x, int y) {
        // The touch must be strictly inside the centred width by height rectangle to open the
        // link. A touch outside it still closes.
        if (Math.abs(x - game.getWidth() / 2) < width / 2 && Math.abs(y - game.getHeight() / 2) < height / 2) {
            openAd();
        }
        close();
    }

    private void openAd() {
        try {
            midlet.platformRequest(AdBanner.adUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back to play, or, where the round has ended, to the score screen.
     */
    private void close() {
        GameScreen.currentState = GameScreen.stateGameplay;
        // isPlaying is false when the round ended before this was shown, so closing leads on to
        // the score screen.
        if (!GameScreen.isPlaying) {
            Player.showHighScore = true;
        }
    }
}
