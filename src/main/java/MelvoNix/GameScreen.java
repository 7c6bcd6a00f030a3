/*
 * Runs the game's play screen on a full-screen canvas. The constructor scales every image to the
 * screen, builds the board, field, actors, overlay and level panel, and starts a timer; paint then
 * draws the layers for the current state and advances the on-screen countdown. Keys and touches
 * mostly set public static flags on this class and on ActorController, which the other classes
 * read. A selection index moves focus between a top strip, the play area and a bottom strip. The
 * sprites are loaded before resetGame runs, because reset sets the countdown sprite's frame.
 */
package MelvoNix;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.ActorController;
import unnamed.Background;
import unnamed.ConveyorBoard;
import unnamed.TileField;

/**
 * Most state is held in static fields, so it is shared by every GameScreen and read directly by
 * other classes; building a second screen overwrites the same images and flags.
 */
public final class GameScreen extends Canvas {

    ApplicationMidlet midlet;
    private Timer updateTimer;
    /**
     * Set to 1, 2 or 3 by keys only before play starts and while no high-score overlay shows;
     * resetGame puts it back to 0.
     */
    public static int selectedTool = 0;
    public static SoundPlayer soundPlayer;
    /**
     * Copied from GameConstants once; sizeChanged compares the live size against the same
     * constants.
     */
    private static int screenWidth = GameConstants.screenWidth, screenHeight = GameConstants.screenHeight;
    /**
     * 0 means sound on and 1 means muted. It is also the frame shown by soundSprite, and it is
     * kept opposite to soundEnabled.
     */
    private int soundButtonState = 0;
    GameMenu menuScreen;
    Player overlay;
    /**
     * selection 0 is the top strip, pivotIndex is the play area and pivotIndex + 1 is the bottom
     * strip. adOffset moves both strip edges: the top strip ends at 50 - adOffset and the bottom
     * strip starts at screenHeight - 50 + adOffset.
     */
    public static int adOffset = 0, selection = 1;
    /**
     * The shorter and longer screen sides; 240x320 gives 240 and 320 in either orientation.
     */
    private static int minSize = 0, maxSize = 0;
    /**
     * Index of the play area in the selection cycle; it is never reassigned, so the bottom strip
     * is always index 2.
     */
    private int pivotIndex = 1;
    private static Image readyImage, counterImage;
    public static Image lifeLostImage;
    private Sprite soundSprite, counterSprite;
    private static boolean orientationOk = true;
    /**
     * counterActive is 1 while the countdown sprite is running. soundEnabled is the player's mute
     * choice, separate from the app-wide ApplicationMidlet.isSoundOn.
     */
    public static int stateGameplay = 1, stateIntro = 2, stateInterstitial = 3, soundEnabled = 1, counterActive = 0;
    public static int currentState = stateGameplay;
    /**
     * Element 0 enables the top strip and element 1 the bottom strip, both for drawing and for the
     * selection wrap bounds.
     */
    public static boolean[] sidesEnabled = {true, true};
    private static Image pressImage;
    private LevelState buttonPanel;
    /**
     * Wrap bounds for selection, fixed in the constructor; later changes to sidesEnabled do not
     * move them.
     */
    private int leftIndex, rightIndex;
    public static boolean isPlaying = false, isPaused = false, showReady = false;
    /**
     * Counts tickReadyTimer calls while the ready banner is up.
     */
    private int readyTicks = 0;
    public static Image winImage, scoreBackground;
    private static Image pauseImage, soundImage;
    public static Image gameOverImage, okImage;
    public static Image scoreImage;
    public TileField tileField;
    ActorController actorController;
    ConveyorBoard conveyorBoard;
    private Background backdrop;
    /**
     * counterFrame counts paint calls over the whole countdown, and counterTick counts paints
     * toward the next number.
     */
    private int counterFrame, counterTick;

