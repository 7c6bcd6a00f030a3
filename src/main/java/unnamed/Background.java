/*
 * Loads two full-screen images, each scaled to the canvas size in GameConstants, so it must be
 * built after ApplicationMidlet sets that size. The constructor fills static fields, so each new
 * instance replaces the images; paintBackdrop draws the play image at the top left.
 */
package unnamed;

import MelvoNix.GameConstants;
import MelvoNix.GameScreen;
import MelvoNix.ImageLoader;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The full-screen backdrop behind the intro and the interstitial, and the play background.
 */
public final class Background {
	public static Sprite backdropSprite;
	private static Image playImage;

	public Background(GameScreen screen) {
		try {
			backdropSprite = new Sprite(ImageLoader.resizeImage(Image.createImage("/res/item/background/backdrop.png"),
					GameConstants.screenWidth, GameConstants.screenHeight));
			playImage = ImageLoader.resizeImage(Image.createImage("/res/item/background/play.png"),
					GameConstants.screenWidth, GameConstants.screenHeight);
		} catch (IOException e) {
			// A failed load prints its trace and leaves the later image unset, since both loads
			// share one try.
			e.printStackTrace();
		}
	}

	public static void paintBackdrop(Graphics g) {
		g.drawImage(playImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
}
