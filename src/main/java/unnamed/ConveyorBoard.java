/*
 * Draws a grid of cell codes row by row and, on each paintBoard call, walks, stuns, shoots and
 * collects the items in cells 5 to 8. The grid, sprites, direction flags and stun state are
 * static, so every instance reads and changes the same board. paintBoard both draws and mutates:
 * it moves codes between neighbouring cells, lowers Player.healthBarWidth on contact and adds to
 * Player.score on collection. At the end of each pass it counts down the stun and shot cooldowns.
 * paintPickup draws a star at the point paintBoard records when an item is collected.
 */
package unnamed;

import MelvoNix.ApplicationMidlet;
import MelvoNix.GameConstants;
import MelvoNix.GameScreen;
import MelvoNix.ImageLoader;
import MelvoNix.Player;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws a 15x13 grid of cell codes and drives the item cells (codes 5 to 8), which walk sideways,
 * stun the actor on contact, change frames when shot and pay coins when collected. Sprites,
 * direction flags and grid are static, so every instance shares one board. Collisions are tested
 * on the frame rectangles: MicroEmulator reads a frame strip's pixels at the wrong place and throws.
 */
public final class ConveyorBoard {
    private GameScreen game;
    /**
     * Read once when the class loads and used only to size the frame strips in loadImages.
     */
    private static int screenWidth = GameConstants.screenWidth;
    private static int screenHeight = GameConstants.screenHeight;

    /**
     * Scaled strips of 13 frames each; after loadImages only the sprites built from them are used.
     */
    private Image itemImageA;
    private Image itemImageB;
    private Image itemImageC;
    private Image itemImageD;
    /**
     * One sprite per item code: 1 for code 5, 2 for code 6, 3 for code 7, 4 for code 8. Every cell
     * with the same code shares one sprite, and so one frame and one slide offset; the sprite is
     * moved to each such cell just before it is drawn and tested.
     */
    private static Sprite itemSprite1;
    private static Sprite itemSprite2;
    private static Sprite itemSprite3;
    private static Sprite itemSprite4;

    /**
     * Set when an item touches the actor; while set, no other contact costs health, until the
     * end-of-pass counter in paintBoard clears it.
     */
    private static boolean stunned = false;
    /**
     * Direction pairs per item code: suffix 1 is code 5, 2 is code 6, 3 is code 7, 4 is code 8.
     * resetState starts codes 5 and 8 moving right and 6 and 7 moving left, and each turn sets one
     * flag of a pair and clears the other.
     */
    private static boolean movingLeft1;
    private static boolean movingRight1;
    private static boolean movingLeft3;
    private static boolean movingRight3;
    private static boolean movingLeft2;
    private static boolean movingRight2;
    private static boolean movingLeft4;
    private static boolean movingRight4;

    /**
     * Cooldown after a shot hit on the matching code; while set, further hits on that code and its
     * collection are ignored.
     */
    private boolean pauseTimer1;
    private boolean pauseTimer2;
    private boolean pauseTimer3;
    private boolean pauseTimer4;

    /**
     * Position of the last collected item, read by paintPickup to place the star.
     */
    private int pickupX;
    private int pickupY;
    private int pickupFrame;
    private boolean showingPickup;

    /**
     * Indexed grid[row][col], 15 rows by 13 columns. Code 1 is floor, 5 to 8 are items, and a cell
     * becomes 0 when an item leaves it or is collected.
     */
    private static int[][] grid;
    /**
     * Hold the moving code for one rightward handover between cells.
     */
    private static int swapTemp1;
    private static int swapTemp2;
    private static int swapTemp3;
    private static int swapTemp4;
    /**
     * Pixel cursor for the cell being drawn. offsetY restarts at baseY on every paintBoard call,
     * and offsetX returns to 0 at the end of each row.
     */
    private static int offsetX = 0;
    private static int offsetY;
    private static int baseY;
    /**
     * Counts paintBoard calls while stunned is set.
     */
    private static int hitCounter = 0;

    /**
     * Loop indices kept as fields; rowCount and colCount are set by createGrid.
     */
    private int row;
    private int col;
    private int rowCount;
    private int colCount;

