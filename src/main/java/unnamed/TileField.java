/*
 * Draws the level's tiles on a 15-row by 13-column grid and lets the actor collect three kinds of
 * item, each followed by a short star animation. setGrid copies the level in after reset has
 * allocated the grid. Each paintGrid call draws every tile at its pixel corner and tests item
 * cells against ActorController.actorSprite; a hit clears the cell, adds points and starts the
 * star, which paintStar then plays over several calls. While a star plays, no further item is
 * taken.
 */
package unnamed;

import MelvoNix.ApplicationMidlet;
import MelvoNix.GameConstants;
import MelvoNix.GameScreen;
import MelvoNix.ImageLoader;
import MelvoNix.Player;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TileField {

	private static int screenWidth = GameConstants.screenWidth;
	private static int screenHeight = GameConstants.screenHeight;
	private static int x = 0;
	private static int y;
	private static int startY;
	private static Image tileImage; // tile
	private static Image starImage; // star
	public static Sprite tileSprite;
	public static Sprite starSprite;
	private int row;
	private int col;
	private int rows;
	private int cols;
	private static int[][] grid;
	/**
	 * starFrameCount counts paintStar calls for the current star; frameCount counts paintGrid
	 * calls since reset and holds off collection for the first 24.
	 */
	private int starFrameCount = 0;
	private boolean starVisible = false;
	private int frameCount;
	private int starX, starY; // Track the position of the collected
								// star for animation

	public TileField(GameScreen screen) {
		loadTileSprite();
		loadStarSprite();
		reset();
	}

	public final void reset() {
		col = 0;
		starFrameCount = 0;
		frameCount = 0;
		rows = 15;
		cols = 13;
		starVisible = false;
		grid = new int[rows][cols];

		// Same top margin as ActorController, so tiles and actor line up.
		startY = 50 - GameScreen.adOffset;
	}

	/**
	 * levelData is indexed [row][column] and must be at least 15 by 13; reset must run first so
	 * grid exists.
	 */
	public static void setGrid(int[][] levelData) {
		for (int i = 0; i < 13; i++) {
			for (int j = 0; j < 15; j++) {
				grid[j][i] = levelData[j][i];
				System.out.println("value of araary" + levelData[j][i]);
			}
		}

	}

	private static void loadStarSprite() {
		// Five star frames, each a quarter of the screen wide and 0.1875 of its height, larger
		// than a tile, so paintStar shifts the star back by one tile each way.
		int unitWidth = (int) (screenWidth * 0.25);
		int unitHeight = (int) (0.1875 * screenHeight);

		int newWidth = unitWidth * 5;
		if (newWidth % 5 != 0) {
			newWidth = newWidth - newWidth % 5;

		}
		try {
			starImage = ImageLoader.resizeImage(Image.createImage("/res/item/gameobject/star.png"),
					newWidth, unitHeight);
		} catch (IOException e) {

			e.printStackTrace();
		}
		starSprite = new Sprite(starImage, starImage.getWidth() / 5,
				starImage.getHeight());
	}

	private static void loadTileSprite() {
		// A tile is one twelfth of the screen wide and one grid row high, half the actor's height;
		// the strip has ten frames, and the product is always a multiple of ten.
		int unitWidth = screenWidth / 12;
		int unitHeight = (screenHeight
				- (2 * (50 - GameScreen.adOffset))
				- GameScreen.scoreImage.getHeight() / 2 - GameScreen.scoreImage.getHeight()) / (15);

		int newWidth = unitWidth * 10;
		if (newWidth % 10 != 0) {
			newWidth = newWidth - newWidth % 10;

		}
		try {
			tileImage = ImageLoader.resizeImage(Image.createImage("/res/item/gameobject/tile.png"),
					newWidth, unitHeight);
		} catch (IOException e) {

			e.printStackTrace();
		}
		tileSprite = new Sprite(tileImage, tileImage.getWidth() / 10,
				tileImage.getHeight());
	}

	public final void paintGrid(Graphics g) {

		y = startY;
		for (row = 0; row < rows; row++) {
			for (col = 0; col < cols; col++) {
				// Cell values pick the tile frame: 1 draws frame 0, 10 frame 9, and items 3, 4 and
				// 9 draw frames 2, 3 and 8.
				if (grid[row][col] == 1) {
					tileSprite.setFrame(0);
					tileSprite.setPosition(x, y);
					tileSprite.paint(g);
				}
				if (grid[row][col] == 10) {
					tileSprite.setFrame(9);
					tileSprite.setPosition(x, y);
					tileSprite.paint(g);
				}
				if (grid[row][col] == 3) {
					tileSprite.setFrame(2);
					tileSprite.setPosition(x, y);
					tileSprite.paint(g);
					// An item is touched when the actor's x lies within half a tile left of the
					// tile and one tile right of it, and the tile's top falls strictly inside the
					// actor's height.
					if (ActorController.actorSprite.getX() > x
							- tileSprite.getWidth() / 2
							&& ActorController.actorSprite.getX() < x
									+ tileSprite.getWidth()
							&& y > ActorController.actorSprite.getY()
							&& y < ActorController.actorSprite.getY()
									+ ActorController.actorSprite.getHeight()) {
						if (!starVisible) {
							// frameCount above 23 means at least 24 grid paints since reset. Item
							// 3 is worth 10 to 24 points.
							if (frameCount > 23) {
								grid[row][col] = 0;
								starVisible = true;
								starX = x;
								starY = y;
								ConveyorBoard.score++;
								Player.score += randomBetween(10, 25);
								if (GameScreen.soundEnabled == 1
										&& ApplicationMidlet.isSoundOn)
									GameScreen.soundPlayer.playCollectSound();
							}
						}
					}
				}

				if (grid[row][col] == 4) {
					tileSprite.setFrame(3);
					tileSprite.setPosition(x, y);
					tileSprite.paint(g);
					if (ActorController.actorSprite.getX() > x
							- tileSprite.getWidth() / 2
							&& ActorController.actorSprite.getX() < x
									+ tileSprite.getWidth()
							&& y > ActorController.actorSprite.getY()
							&& y < ActorController.actorSprite.getY()
									+ ActorController.actorSprite.getHeight()) {
						if (!starVisible) {

							if (frameCount > 23) {
								grid[row][col] = 0;
								starVisible = true;
								// Item 4 is worth 100 to 199 points.
								Player.score += randomBetween(100, 200);
								starX = x;
								starY = y;
								ConveyorBoard.score++;
								if (GameScreen.soundEnabled == 1
										&& ApplicationMidlet.isSoundOn)
									GameScreen.soundPlayer.playCollectSound();
							}
						}
					}
				}

				if (grid[row][col] == 9) {
					tileSprite.setFrame(8);
					tileSprite.setPosition(x, y);
					tileSprite.paint(g);
					if (ActorController.actorSprite.getX() > x
							- tileSprite.getWidth() / 2
							&& ActorController.actorSprite.getX() < x
									+ tileSprite.getWidth()
							&& y > ActorController.actorSprite.getY()
							&& y < ActorController.actorSprite.getY()
									+ ActorController.actorSprite.getHeight()) {
						if (!starVisible) {

							if (frameCount > 23) {
								grid[row][col] = 0;
								starVisible = true;
								starX = x;
								starY = y;
								ConveyorBoard.score++;
								// Item 9 is worth 100 to 119 points.
								Player.score += randomBetween(100, 120);
								if (GameScreen.soundEnabled == 1
										&& ApplicationMidlet.isSoundOn)
									GameScreen.soundPlayer.playCollectSound();

							}
						}
					}
				}
				x += tileSprite.getWidth();
			}
			y += tileSprite.getHeight();
			x = 0;
		}
		frameCount++;
	}

	/**
	 * Generates a random number between min (inclusive) and max (exclusive).
	 * 
	 * @param min
	 *            Minimum value (inclusive)
	 * @param max
	 *            Maximum value (exclusive)
	 * @return Random number between min and max
	 */
	public static int randomBetween(int min, int max) {
		// max must exceed min, since equal bounds make the modulus zero and throw
		// ArithmeticException. For min 10 and max 25 the remainder is 0 to 14, giving 10 to 24.
		Random random = new Random();
		int randomNumber = min
				+ Math.abs(random.nextInt()) % (max - min);
		return randomNumber;
	}

	public final void paintStar(Graphics g) {
		// The star is drawn on six calls: starFrameCount runs 0 to 5, and the sixth call resets it
		// and hides the star, which lets the next item be taken.
		if (starVisible) {
			starSprite.setPosition(starX - tileSprite.getWidth(), starY
					- tileSprite.getHeight()); // Position the star at the tile
												// location
			starSprite.paint(g);

			// Move to the next frame for the star animation
			starSprite.nextFrame();

			// If the animation is complete, reset the star collected flag
			if (starFrameCount < 5) {
				starFrameCount++;
			} else {
				starFrameCount = 0; // Reset for the next collection
				starVisible = false; // Stop drawing the star
			}
		}
	}

}
