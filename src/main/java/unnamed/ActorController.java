/*
 * Draws and moves the player's actor over a 15-row by 13-column cell grid, and plays a short
 * gunfire animation. The grid holds 2 in the actor's cell, 1 for floor and 10 for a cell that
 * stops climbing. Each paint call first advances the walk frame, then updateActor scans the grid
 * and draws the actor at its cell corner plus pixel offsets. Walking and climbing grow those
 * offsets frame by frame until a threshold is crossed; the 2 then moves to another cell and the
 * offset is pulled back. Other code drives the actor only through the public walking, climbing,
 * falling and firing flags, some of which these methods clear when a move ends.
 */
package unnamed;

import MelvoNix.ApplicationMidlet;
import MelvoNix.GameConstants;
import MelvoNix.GameScreen;
import MelvoNix.ImageLoader;
import MelvoNix.LevelState;
import MelvoNix.Player;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ActorController {

	/**
	 * Copied once when the class loads, so later changes to GameConstants are not seen here.
	 */
	private static int screenHeight = GameConstants.screenHeight;
	private static int screenWidth = GameConstants.screenWidth;
	private Image actorImage, gunfireImage;
	public static Sprite actorSprite, gunfireSprite;
	public static boolean walkingLeft, walkingRight, climbingUp, fallingDown;
	public static boolean firing = false;
	/**
	 * animFrame is the actor frame to show; paint steps it up to animFrameMax and then back to
	 * animFrameIdle, so with the reset values it alternates 6, 7, 6, 7.
	 */
	public static int animFrame, animFrameMax, animFrameIdle;
	private static int[][] levelGrid;
	private static int cellValue;
	/**
	 * offsetX and rowY are the pixel corner of the cell being scanned in updateActor, rebuilt on
	 * each pass from zero and startY.
	 */
	private static int offsetX = 0;
	private static int rowY;
	private static int startY;
	public static int gunfireX = 0, gunfireY;
	private static int row;
	private static int col;
	private static int gridRows;
	private static int gridCols;
	/**
	 * Pixel offsets of the actor from its cell's corner; walking adds a quarter width and climbing
	 * or falling half a height per frame, until a threshold moves the 2 to another cell.
	 */
	private static int spriteOffsetX;
	private static int spriteOffsetY;

	public ActorController(GameScreen screen) {
		loadActorSprite();
		loadGunfireSprite();
		reset();
	}

	/**
	 * Needs gunfireSprite to exist, so the constructor loads both sprites before calling it; the
	 * fresh levelGrid is all zeros, so setGrid must follow to place the actor.
	 */
	public static void reset() {
		// Parks the gunfire sprite off screen until a shot sets its position.
		gunfireX = -50;
		gunfireY = -50;
		spriteOffsetX = 0;
		spriteOffsetY = 0;
		gridRows = 15;
		gridCols = 13;
		levelGrid = new int[gridRows][gridCols];
		offsetX = 0;
		// Top margin of the grid, the same value TileField uses, so the actor lines up with the
		// tiles.
		rowY = startY = 50 - GameScreen.adOffset;
		climbingUp = false;
		fallingDown = false;
		walkingLeft = false;
		walkingRight = false;
		animFrame = 6;
		animFrameIdle = animFrame;
		animFrameMax = 7;
		gunfireSprite.setFrame(0);
		firing = false;
		gunfireSprite.setVisible(false);
	}

	/**
	 * levelData is indexed [row][column] and must be at least 15 by 13; reset must have run first
	 * so levelGrid exists.
	 */
	public static void setGrid(int[][] levelData) {
		for (int i = 0; i < 13; i++) {
			for (int j = 0; j < 15; j++) {
				levelGrid[j][i] = levelData[j][i];
			}
		}
	}

	private void loadGunfireSprite() {
		try {
			// Each of the six gunfire frames is about a sixth of the screen wide and 0.09375 of
			// its height; the product is always a multiple of six, so the strip splits evenly into
			// frames.
			int unitWidth = (int) (screenWidth * 0.16666666666666663);
			int unitHeight = (int) (screenHeight * 0.09375);
			int newWidth = unitWidth * 6;
			if (newWidth % 6 != 0) {
				newWidth = newWidth - newWidth % 6;
			}
			gunfireImage = ImageLoader.resizeImage(Image
					.createImage("/res/item/gameobject/gunfire.png"), newWidth,
					unitHeight);
		} catch (Exception e) {
		}

		gunfireSprite = new Sprite(gunfireImage, gunfireImage.getWidth() / 6,
				gunfireImage.getHeight());
	}

	private void loadActorSprite() {
		try {
			// Frames are one twelfth of the screen wide, and the height is twice one grid row: the
			// screen less both top margins and one and a half score images, split into 15. For a
			// 320-pixel screen, no ad offset and a 20-pixel score image: 320 - 100 - 10 - 20 =
			// 190, 190 / 15 = 12, so the actor is 24 high and spans two tile rows.
			int unitWidth = screenWidth / 12;
			int unitHeight = 2 * ((screenHeight - 2
					* (50 - GameScreen.adOffset)
					- GameScreen.scoreImage.getHeight() / 2 - GameScreen.scoreImage
					.getHeight()) / 15);

			int newWidth = unitWidth * 16;
			if (newWidth % 16 != 0) {
				newWidth = newWidth - newWidth % 16;
			}
			actorImage = ImageLoader.resizeImage(Image
					.createImage("/res/item/gameobject/actor.png"), newWidth,
					unitHeight);
		} catch (Exception e) {
		}
		// The strip holds 16 frames side by side, each unitWidth wide.
		actorSprite = new Sprite(actorImage, actorImage.getWidth() / 16,
				actorImage.getHeight());
	}

	public final void paint(Graphics g) {
		System.out.println("bbbbbbbbbbbbbbb" + actorSprite.getX());
		// Walk frames advance only when nothing blocks play and the actor is neither climbing nor
		// falling, since those frames are set in updateActor instead.
		if (!GameScreen.isPaused && !fallingDown && !climbingUp
				&& GameScreen.counterActive == 0 && !Player.gameOver
				&& !LevelState.showingBanner && Player.timeLeft > 0 && !GameScreen.showReady) {
			if (animFrame < animFrameMax) {
				animFrame++;
			} else {
				animFrame = animFrameIdle;
			}
		}

		updateActor(g);

		// The gunfire moves toward the middle of its strip and stops on frame 2 or 3: from frame 0
		// it draws 0, 1, 2 over three calls and then hides, and from frame 5 it draws 5, 4, 3.
		if (firing) {
			gunfireSprite.setVisible(true);
			gunfireSprite.setPosition(gunfireX, gunfireY);
			gunfireSprite.paint(g);
			if (gunfireSprite.getFrame() < 2) {
				gunfireSprite.nextFrame();
			} else if (gunfireSprite.getFrame() > 3) {
				gunfireSprite.prevFrame();
			} else {
				firing = false;
				gunfireSprite.setVisible(false);
			}
		}
	}

	/**
	 * Scans the grid for the 2 and handles the actor there. rowY steps half an actor height per
	 * row, which is one tile row, and offsetX one actor width per column.
	 */
	private void updateActor(Graphics g) {
		rowY = startY;
		for (row = 0; row < gridRows; row++) {
			for (col = 0; col < gridCols; col++) {
				if (levelGrid[row][col] == 2) {

					actorSprite.setFrame(animFrame);
					actorSprite.setPosition(offsetX + spriteOffsetX, rowY
							+ spriteOffsetY);
					actorSprite.paint(g); // Draw the actor

					// Only move while the game is not paused or otherwise
					// blocked
					if (!GameScreen.isPaused
							&& GameScreen.counterActive == 0
							&& !Player.gameOver
							&& !LevelState.showingBanner
							&& !GameScreen.showReady) {
						// Move the actor right across the grid
						if (col < 11 && spriteOffsetX >= 5
								* (actorSprite.getWidth() / 4)) {
							// Move the actor one cell to the right
							cellValue = levelGrid[row][col];
							// The 2 moves into a column the loop has not reached yet, so the pass
							// goes on from there: the actor is drawn and moved once a pass, and it
							// stays where it was drawn.
							levelGrid[row][col] = 0;
							levelGrid[row][col + 1] = cellValue;
							// Pulling the offset back by one width as the cell moves right keeps
							// the drawn position unchanged: with width 20, walking adds 5 a frame,
							// and at 25 the cell steps right and the offset drops to 5.
							spriteOffsetX -= actorSprite.getWidth();
							col++;
							// Keeps offsetX matched to the new col, so later checks in this pass
							// use the column the actor now holds.
							offsetX += actorSprite.getWidth();
						}
						// Move the actor left across the grid
						if (col > 0
								&& actorSprite.getX() > 0
								&& spriteOffsetX <= -3
										* (actorSprite.getWidth() / 4)) {
							// Swap grid positions
							levelGrid[row][col - 1] = levelGrid[row][col];
							// Stepping left resets the offset to zero instead of adding a width:
							// with width 20 the offset reaches -15 after three steps, and the
							// actor then lands 5 pixels further left on the new cell's corner.
							levelGrid[row][col] = 0;
							spriteOffsetX = 0;
						}

						// Climbing up
						if (row > 0) {
							// A climb completes once the offset has risen half an actor height
							// (one row) and the row just above holds floor; the 2 then lands three
							// rows up.
							if (spriteOffsetY <= -(actorSprite.getHeight() / 2)
									&& climbingUp && row > 2
									&& levelGrid[row - 1][col] == 1) {
								// Climbing jumps three rows up, so from rows 1 and 2 it is
								// refused like a climb with no floor above.
								levelGrid[row - 3][col] = levelGrid[row][col];
								levelGrid[row][col] = 0;
								spriteOffsetY = 0; // Reset vertical offset
								climbingUp = false;
								if (GameScreen.soundEnabled == 1
										&& ApplicationMidlet.isSoundOn)
									GameScreen.soundPlayer.playMoveSound();
							}
							// If it doesn't go up stairs
							else if (spriteOffsetY <= -(actorSprite.getHeight() / 2)
									&& climbingUp && (row < 3 || levelGrid[row - 1][col] != 1)) {
								// Otherwise the climb is only a hop: the offset returns to zero
								// and the actor stays in its cell.
								spriteOffsetY = 0;
								climbingUp = false;
								if (GameScreen.soundEnabled == 1
										&& ApplicationMidlet.isSoundOn)
									GameScreen.soundPlayer.playMoveSound();

							}
						}
						// END climb up

						// Falling down
						if (row < 10) {
							// row < 10 keeps row + 5 inside the 15 rows. With a two-row actor, row
							// + 5 is the floor under its feet after a three-row drop; if it holds
							// 1, the actor lands there after three half-height steps.
							if (spriteOffsetY >= 3 * (actorSprite.getHeight() / 2)
									&& fallingDown
									&& levelGrid[row + 5][col] == 1) {
								levelGrid[row][col] = 0;
								levelGrid[row + 3][col] = 2;
								spriteOffsetY = 0;
								fallingDown = false;

								if (GameScreen.soundEnabled == 1
										&& ApplicationMidlet.isSoundOn)
									GameScreen.soundPlayer.playMoveSound();
							}
							// If it doesn't go down stairs
							else if (spriteOffsetY >= 4 * (actorSprite.getHeight() / 2)
									&& fallingDown
									&& levelGrid[row + 5][col] != 1) {
								// With no floor three rows down, the actor still drops three rows
								// after four half-height steps, but fallingDown stays set, so the
								// fall goes on from the new cell.
								levelGrid[row][col] = 0;
								levelGrid[row + 3][col] = 2;
								spriteOffsetY = 0;
								if (GameScreen.soundEnabled == 1
										&& ApplicationMidlet.isSoundOn)
									GameScreen.soundPlayer.playMoveSound();
							}
						}

						// If falling down, set up the actor to move down the
						// grid
						if (fallingDown) {
							// Each frame of a fall adds half an actor height until the sprite's
							// top reaches six heights plus 30 pixels or the row reaches 10. Frames
							// 0 to 5 switch to fall frame 12 and frames 6 to 11 to frame 13.
							if (actorSprite.getY() < 6 * actorSprite.getHeight()
									+ 30
									&& row < 10) {
								spriteOffsetY += actorSprite.getHeight() / 2;
								if (actorSprite.getFrame() < 6
										&& actorSprite.getFrame() >= 0) {
									animFrame = 12;
								} else if (actorSprite.getFrame() > 5
										&& actorSprite.getFrame() < 12) {
									animFrame = 13;
								}
							} else {
								fallingDown = false;
							}
						} // end falling down

						// Moving Left
						if (walkingLeft && col > 0
								&& actorSprite.getX() > actorSprite.getWidth() / 4) {
							// row + 2 is the cell under the actor's feet in the next column, since
							// the actor is two rows tall. Floor there lets it slide a quarter
							// width a frame; an empty cell moves the 2 across at once and starts a
							// fall.
							if (levelGrid[row + 2][col - 1] == 1) {
								spriteOffsetX -= actorSprite.getWidth() / 4;
							} else if (levelGrid[row + 2][col - 1] == 0) {
								levelGrid[row][col - 1] = levelGrid[row][col];
								levelGrid[row][col] = 0;
								fallingDown = true;
								spriteOffsetX = 0;
								walkingLeft = false;
							}
						}

						// Moving Right
						if (walkingRight
								&& col < 11
								&& actorSprite.getX() < screenWidth
										- actorSprite.getWidth()) {
							// Mirrors walking left toward col + 1; any value other than 0 or 1
							// under the next column stops the walk.
							if (levelGrid[row + 2][col + 1] == 1) {
								spriteOffsetX += actorSprite.getWidth() / 4;
							} else if (levelGrid[row + 2][col + 1] == 0) {
								levelGrid[row][col + 1] = levelGrid[row][col];
								levelGrid[row][col] = 0;
								fallingDown = true;
								spriteOffsetX = 0;
								walkingRight = false;
								// col and offsetX follow the moved 2, as in the cell step above.
								col++;
								offsetX += actorSprite.getWidth();
							} else {
								walkingRight = false;
							}
						}

						// Move up
						if (climbingUp) {
							// Climbing rises half a height per frame while the sprite's top is
							// below y 30, a row exists above and that cell is not 10; otherwise
							// the climb is dropped.
							if (actorSprite.getY() > 30 && row > 0
									&& levelGrid[row - 1][col] != 10) {
								spriteOffsetY -= actorSprite.getHeight() / 2;
								if (actorSprite.getFrame() < 6
										&& actorSprite.getFrame() >= 0) {
									animFrame = 12;
								} else if (actorSprite.getFrame() > 5
										&& actorSprite.getFrame() < 12) {
									animFrame = 13;
								}
							} else {
								climbingUp = false;
							}
						}
					}
				}
				offsetX += actorSprite.getWidth();
			}
			rowY += actorSprite.getHeight() / 2;
			offsetX = 0;
		}
	}

}