    /**
     * Pixel offset of each item code from its cell's left edge. It moves a quarter frame per step
     * and goes back to 0 when the code is handed to a neighbouring cell.
     */
    private int slideOffset1;
    private int slideOffset3;
    private int slideOffset2;
    private int slideOffset4;
    /**
     * Stays 0 until the first shot hit on that code; only the constructor and resetState set it
     * back to 0.
     */
    private int hits2;
    /**
     * Each counts calls while the matching pauseTimer flag is set.
     */
    private int timer1;
    private int hits1;
    private int hits3;
    private int hits4;
    private int timer2;
    private int timer3;
    private int timer4;
    /**
     * Number of items collected, reset to 0 by resetState.
     */
    public static int score = 0;

    /**
     * Order matters. loadImages must run before resetState, which sets frames on the sprites it
     * creates. createGrid then allocates an empty shared grid, discarding whatever copyGrid wrote
     * before.
     */
    public ConveyorBoard(GameScreen game) {
        this.pauseTimer1 = false;
        this.pauseTimer2 = false;
        this.pauseTimer3 = false;
        this.pauseTimer4 = false;
        this.pickupFrame = 0;
        this.showingPickup = false;
        this.hits2 = 0;
        this.timer1 = 0;
        this.hits1 = 0;
        this.hits3 = 0;
        this.hits4 = 0;
        this.timer2 = 0;
        this.timer3 = 0;
        this.timer4 = 0;
        this.game = game;
        this.loadImages();
        this.resetState();
        this.createGrid();
    }

    /**
     * Allocates a fresh all-zero grid shared by every instance. The sizes here must match the 15
     * and 13 that copyGrid and paintBoard loop over.
     */
    public final void createGrid() {
        grid = new int[15][13];
        this.rowCount = 15;
        this.colCount = 13;
    }

    /**
     * Puts the shared walk, stun and shot state back to the start. Each sprite's frame is set to
     * match its starting direction: frame 5 begins the right cycle (5 to 9) and frame 4 the left
     * cycle (4 down to 0). The actor's animation frames return to 6, 6 and 7, which a stun
     * replaces with 14, 14 and 15. timer1 to timer4 are left as they are.
     */
    public final void resetState() {
        score = 0;
        hitCounter = 0;
        this.slideOffset1 = 0;
        this.slideOffset3 = 0;
        this.slideOffset2 = 0;
        this.slideOffset4 = 0;
        // The board starts 50 pixels down, less GameScreen.adOffset; loadImages uses the same
        // margin when sizing rows.
        baseY = 50 - GameScreen.adOffset;
        movingLeft1 = false;
        movingRight1 = true;
        movingLeft3 = true;
        movingRight3 = false;
        movingLeft2 = true;
        movingRight2 = false;
        movingLeft4 = false;
        movingRight4 = true;
        this.hits2 = 0;
        this.hits1 = 0;
        this.hits3 = 0;
        this.hits4 = 0;
        this.pauseTimer1 = false;
        this.pauseTimer2 = false;
        this.pauseTimer3 = false;
        this.pauseTimer4 = false;
        stunned = false;
        itemSprite1.setFrame(5);
        itemSprite4.setFrame(5);
        itemSprite3.setFrame(4);
        itemSprite2.setFrame(4);
        ActorController.animFrame = 6;
        ActorController.animFrameIdle = 6;
        ActorController.animFrameMax = 7;
    }

    /**
     * Copies a level layout into the shared grid, value by value. source must have at least 15
     * rows of 13 columns and createGrid must have run first, or the copy throws.
     */
    public static void copyGrid(int[][] source) {
        for (int j = 0; j < 13; j++) {
            for (int k = 0; k < 15; k++) {
                grid[k][j] = source[k][j];
            }
        }
    }