    GameScreen(ApplicationMidlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        // Short screens pull the strips 20 px inward; a height of 320 puts the top strip at y < 30
        // and the bottom strip at y >= 290.
        if (screenHeight <= 400) {
            adOffset = 20;
        } else {
            adOffset = 0;
        }
        if (screenWidth < screenHeight) {
            minSize = screenWidth;
            maxSize = screenHeight;
        } else {
            minSize = screenHeight;
            maxSize = screenWidth;
        }

        menuScreen = new GameMenu(this.midlet, this);

        // soundPlayer stays null when app sound is off; each use of it in this class checks
        // isSoundOn first.
        if (ApplicationMidlet.isSoundOn) {
            soundPlayer = new SoundPlayer();
        }

         // The first failing createImage stops the block, so the images after it are left
         // unassigned.
         try {
            // Scale factors are fractions of the screen; on 240x320 the score background becomes
            // 240x261 and the ready, pause and game-over banners become 200x80.
            scoreBackground = ImageLoader.resizeImage(Image.createImage("/res/item/background/score.png"), screenWidth, (int) (screenHeight * 0.8166666666666667));
            
            readyImage = ImageLoader.resizeImage(Image.createImage("/res/item/decorator/ready.png"), (int) ((screenWidth * 0.8333333333333334)), (int) (screenHeight * 0.25));
            pauseImage = ImageLoader.resizeImage(Image.createImage("/res/item/decorator/pause.png"), (int) ((screenWidth * 0.8333333333333334)), (int) (screenHeight * 0.25));
            gameOverImage = ImageLoader.resizeImage(Image.createImage("/res/item/decorator/gameover.png"), (int) (screenWidth * 0.8333333333333334), (int) ((screenHeight * 0.25)));
            okImage = ImageLoader.resizeImage(Image.createImage("/res/item/decorator/ok.png"), (int) (screenWidth * 0.16666666666666663), (int) (screenHeight * 0.0625));
            ImageLoader.resizeImage(Image.createImage("/res/item/decorator/strip.png"), screenWidth, 30);
            lifeLostImage = ImageLoader.resizeImage(Image.createImage("/res/item/decorator/lifelost.png"), (int) (screenWidth * 0.8333333333333334), (int) (screenHeight * 0.25));
            pressImage = ImageLoader.resizeImage(Image.createImage("/res/item/decorator/press.png"), (int) ((screenWidth * 0.375)), (int) ((screenHeight * 0.125)));
            // Unlike the others, these two are fixed pixel sizes and do not follow the screen
            // size.
            winImage = ImageLoader.resizeImage(Image.createImage("/res/item/decorator/gamewin.png"), 200, 80);
            scoreImage = ImageLoader.resizeImage(Image.createImage("/res/item/gameobject/score.png"), 60, 30);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The menu always gets the portrait-style short and long sides, whatever the current
        // orientation.
        menuScreen.setSize(minSize, maxSize);
        // These must run before resetGame below, which calls counterSprite.setFrame, and before
        // the first paint.
        loadSoundSprite();
        loadCounter();
        loadControls();

        // Each component gets this screen. All of them must exist before resetGame, which calls
        // into the overlay, the level panel, the field and the board.
        overlay = new Player(this);
        conveyorBoard = new ConveyorBoard(this);
        actorController = new ActorController(this);
        tileField = new TileField(this);
        buttonPanel = new LevelState(this);
        backdrop = new Background(this);
        resetGame();

        // The timer's first run comes after 100 ms, then one every 150 ms.
        if (updateTimer == null) {
            updateTimer = new Timer();
            updateTimer.schedule(new UpdateTask(this), 100, 150);
        }

        // With both strips enabled, selection cycles over 0..2. With the top strip off, the lower
        // bound becomes 1; with the bottom strip off, the upper bound becomes 1.
        if (sidesEnabled[0]) {
            leftIndex = 0;
        } else {
            leftIndex = pivotIndex;
        }
        if (sidesEnabled[1]) {
            rightIndex = pivotIndex + 1;
        } else {
            rightIndex = pivotIndex;
        }

    }

    /**
     * Returns everything to the pre-play screen: not playing, not paused, focus on the play area,
     * countdown idle and sound unmuted. It then resets each component in turn.
     */
    public final void resetGame() {
        System.out.println("insetinitial............");
        selectedTool = 0;
        selection = 1;
        counterTick = 1;
        counterFrame = 1;
        counterActive = 0;
        soundEnabled = 1;
        soundButtonState = 0;
        isPlaying = false;
        // The countdown strip has frames 0 to 2. It starts at the last frame and steps down one
        // frame per number, so frame 2 is the first number shown.
        counterSprite.setFrame(2);
        currentState = stateGameplay;
        isPaused = false;
        readyTicks = 0;
        showReady = false;
        overlay.reset();
        buttonPanel.loadProgress();
        ActorController.reset();
        tileField.reset();
        conveyorBoard.createGrid();
        conveyorBoard.resetState();
    }

    /**
     * Any size other than the configured one marks the orientation as unsupported. paint then
     * shows only a message and stops play, and key and pointer input is ignored until the size
     * matches again.
     */
    protected final void sizeChanged(int w, int h) {

        if (w == GameConstants.screenWidth && h == GameConstants.screenHeight) {
            orientationOk = true;
            return;
        }
        orientationOk = false;
    }

    /**
     * Builds a three-frame horizontal strip; on 240x320 each frame is 100x100, so the strip is
     * 300x100.
     */
    private void loadCounter() {
        try {
            int w = (int) (screenWidth * 0.4166666666666667);
            int h = (int) (screenHeight * 0.3125);
            counterImage = ImageLoader.resizeImage(Image.createImage("/res/item/gameobject/Counter.png"), w * 3, h);
        } catch (Exception e) {
        }

        // The frame width is a third of the strip, matching the three numbers.
        counterSprite = new Sprite(counterImage, counterImage.getWidth() / 3, counterImage.getHeight());
    }

    /**
     * Builds a two-frame strip, one frame per soundButtonState value.
     */
    private void loadSoundSprite() {
        try {
            int w = (int) (screenWidth * 0.13333333333333333);
            int h = (int) (screenHeight * 0.05);
            soundImage = ImageLoader.resizeImage(Image.createImage("/res/item/gameobject/sound.png"), w * 2, h);

        } catch (Exception e) {
        }
        soundSprite = new Sprite(soundImage, soundImage.getWidth() / 2, soundImage.getHeight());
    }

    /**
     * Called when the canvas leaves the screen. Play is paused and music stopped; a later touch in
     * the play area clears the pause and restarts the countdown.
     */
    protected final void hideNotify() {
        super.hideNotify();
        if (GameScreen.isPlaying) {
            isPaused = true;
        }
        if (ApplicationMidlet.isSoundOn) {
            soundPlayer.stop();
        }
    }

    /**
     * Besides drawing, this advances the countdown. Its timing is therefore measured in paint
     * calls, not in clock time.
     */
    protected final void paint(Graphics graphics) {
        if (!orientationOk) {
            GameScreen.isPlaying = false;
            drawOrientationMsg(graphics);
            return;
        }

        graphics.setColor(25, 25, 25);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // The clip is reset to the full screen so that a clip left by an earlier draw does not cut
        // off this frame.
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0xffffff);

        // Only the play and menu states draw anything beyond the cleared background; the intro
        // state draws nothing else.
        if (currentState == stateGameplay) {
            Background.backdropSprite.setPosition(0, 0);
            Background.backdropSprite.paint(graphics);
              // Before play the press prompt sits just under the banner, and the level panel draws
              // its sprites and processes key selection on every frame.
              if (!(isPlaying) && !Player.showHighScore) {
                graphics.drawImage(pressImage, screenWidth / 2, AdBanner.bannerImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
                LevelState.paintLevelSprites(graphics);
                buttonPanel.handleKeySelect();
            }
             
            if (isPlaying) {
                Background.paintBackdrop(graphics);
                tileField.paintGrid(graphics);
                conveyorBoard.paintBoard(graphics);
                actorController.paint(graphics);
                if (showReady) {
                  
                     graphics.drawImage(readyImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                // While the ready banner shows, the countdown sprite is drawn but does not
                // advance. Trace from counterTick 1 and counterFrame 0: paint 10 hits tick 10 and
                // steps to frame 1, paint 20 steps to frame 0, and paint 30 finds counterFrame at
                // 29, ends the countdown and starts the music.
                if (counterActive == 1 && !isPaused) {
                    counterSprite.setPosition((screenWidth / 2) - (counterSprite.getWidth() / 2), (screenHeight / 2 - counterSprite.getHeight() / 2));
                    counterSprite.paint(graphics);

                    if (counterActive == 1 && !showReady) {
                        if (counterFrame < 29) {

                            if (counterTick % 10 == 0) {
                                counterTick = 1; // ticks per number
                                if (counterSprite.getFrame() > 0) {
                                    counterSprite.prevFrame();
                                }
                            } else {
                                counterTick++;
                            } // change count frame
                            counterFrame++;
                            // Stopping on every countdown paint keeps music silent until the
                            // countdown finishes.
                            if (ApplicationMidlet.isSoundOn) {
                                soundPlayer.stop();
                            }

                        } else {
                            System.out.println("in counter........");
                            counterActive = 0;
                            counterFrame = 0;
                            counterTick = 1;
                            // Rewinds to the first number so the next countdown starts from frame
                            // 2.
                            counterSprite.setFrame(2);
                            if (soundEnabled == 1 && ApplicationMidlet.isSoundOn) {
                                soundPlayer.play();
                            }
                        }
                    }
                } else if (counterActive == 1 && isPaused) {
                    counterActive = 0;
                    counterFrame = 0;
                    counterTick = 1;
                    counterSprite.setFrame(2);
                }
                // Painted after the countdown, so pickups and stars appear on top of it.
                conveyorBoard.paintPickup(graphics);
                tileField.paintStar(graphics);
            }

            overlay.paint(graphics);

            if (isPaused && !Player.showHighScore) {
                graphics.drawImage(pauseImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }

            buttonPanel.paintTransitions(graphics);
            // Draws the strips and the focus highlight last, so they sit above the play area.
            draw(graphics);

            if (!Player.showHighScore && isPlaying) {
                soundSprite.setFrame(soundButtonState);
                // Places the button at the right edge, above the score area. On height 320 with
                // adOffset 20, its bottom edge is at 290 - 30 = 260.
                soundSprite.setPosition(screenWidth - soundSprite.getWidth(), screenHeight - 50 + adOffset - scoreImage.getHeight() - soundSprite.getHeight());
                soundSprite.paint(graphics);
            }

            // pointerPressed treats this same bottom-right rectangle as the exit corner.
            graphics.drawImage(ImageLoader.backImage, screenWidth - ImageLoader.backImage.getWidth(), screenHeight - ImageLoader.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);

        } else if (currentState == stateInterstitial) {
            Background.backdropSprite.setPosition(0, 0);
            Background.backdropSprite.paint(graphics);
            // Other states draw the menu over the backdrop.
            menuScreen.draw(graphics);
        }

    }

    private void drawOrientationMsg(Graphics g) {
        // Uses the live canvas size, because the configured size no longer matches in this case.
        int gameWidth = getWidth();
        int gameHeight = getHeight();

        g.setColor(25, 25, 25);
        g.fillRect(0, 0, gameWidth, gameHeight);
        g.setColor(255, 255, 255);
        g.drawString("screen orientation change", (gameWidth / 2), 55, Graphics.HCENTER | Graphics.TOP);
        g.drawString("is not supported", (gameWidth / 2), 75, Graphics.HCENTER | Graphics.TOP);
        g.drawString("Please switch back to", (gameWidth / 2), 95, Graphics.HCENTER | Graphics.TOP);
        g.drawString("previous screen orientation", (gameWidth / 2), 115, Graphics.HCENTER | Graphics.TOP);
    }

    private static void loadControls() {
        try {
            // One eighth of the short side, so 240 gives 30 px frames and a 150x30 strip.
            int size = (int) (minSize * 0.125);
            // the resized image is not kept
            ImageLoader.resizeImage(Image.createImage("/res/item/controls/control.png"), size * 5, size);

        } catch (Exception e) {
        }
    }

    /**
     * Hides the ready banner after 20 calls made while it is up, then starts the music if the
     * player has not muted it. readyTicks only grows while showReady is true.
     */
    public final void tickReadyTimer() {
        if (showReady) {
            readyTicks++;
        }
        if (readyTicks == 20) {
            showReady = false;
            readyTicks = 0;
            if (soundEnabled == 1 && ApplicationMidlet.isSoundOn) {
                soundPlayer.play();
            }
        }

    }

    private void draw(final Graphics g) {
        try {

             // The top strip's highlight is a 2 px bar along its lower edge at y = 50 - adOffset.
             if (selection == 0) {
                 g.setColor(246, 234, 46);
                 g.fillRect(0, 50 - adOffset, AdBanner.bannerImage.getWidth(), 2);
            }
            // The bottom strip's highlight starts 2 px above the strip and uses the size of the
            // bottom-strip image.
            if (selection == pivotIndex + 1) {
                 g.setColor(246, 234, 46);
                 g.fillRect(0, screenHeight - 50 - 2 + adOffset, AdBanner.bottomAd.getWidth(), AdBanner.bottomAd.getHeight());
            }
         
            if (sidesEnabled[0]) {
                 // The image named bottomAd is anchored by its bottom at the top strip's edge, and
                 // bannerImage by its top at the bottom strip's edge. An exception here stops the
                 // rest of the strip drawing, with no error shown.
                 g.drawImage(AdBanner.bottomAd, 0, 50 - adOffset, Graphics.BOTTOM | Graphics.LEFT);
            }
            if (sidesEnabled[1]) {
                 g.drawImage(AdBanner.bannerImage, 0, screenHeight - 50 + adOffset, Graphics.TOP | Graphics.LEFT);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Key presses count only in the right orientation. In the play state they open the menu, pick
     * a tool before play, start walking, or move and activate the selection; in any other state
     * the key goes to the menu.
     */
    protected final void keyPressed(int keyCode) {
    
        if (orientationOk) {
            if (currentState == stateGameplay) {
                switch (keyCode) {
                    case -7:
                        midlet.StartMenuScreen();
                        break;
                    // The digit and letter keys pick the same tools ('1'/'r', '2'/'t', '3'/'y'),
                    // and only before play.
                    case '1':
                        if (!isPlaying && !Player.showHighScore) {
                            selectedTool = 1;
                        }
                        break;
                    case '2':
             
                        if (!isPlaying && !Player.showHighScore) {
                            selectedTool = 2;
                        }
                        break;
                    case '3':
                        if (!isPlaying && !Player.showHighScore) {
                            selectedTool = 3;
                        }
                        break;
                    case 'r':
                        if (!isPlaying && !Player.showHighScore) {
                            selectedTool = 1;
                        }
                        break;
                    case 't':
                        if (!isPlaying && !Player.showHighScore) {
                            selectedTool = 2;
                        }
                        break;
                    case 'y':
                        if (!isPlaying && !Player.showHighScore) {
                            selectedTool = 3;
                        }
                        break;
                    // Pressing starts walking with the frame ranges 0-3 for left and 8-11 for
                    // right, unless the actor is climbing or falling. Releasing the key sets the
                    // matching idle range.
                    case '4':
                        if (!ActorController.climbingUp && !ActorController.fallingDown) {
                            ActorController.walkingLeft = true;
                            ActorController.animFrameIdle = 0;
                            ActorController.animFrameMax = 3;
                        }
                        break;
                    case '6':
                        if (!ActorController.climbingUp && !ActorController.fallingDown) {
                            ActorController.walkingRight = true;
                            ActorController.animFrameIdle = 8;
                            ActorController.animFrameMax = 11;
                        }
                        break;
                    case 'f':
                        if (!ActorController.climbingUp && !ActorController.fallingDown) {
                            ActorController.walkingLeft = true;
                            ActorController.animFrameIdle = 0;
                            ActorController.animFrameMax = 3;
                        }
                        break;
                    case 'h':
                        if (!ActorController.climbingUp && !ActorController.fallingDown) {
                            ActorController.walkingRight = true;
                            ActorController.animFrameIdle = 8;
                            ActorController.animFrameMax = 11;
                        }
                        break;
                    // Leaving the play area pauses play and stops the music; reaching it unpauses,
                    // starts a countdown and, if the high-score overlay is up, ends play. With
                    // both strips enabled, moving up from 0 gives -1, which wraps to 2.
                    case -1:
                        selection--;
                        if (!(selection == pivotIndex)) {
                            if (isPlaying) {
                                isPaused = true;
                            }
                            if (ApplicationMidlet.isSoundOn) {
                                soundPlayer.stop();
                            }
                        }
                        if (selection == pivotIndex) {
                            if (Player.showHighScore) {
                                isPlaying = false;
                            }
                            isPaused = false;
                            counterActive = 1;
                        }
                        if (selection < leftIndex) {
                            selection = rightIndex;
                        }
                        break;
                    // Mirror of the case above; with both strips enabled, moving down from 2 gives
                    // 3, which wraps to 0.
                    case -2:
                        selection++;
                        if (!(selection == pivotIndex)) {
                            if (isPlaying) {
                                isPaused = true;
                            }
                            if (ApplicationMidlet.isSoundOn) {
                                soundPlayer.stop();
                            }
                        }
                        if (selection == pivotIndex) {
                            if (Player.showHighScore) {
                                isPlaying = false;
                            }
                            isPaused = false;
                            counterActive = 1;
                        }
                        if (selection > rightIndex) {
                            selection = leftIndex;
                        }
                        break;
                    // On the top strip this opens the store link, on the bottom strip the ad link.
                    // On the play area, it unpauses, and while an overlay is shown it also ends play.
                    case -5:
                        if (selection == 0) {
                            isPaused = true;
                            if (ApplicationMidlet.isSoundOn) {
                                soundPlayer.stop();
                            }
                            openStoreLink();
                            // Each strip branch leaves the switch here, so the unpause code below
                            // runs only when the play area is selected.
                            break;
                        } else if (selection == pivotIndex + 1) {
                            isPaused = true;
                            if (ApplicationMidlet.isSoundOn) {
                                soundPlayer.stop();
                            }
                            try {
                                midlet.platformRequest(AdBanner.adUrl);
                            } catch (Exception ce) {
                            }
                            break;
                        }
                        if (Player.showHighScore) {
                            isPlaying = false;
                        }
                        isPaused = false;
                        break;
                    default:
                        break;
               }

            } else {
                menuScreen.handleKey(keyCode);
            }
            // Every key in the right orientation triggers a repaint, in the menu as well as in
            // play.
            repaint();
        }
    }

     /**
      * Points the muzzle flash in the actor's facing. Frames 6-11 face right, so the flash is put
      * at the actor's right edge with frame 0. Frames 0-5 face left, so it goes two widths to the
      * left with frame 5: an actor at x 100 and 20 wide gives x 60. Frames 12 and above leave the
      * flash where it was.
      */
     private static void alignPlayerSprite() {
        if (ActorController.actorSprite.getFrame() >= 6 && ActorController.actorSprite.getFrame() < 12) {
            ActorController.gunfireSprite.setFrame(0);
            ActorController.gunfireX = ActorController.actorSprite.getX() + ActorController.actorSprite.getWidth();
            ActorController.gunfireY = ActorController.actorSprite.getY();
        } else if (ActorController.actorSprite.getFrame() < 6) {
            ActorController.gunfireSprite.setFrame(5);
            ActorController.gunfireX = ActorController.actorSprite.getX() - (2 * ActorController.actorSprite.getWidth());
            ActorController.gunfireY = ActorController.actorSprite.getY();
        }
    }
    
     /**
      * Releases count only during play and in the right orientation; fire, climb, drop and the
      * sound toggle all act on release, not on press.
      */
     protected final void keyReleased(int keyCode) {
        if (orientationOk && isPlaying) {
            switch (keyCode) {
                case -6:
                    // Unmuting restarts the music only when not paused and no countdown runs,
                    // since the end of the countdown starts it anyway.
                    if (soundButtonState == 0) {
                        soundButtonState = 1;
                        soundEnabled = 0;
                        if (ApplicationMidlet.isSoundOn) {
                            soundPlayer.stop();
                        }
                        break;
                    } else if (soundButtonState == 1) {
                        soundButtonState = 0;
                        soundEnabled = 1;
                        if (ApplicationMidlet.isSoundOn && !isPaused && counterActive == 0) {
                            soundPlayer.play();
                        }
                        break;
                    }
                    break;
                case -7:
                    // Play is stopped here before the menu opens; a press of the same key has
                    // already asked for the menu in keyPressed.
                    isPlaying = false;
                    midlet.StartMenuScreen();
                    break;
                case '2':
                    // Climbing starts only from standing still and not falling; dropping, on '8'
                    // and 'b', starts only when not walking or climbing.
                    if (!ActorController.walkingLeft && !ActorController.walkingRight && !ActorController.fallingDown) {
                        ActorController.climbingUp = true;
                    }
                    break;
                case '4':
                    if (!ActorController.climbingUp && !ActorController.fallingDown) {
                        ActorController.walkingLeft = false;
                        ActorController.walkingRight = false;
                        // Release sets the idle frames matching the walking direction: 4-5 after
                        // walking left and 6-7 after walking right.
                        ActorController.animFrameIdle = 4;
                        ActorController.animFrameMax = 5;
                    }
                    break;
                case '5':
                    if (!ActorController.firing) {
                        // The flash is placed before firing is set, so it uses the facing shown at
                        // this moment.
                        alignPlayerSprite();
                        ActorController.firing = true;
                    }
                    break;
                case '6':
                    if (!ActorController.climbingUp && !ActorController.fallingDown) {
                        ActorController.walkingRight = false;
                        ActorController.walkingLeft = false;
                        ActorController.animFrameIdle = 6;
                        ActorController.animFrameMax = 7;
                    }
                    break;
                case '8':
                    if (!ActorController.walkingLeft && !ActorController.walkingRight && !ActorController.climbingUp) {
                        ActorController.fallingDown = true;
                    }
                    break;
                case 'f':
                    if (!ActorController.climbingUp && !ActorController.fallingDown) {
                        ActorController.walkingLeft = false;
                        ActorController.walkingRight = false;
                        ActorController.animFrameIdle = 4;
                        ActorController.animFrameMax = 5;
                    }
                    break;
                case 'g':
                    if (!ActorController.firing) {
                        alignPlayerSprite();
                        ActorController.firing = true;
                    }
                    break;
                case 'h':
                    if (!ActorController.climbingUp && !ActorController.fallingDown) {
                        ActorController.walkingRight = false;
                        ActorController.animFrameIdle = 6;
                        ActorController.animFrameMax = 7;
                    }
                    break;
                case 't':
                    if (!ActorController.walkingLeft && !ActorController.walkingRight && !ActorController.fallingDown) {
                        ActorController.climbingUp = true;
                    }
                    break;
                case 'b':
                    if (!ActorController.walkingLeft && !ActorController.walkingRight && !ActorController.climbingUp) {
                        ActorController.fallingDown = true;
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Touches are checked in this order: the exit corner, then the top strip, then the bottom
     * strip, then walking. The sound-button check below runs for every touch, whichever branch
     * matched. Like keys, touches count only on the play screen in the right orientation.
     */
    protected final void pointerPressed(final int x, final int y) {
       if (!orientationOk || currentState != stateGameplay) {
           return;
       }
       // The exit corner returns to the menu before play. During play, or while the overlay shows,
       // it instead releases the sound and goes back to the pre-play screen through resetGame.
       if(x>screenWidth - ImageLoader.backImage.getWidth() && y>screenHeight - ImageLoader.backImage.getHeight()){
        if(!isPlaying && !Player.showHighScore){
         midlet.StartMenuScreen();
            if (ApplicationMidlet.isSoundOn) {
                    soundPlayer.stop();
                soundPlayer.pauseAll();
                    soundPlayer.release();
                }
        } else {
            if (ApplicationMidlet.isSoundOn) {
                    soundPlayer.stop();
                soundPlayer.pauseAll();
                    soundPlayer.release();
                }
                        showReady = false;
                        isPlaying = false;
                        resetGame();
        }
      } else if (y < 50 - adOffset) {
        System.out.println("Top ADS");
        openStoreLink();
    } else if (y >= (screenHeight - 50) + adOffset) {
        System.out.println("Bottum ADS");
            if (isPlaying) {
                isPaused = true;
            }
            if (ApplicationMidlet.isSoundOn) {
                soundPlayer.stop();
            }
         try {
                midlet.platformRequest(AdBanner.adUrl);
            } catch (Exception ce) {
            }
    }
        else if(isPlaying){
       
        // A touch to the right of or left of the actor, inside its vertical span with strict
        // bounds, starts walking that way. It is ignored while the actor walks the other way,
        // climbs or falls.
        if (x > ActorController.actorSprite.getX() + ActorController.actorSprite.getWidth() && y > ActorController.actorSprite.getY() && y < ActorController.actorSprite.getY() + ActorController.actorSprite.getHeight() &&
                !ActorController.walkingLeft && !ActorController.climbingUp && !ActorController.fallingDown) {
            ActorController.walkingRight = true;
            ActorController.animFrameIdle = 8;
            ActorController.animFrameMax = 11;
        } else if (x < ActorController.actorSprite.getX() && y > ActorController.actorSprite.getY() && y < ActorController.actorSprite.getY() + ActorController.actorSprite.getHeight() &&
                !ActorController.walkingRight && !ActorController.climbingUp && !ActorController.fallingDown) {
            ActorController.walkingLeft = true;
            ActorController.animFrameIdle = 0;
            ActorController.animFrameMax = 3;
        }
       
    }

// The hit test uses the button's last painted position, which paint updates only during play.
// Because it sits outside the chain above, the same touch can both act on a strip or walk and
// toggle the sound.
if(x > soundSprite.getX() && x <soundSprite.getX() + soundSprite.getWidth() && soundButtonState == 0 && y> soundSprite.getY() && y < soundSprite.getY() + soundSprite.getHeight()){
           if(!Player.showHighScore){
            soundButtonState = 1;
            soundEnabled = 0;
            if (ApplicationMidlet.isSoundOn) {
                soundPlayer.stop();
            }
           }
        
        } else if(x > soundSprite.getX() && x <soundSprite.getX() + soundSprite.getWidth() && soundButtonState == 1 && y> soundSprite.getY() && y < soundSprite.getY() + soundSprite.getHeight()){
           if(!Player.showHighScore){
            soundButtonState = 0;
            soundEnabled = 1;
            // As with the key toggle, music restarts only during active play with no pause, no
            // overlay and no countdown.
            if (ApplicationMidlet.isSoundOn && isPlaying && !Player.showHighScore && !isPaused && counterActive==0) {
                soundPlayer.play();
            }
           }
           
        }
}

    /**
     * Releases drive the level panel before play, end a pause, and during play turn touches into
     * stop, climb, drop or fire commands.
     */
    protected final void pointerReleased(final int x, final int y) {
        if (orientationOk) {
            if (currentState == stateGameplay) {
               if (!(isPlaying) && !Player.showHighScore) {
                    buttonPanel.handlePointer(x, y);
                }
                // This test uses bannerImage's height at both ends, not the 50 - adOffset strip
                // edges. A release inside it ends a pause and starts a countdown if play is
                // running.
                if (x > 0 && x < screenWidth && y > AdBanner.bannerImage.getHeight() && y < screenHeight - AdBanner.bannerImage.getHeight()) {

                    if (isPaused) {
                            isPaused = false;
                       if (isPlaying && !showReady) {
                                counterActive = 1;
                        }
                    }
               }
               // Movement and firing wait until the countdown and the ready banner are done.
               if (isPlaying && counterActive == 0 && !showReady) {
                // The limit lies below the bottom strip's top edge. On 320 with adOffset 20 it is
                // 290 + 60 = 350, past the screen's bottom.
                if (y < ((screenHeight - 50) + adOffset) + 2 * scoreImage.getHeight()) {
                    // Releasing beside the actor stops it, facing that side. For an actor at y 100
                    // and 20 high, a release above y 90 climbs and one between y 120 and 150
                    // drops.
                    if (x > ActorController.actorSprite.getX() + ActorController.actorSprite.getWidth() && y > ActorController.actorSprite.getY() && y < ActorController.actorSprite.getY() + ActorController.actorSprite.getHeight() &&
                            !ActorController.climbingUp && !ActorController.fallingDown) {
                        ActorController.walkingRight = false;
                        ActorController.walkingLeft = false;
                        ActorController.animFrameIdle = 6;
                        ActorController.animFrameMax = 7;

                    } else if (x < ActorController.actorSprite.getX() && y > ActorController.actorSprite.getY() && y < ActorController.actorSprite.getY() + ActorController.actorSprite.getHeight() &&
                            !ActorController.climbingUp && !ActorController.fallingDown) {
                        ActorController.walkingRight = false;
                        ActorController.walkingLeft = false;
                        ActorController.animFrameIdle = 4;
                        ActorController.animFrameMax = 5;

                    } else if (y < ActorController.actorSprite.getY() - (ActorController.actorSprite.getHeight() / 2)
                            && !ActorController.walkingLeft && !ActorController.walkingRight && !ActorController.fallingDown) {

                        ActorController.climbingUp = true;
                        ActorController.fallingDown = false;

                    } else if (y > ActorController.actorSprite.getY() + ActorController.actorSprite.getHeight() && y < ActorController.actorSprite.getY() + (2 * ActorController.actorSprite.getHeight()) + (ActorController.actorSprite.getHeight() / 2)
                            && !ActorController.walkingLeft && !ActorController.walkingRight && !ActorController.climbingUp) {
                        System.out.println("indown.......... pointer");
                        ActorController.climbingUp = false;
                        ActorController.fallingDown = true;
                    }
                  
                }
                 // The fire button is an ok-image-sized area centred horizontally, ending half a
                 // score-image height above the bottom strip. On 320 with adOffset 20 that is y
                 // 255 to 275.
                 if (y > ((screenHeight - 50) + adOffset - (scoreImage.getHeight() / 2) - okImage.getHeight()) && y < ((screenHeight - 50) + adOffset - (scoreImage.getHeight() / 2)) && x > (screenWidth / 2) - (okImage.getWidth() / 2) && x < screenWidth / 2 + okImage.getWidth() / 2) {
                       if (!ActorController.firing) {
                           alignPlayerSprite();
                           ActorController.firing = true;
                        }
                   }
               } 
                
            } else {
                // In the other states the release goes to the menu.
                menuScreen.handlePointer(x, y);
            }

        }
    }
    
    
    /**
     * Pauses play if running and stops the music, then asks the platform to open the store URL; a
     * failed request is ignored.
     */
    private void openStoreLink() {
        if (isPlaying) {
            isPaused = true;
        }
        if (ApplicationMidlet.isSoundOn) {
            soundPlayer.stop();
        }
        try {
            midlet.platformRequest(AdBanner.storeUrl);
        } catch (Exception ce) {
        }
    }
    
}