    private void loadImages() {
        // Frame width is a twelfth of the screen. For example, a 240-wide screen gives 20-pixel
        // frames and a 260-pixel strip, so the 13 drawn columns span 13/12 of the screen.
        int cellWidth = screenWidth / 12;
        // Frame height is twice the row pitch used by paintBoard. For example, a 320-pixel screen
        // with adOffset 0 and a 20-pixel score image gives 320 - (100 + 10) - 20 = 190, then 190 /
        // 15 = 12, so cellHeight is 24 and 15 rows of 12 fill 180 pixels.
        int cellHeight = 2 * (((screenHeight - (2 * (50 - GameScreen.adOffset) + GameScreen.scoreImage.getHeight() / 2) - GameScreen.scoreImage.getHeight()) / 15));
        int stripWidth = cellWidth * 13;
        // Trims the strip width to a multiple of 13 so every frame gets the same whole-pixel
        // width. Because stripWidth is cellWidth*13, the remainder is already 0 here.
        if (stripWidth % 13 != 0) {
            stripWidth -= stripWidth % 13;
        }
        try {
            this.itemImageA = ImageLoader.resizeImage(Image.createImage("/res/item/gameobject/1.png"), stripWidth, cellHeight);
            this.itemImageB = ImageLoader.resizeImage(Image.createImage("/res/item/gameobject/4.png"), stripWidth, cellHeight);
            this.itemImageC = ImageLoader.resizeImage(Image.createImage("/res/item/gameobject/2.png"), stripWidth, cellHeight);
            this.itemImageD = ImageLoader.resizeImage(Image.createImage("/res/item/gameobject/3.png"), stripWidth, cellHeight);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each strip holds 13 frames side by side
        itemSprite1 = new Sprite(this.itemImageA, this.itemImageA.getWidth() / 13, this.itemImageA.getHeight());
        itemSprite2 = new Sprite(this.itemImageB, this.itemImageB.getWidth() / 13, this.itemImageB.getHeight());
        itemSprite3 = new Sprite(this.itemImageC, this.itemImageC.getWidth() / 13, this.itemImageC.getHeight());
        itemSprite4 = new Sprite(this.itemImageD, this.itemImageD.getWidth() / 13, this.itemImageD.getHeight());
    }

    /**
     * Scans every cell row by row, drawing and updating items, then runs the end-of-pass counters.
     * Each row advances half a frame height, so a frame covers two rows and the floor test reads
     * grid[row + 2]. An item must therefore sit in rows 0 to 12 when it walks, or that lookup
     * throws.
     */
    public final void paintBoard(Graphics graphics) {
        offsetY = baseY;
        for (this.row = 0; this.row < this.rowCount; this.row++) {
            for (this.col = 0; this.col < this.colCount; this.col++) {
                // Cells 5-8 hold items; they walk sideways while the tile two rows below is 1
                if (grid[this.row][this.col] == 5) {
                    // The shared sprite is placed at this cell before painting; the collision
                    // tests below use this position.
                    itemSprite1.setPosition( offsetX + this.slideOffset1,  offsetY);
                    itemSprite1.paint(graphics);
                    // While paused the item is still drawn, but nothing moves, is hit or is
                    // collected.
                    if (!GameScreen.isPaused) {
                        // Walking and stun need the countdown off, the game running, the ready
                        // banner hidden and a frame below 10. Frames 10 to 12 are the shot states,
                        // so a hit item stops walking.
                        if (GameScreen.counterActive == 0
                                && !Player.gameOver
                                && itemSprite1.getFrame() < 10
                                && !GameScreen.showReady) {
                            // A right step moves a quarter frame per call and cycles frames 5 to
                            // 9. The left block is tested after this one, so a turn made here is
                            // followed by a left step in the same call.
                            if (movingRight1) {
                                if (col < 11 && grid[row + 2][col + 1] == 1) {
                                    slideOffset1 += itemSprite1.getWidth() / 4;
                                    if (itemSprite1.getFrame() < 9) {
                                        itemSprite1.nextFrame();
                                    } else
                                        itemSprite1.setFrame(5);
                                } else {
                                    // No floor ahead, or column 11 reached, so the item turns around
                                    // and starts the left cycle at frame 4.
                                    itemSprite1.setFrame(4);
                                    movingRight1 = false;
                                    movingLeft1 = true;
                                }
                            }
                            // A left step needs col > 0, floor down-left and the sprite more than
                            // a quarter frame from the screen's left edge. If col > 0 but either
                            // other test fails, nothing happens and the item waits, still facing
                            // left; only column 0 turns it right, at frame 5.
                            if (movingLeft1) {
                                if (col > 0) {
                                    if (grid[row + 2][col - 1] == 1) {
                                        if (itemSprite1.getX() > itemSprite1.getWidth() / 4) {
                                            slideOffset1 -= itemSprite1.getWidth() / 4;
                                            if (itemSprite1.getFrame() > 0) {
                                                itemSprite1.prevFrame();
                                            } else
                                                itemSprite1.setFrame(4);
                                        }
                                    }
                                } else {
                                    itemSprite1.setFrame(5);
                                    movingRight1 = true;
                                    movingLeft1 = false;
                                }
                            }
                            // Cell handover. With 20-pixel frames each step is 5, so after five
                            // right steps slideOffset reaches 25; the code moves to col+1 at
                            // offset 0 and is drawn 5 pixels back. Columns are scanned left to
                            // right, so a code moved right is met again later in the same pass and
                            // is drawn and stepped once more.
                            if (col < 11) {
                                if (slideOffset1 >= 5 * (itemSprite1.getWidth() / 4)) {
                                    swapTemp1 = grid[row][col];
                                    grid[row][col] = 0;
                                    grid[row][col + 1] = swapTemp1;
                                    slideOffset1 = 0;
                                }
                            }
                            // Leftward handover needs only three steps: with 20-pixel frames, -15
                            // moves the code to col-1, which this pass has already scanned.
                            if (col > 0 && itemSprite1.getX() > 0) {
                                if (slideOffset1 <= -3 * (itemSprite1.getWidth() / 4)) {
                                    grid[row][col - 1] = grid[row][col];
                                    grid[row][col] = 0;
                                    slideOffset1 = 0;
                                }
                            }
                            // Contact costs health once per stun. With 20-pixel frames that is 10
                            // + 6 = 16 pixels of health bar, after which stunned blocks further
                            // loss and the actor shows frames 14 to 15.
                            if (itemSprite1.collidesWith(ActorController.actorSprite, false) && !stunned) {
                                Player.healthBarWidth = Player.healthBarWidth - itemSprite1.getWidth() / 2 - itemSprite1.getWidth() / 3;
                                stunned = true;
                                ActorController.animFrame = 14;
                                ActorController.animFrameIdle = 14;
                                ActorController.animFrameMax = 15;
                            }
                        }
                        // Checked whenever the game is not paused, even while walking is held
                        // back. The first hit jumps to frame 10 and each later hit advances one
                        // frame, so three hits reach 12. hits1 is shared by every code-5 cell.
                        if (itemSprite1.collidesWith(ActorController.gunfireSprite, false)
                                && itemSprite1.getFrame() < 12 && !pauseTimer1 ) {
                            if (hits1 == 0){
                                itemSprite1.setFrame(10);
                                hits1++;
                            } else  if (itemSprite1.getFrame() < 12)
                                itemSprite1.nextFrame();
                            // Starts the cooldown, so a shot touching the item over several calls
                            // counts as one hit.
                            pauseTimer1 = true;
                        }
                        // A shot item (frame 12) is collected when the actor touches it
                        if (itemSprite1.collidesWith(ActorController.actorSprite, false)
                                && itemSprite1.getFrame() == 12 && !pauseTimer1) {
                            // Collecting clears the cell and records the point for paintPickup.
                            // The sprite's frame and hits1 are left as they are.
                            grid[row][col] = 0;
                            showingPickup = true;
                            pickupX = itemSprite1.getX();
                            pickupY = itemSprite1.getY();
                            score++;
                            // Adds a random award using bounds that differ per code: 100 and 150
                            // here, 200 and 300 for code 6, 10 and 50 for code 7, and 100 and 200
                            // for code 8.
                            Player.score += TileField.randomBetween(100, 150);
                            // Sound plays only when both the game setting and the application
                            // switch allow it.
                            if (GameScreen.soundEnabled == 1 && ApplicationMidlet.isSoundOn)
                                GameScreen.soundPlayer.play();
                        }
                    }
                }
                // Same walk, stun, shoot and collect cycle as code 5, using the slideOffset2 and
                // movingLeft2/movingRight2 state. The step sizes read itemSprite3, which holds the
                // same frame size because all four strips are scaled alike.
                if (grid[this.row][this.col] == 6) {
                    itemSprite2.setPosition( offsetX + slideOffset2, offsetY);
                    itemSprite2.paint(graphics);
                    if (!GameScreen.isPaused) {
                        if (GameScreen.counterActive == 0
                                && !Player.gameOver && itemSprite2.getFrame() < 10
                                && !GameScreen.showReady) {
                            if (movingRight2) {
                                if (col < 11 && grid[row + 2][col + 1] == 1) {
                                    slideOffset2 += itemSprite2.getWidth() / 4;
                                    if (itemSprite2.getFrame() < 9) {
                                        itemSprite2.nextFrame();
                                    } else
                                        itemSprite2.setFrame(5);
                                } else {
                                    itemSprite2.setFrame(4);
                                    movingRight2 = false;
                                    movingLeft2 = true;
                                }
                            }
                            if (movingLeft2) {
                                // In column 0 the item turns back right, as code 8 does.
                                if (col > 0 && grid[row + 2][col - 1] == 1) {
                                    slideOffset2 -= itemSprite3.getWidth() / 4;
                                    if (itemSprite2.getFrame() > 0) {
                                        itemSprite2.prevFrame();
                                    } else
                                        itemSprite2.setFrame(4);
                                } else {
                                    // Turning right restarts the right cycle at frame 5.
                                    itemSprite2.setFrame(5);
                                    movingRight2 = true;
                                    movingLeft2 = false;
                                }
                            }
                            if (col < 11) {
                                if (slideOffset2 >= 5 * (itemSprite3.getWidth() / 4)) {
                                    swapTemp3 = grid[row][col];
                                    grid[row][col] = 0;
                                    grid[row][col + 1] = swapTemp3;
                                    slideOffset2 = 0;
                                }
                            }
                            if (col > 0 && itemSprite2.getX() > 0) {
                                if (slideOffset2 <= -3 * (itemSprite3.getWidth() / 4)) {
                                    grid[row][col - 1] = grid[row][col];
                                    grid[row][col] = 0;
                                    slideOffset2 = 0;
                                }
                            }
                            if (itemSprite2.collidesWith(ActorController.actorSprite, false) && !stunned) {
                                // Health loss for every code is measured on itemSprite1, so all
                                // four cost the same.
                                Player.healthBarWidth = Player.healthBarWidth - itemSprite1.getWidth() / 2 - itemSprite1.getWidth() / 3;
                                stunned = true;
                                ActorController.animFrame = 14;
                                ActorController.animFrameIdle = 14;
                                ActorController.animFrameMax = 15;
                            }
                        }
                        if (itemSprite2.collidesWith(ActorController.gunfireSprite, false)
                                && itemSprite2.getFrame() < 12
                                && !pauseTimer2) {
                            if (hits2 == 0){
                                itemSprite2.setFrame(10);
                                hits2++;
                            } else  if (itemSprite2.getFrame() < 12)
                                itemSprite2.nextFrame();
                            pauseTimer2 = true;
                        }
                        if (itemSprite2.collidesWith(ActorController.actorSprite, false)
                                && itemSprite2.getFrame() == 12 && !pauseTimer2) {
                            grid[row][col] = 0;
                            showingPickup = true;
                            pickupX = itemSprite2.getX();
                            pickupY = itemSprite2.getY();
                            score++;
                            Player.score += TileField.randomBetween(200, 300);
                            if (GameScreen.soundEnabled == 1 && ApplicationMidlet.isSoundOn)
                                GameScreen.soundPlayer.play();
                        }
                    }
                }
                // Code 7 runs the same cycle with one more difference. Turning left sets frame 5
                // rather than 4, so the left step in the same call shows frame 4. Its step and
                // handover sizes mix the itemSprite1 and itemSprite2 widths.
                if (grid[this.row][this.col] == 7) {
                    itemSprite3.setPosition(offsetX + slideOffset3,  offsetY);
                    itemSprite3.paint(graphics);
                    if (!GameScreen.isPaused) {
                        if (GameScreen.counterActive == 0
                                && !Player.gameOver && itemSprite3.getFrame() < 10
                                && !GameScreen.showReady) {
                            if (movingRight3) {
                                if (col < 11 && grid[row + 2][col + 1] == 1) {
                                    slideOffset3 += itemSprite2.getWidth() / 4;
                                    if (itemSprite3.getFrame() < 9) {
                                        itemSprite3.nextFrame();
                                    } else
                                        itemSprite3.setFrame(5);
                                } else {
                                    itemSprite3.setFrame(5);
                                    movingRight3 = false;
                                    movingLeft3 = true;
                                }
                            }
                            if (movingLeft3) {
                                if (col > 0 && grid[row + 2][col - 1] == 1) {
                                    slideOffset3 -= itemSprite1.getWidth() / 4;
                                    if (itemSprite3.getFrame() > 0) {
                                        itemSprite3.prevFrame();
                                    } else
                                        itemSprite3.setFrame(4);
                                } else {
                                    itemSprite3.setFrame(5);
                                    movingRight3 = true;
                                    movingLeft3 = false;
                                }
                            }
                            if (col < 11) {
                                if (slideOffset3 >= 5 * (itemSprite1.getWidth() / 4)) {
                                    swapTemp2 = grid[row][col];
                                    grid[row][col] = 0;
                                    grid[row][col + 1] = swapTemp2;
                                    slideOffset3 = 0;
                                }
                            }
                            if (col > 0 && itemSprite3.getX() > 0) {
                                if (slideOffset3 <= -3 * (itemSprite2.getWidth() / 4)) {
                                    grid[row][col - 1] = grid[row][col];
                                    grid[row][col] = 0;
                                    slideOffset3 = 0;
                                }
                            }
                            if (itemSprite3.collidesWith(ActorController.actorSprite, false) && !stunned) {
                                Player.healthBarWidth = Player.healthBarWidth - itemSprite1.getWidth() / 2 - itemSprite1.getWidth() / 3;
                                stunned = true;
                                ActorController.animFrame = 14;
                                ActorController.animFrameIdle = 14;
                                ActorController.animFrameMax = 15;
                            }
                        }
                        if (itemSprite3.collidesWith(ActorController.gunfireSprite, false)
                                && itemSprite3.getFrame() < 12 && !pauseTimer3) {
                            if (hits3 == 0){
                                itemSprite3.setFrame(10);
                                // Has the same effect as the increment used for the other codes,
                                // since it runs only when hits3 is 0.
                                hits3 = 1;
                            } else  if (itemSprite3.getFrame() < 12)
                                itemSprite3.nextFrame();
                            pauseTimer3 = true;
                        }
                        if (itemSprite3.collidesWith(ActorController.actorSprite, false)
                                && itemSprite3.getFrame() == 12 && !pauseTimer3) {
                            grid[row][col] = 0;
                            showingPickup = true;
                            pickupX = itemSprite3.getX();
                            pickupY = itemSprite3.getY();
                            score++;
                            Player.score += TileField.randomBetween(10, 50);
                            if (GameScreen.soundEnabled == 1 && ApplicationMidlet.isSoundOn)
                                GameScreen.soundPlayer.play();
                        }
                    }
                }
                // Code 8 repeats the code 5 cycle except that, like code 6, a missing floor on the
                // left also turns it right. Its step, handover and health sizes all read
                // itemSprite1.
                if (grid[this.row][this.col] == 8) {
                    itemSprite4.setPosition( offsetX + slideOffset4,  offsetY);
                    itemSprite4.paint(graphics);
                    if (!GameScreen.isPaused) {
                        if (GameScreen.counterActive == 0
                                && !Player.gameOver && itemSprite4.getFrame() < 10
                                && !GameScreen.showReady) {
                            if (movingRight4) {
                                if (col < 11 && grid[row + 2][col + 1] == 1) {
                                    slideOffset4 += itemSprite1.getWidth() / 4;
                                    if (itemSprite4.getFrame() < 9) {
                                        itemSprite4.nextFrame();
                                    } else
                                        itemSprite4.setFrame(5);
                                } else {
                                    itemSprite4.setFrame(4);
                                    movingRight4 = false;
                                    movingLeft4 = true;
                                }
                            }
                            if (movingLeft4) {
                                if (col > 0 && grid[row + 2][col - 1] == 1) {
                                    slideOffset4 -= itemSprite1.getWidth() / 4;
                                    if (itemSprite4.getFrame() > 0) {
                                        itemSprite4.prevFrame();
                                    } else
                                        itemSprite4.setFrame(4);
                                } else {
                                    itemSprite4.setFrame(5);
                                    movingRight4 = true;
                                    movingLeft4 = false;
                                }
                            }
                            if (col < 11) {
                                if (slideOffset4 >= 5 * (itemSprite1.getWidth() / 4)) {
                                    swapTemp4 = grid[row][col];
                                    grid[row][col] = 0;
                                    grid[row][col + 1] = swapTemp4;
                                    slideOffset4 = 0;
                                }
                            }
                            if (col > 0 && itemSprite4.getX() > 0) {
                                if (slideOffset4 <= -3 * (itemSprite1.getWidth() / 4)) {
                                    grid[row][col - 1] = grid[row][col];
                                    grid[row][col] = 0;
                                    slideOffset4 = 0;
                                }
                            }
                            if (itemSprite4.collidesWith(ActorController.actorSprite, false) && !stunned) {
                                Player.healthBarWidth = Player.healthBarWidth - itemSprite1.getWidth() / 2 - itemSprite1.getWidth() / 3;
                                stunned = true;
                                ActorController.animFrame = 14;
                                ActorController.animFrameIdle = 14;
                                ActorController.animFrameMax = 15;
                            }
                        }
                        if (itemSprite4.collidesWith(ActorController.gunfireSprite, false)
                                && itemSprite4.getFrame() < 12
                                && !pauseTimer4) {
                            if (hits4 == 0){
                                itemSprite4.setFrame(10);
                                hits4++;
                            } else  if (itemSprite4.getFrame() < 12)
                                itemSprite4.nextFrame();
                            pauseTimer4 = true;
                        }
                        if (itemSprite4.collidesWith(ActorController.actorSprite, false)
                                && itemSprite4.getFrame() == 12 && !pauseTimer4) {
                            grid[row][col] = 0;
                            showingPickup = true;
                            pickupX = itemSprite4.getX();
                            pickupY = itemSprite4.getY();
                            score++;
                            Player.score += TileField.randomBetween(100, 200);
                            if (GameScreen.soundEnabled == 1 && ApplicationMidlet.isSoundOn)
                                GameScreen.soundPlayer.play();
                        }
                    }
                }
                // Every column, empty or not, advances by itemSprite1's frame width, keeping items
                // aligned with their columns.
                offsetX += itemSprite1.getWidth();
            }
            // Half a frame per row, since a frame spans two rows.
            offsetY += itemSprite1.getHeight() / 2;
            offsetX = 0;
        }
        // The stun clears at the end of the fifth call after the one that set it. It restores the
        // actor's idle and max frames to 6 and 7; animFrame is left as the stun set it.
        if (stunned) {
            if (hitCounter < 5) {
                hitCounter++;
            } else {
                stunned = false;
                hitCounter = 0;
                ActorController.animFrameIdle = 6;
                ActorController.animFrameMax = 7;
            }
        }
        // Each shot cooldown clears at the end of the twentieth call after the hit. Until then,
        // hits on that code and its collection are ignored.
        if (this.pauseTimer1) {
            if (this.timer1 < 20) {
                this.timer1++;
            } else {
                this.timer1 = 0;
                this.pauseTimer1 = false;
            }
        }
        if (this.pauseTimer2) {
            if (this.timer2 < 20) {
                this.timer2++;
            } else {
                this.timer2 = 0;
                this.pauseTimer2 = false;
            }
        }
        if (this.pauseTimer3) {
            if (this.timer3 < 20) {
                this.timer3++;
            } else {
                this.timer3 = 0;
                this.pauseTimer3 = false;
            }
        }
        if (this.pauseTimer4) {
            if (this.timer4 < 20) {
                this.timer4++;
            } else {
                this.timer4 = 0;
                this.pauseTimer4 = false;
            }
        }

    }

    /**
     * Draws the star just left of the pickup point, centred on its y, advancing one star frame per
     * call. It shows on six calls (pickupFrame 0 to 5) and then hides. A new pickup while it shows
     * moves the point without restarting the count.
     */
    public final void paintPickup(Graphics graphics) {
        if (showingPickup) {
            TileField.starSprite.setPosition( pickupX - TileField.starSprite.getWidth(),  pickupY - TileField.starSprite.getHeight() / 2);
            TileField.starSprite.paint(graphics);
            TileField.starSprite.nextFrame();
            if (pickupFrame < 5) {
                pickupFrame++;
            } else {
                pickupFrame = 0;
                showingPickup = false;
            }
        }
    }


}
