/*
 * Tracks which of three levels are unlocked and which one is being played, and draws the
 * level-select screen. loadProgress reads the unlocked level from RecordStorage and marks unlocked
 * sprites. handlePointer and handleKeySelect load a level's grids into ActorController, TileField
 * and ConveyorBoard and start play. During play, paintTransitions raises and saves the unlocked
 * level when ConveyorBoard.score reaches a threshold, shows a banner, then loads the next level's
 * grids and refills the HUD. State is shared through static fields that GameScreen, Player and
 * others read.
 */
package MelvoNix;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.ActorController;
import unnamed.ConveyorBoard;
import unnamed.LevelData;
import unnamed.TileField;

public final class LevelState {
    private GameScreen game;
    private static Image level1Image;
    private static Image level2Image;
    private static Image level3Image;
    private static Sprite level1Sprite;
    private static Sprite level2Sprite;
    private static Sprite level3Sprite;
    private static int screenWidth = GameConstants.screenWidth;
    private static int screenHeight = GameConstants.screenHeight;
    /**
     * Set when a banner ends; the next paintTransitions call refills Player.timeLeft and the
     * health bar, then clears it.
     */
    private static boolean resetHudPending = false;
    /**
     * Highest unlocked level, saved under the "level" record; paintTransitions only raises it, so
     * replaying an earlier level keeps later ones open.
     */
    public static int level;
    public static boolean showingBanner = false;
    private int bannerFrame = 0;
    /**
     * Level being played, 1 to 3; it is lower than level when an earlier level is replayed.
     */
    public static int selectedLevel;

    public LevelState(GameScreen game) {
        this.game = game;
        // Each image is scaled to two units wide, so each of its two frames is one unit: on a
        // 240x320 screen the unit is 37, the image 74x38 and a frame 37x38.
        int unit = (int)(LevelState.screenWidth * 0.15416666666666667);
        int spriteWidth = 2 * unit;
        int spriteHeight = (int)(LevelState.screenHeight * 0.11875);
        try {
            level1Image = ImageLoader.resizeImage(Image.createImage("/res/item/gameobject/l1.png"), spriteWidth, spriteHeight);
            level2Image = ImageLoader.resizeImage(Image.createImage("/res/item/gameobject/l2.png"), spriteWidth, spriteHeight);
            level3Image = ImageLoader.resizeImage(Image.createImage("/res/item/gameobject/3l.png"), spriteWidth, spriteHeight);
        }
        catch (IOException e1) {
            e1.printStackTrace();
        }
        // each image holds two frames side by side: locked and unlocked
        level1Sprite = new Sprite(level1Image, level1Image.getWidth() / 2, level1Image.getHeight());
        level2Sprite = new Sprite(level2Image, level2Image.getWidth() / 2, level2Image.getHeight());
        level3Sprite = new Sprite(level3Image, level3Image.getWidth() / 2, level3Image.getHeight());
        this.loadProgress();
    }

    /**
     * An empty record means a first run, so level becomes 1 and is saved; a record that does not
     * parse leaves level as it was. Sprite 2 gets frame 1 at level 2 or more and sprite 3 at level
     * 3 or more; frames are never set back to 0 here.
     */
    public final void loadProgress() {
        LevelState.showingBanner = false;
        this.bannerFrame = 0;
        LevelState.resetHudPending = false;
        LevelState.selectedLevel = 1;
        String s1 = RecordStorage.read("level");
        System.out.println(new StringBuffer().append("valueofvalueof").append(s1.length()).toString());
        if (s1.length() == 0) {
            level = 1;
            RecordStorage.write("level", new StringBuffer().append("").append(level).toString());
            System.out.println(new StringBuffer().append("level111111111 = ").append(level).toString());
        } else {
            try {
                level = Integer.parseInt(s1);
            }
            catch (NumberFormatException numberFormatException) {
            }
        }
        System.out.println(new StringBuffer().append("level = ").append(level).toString());
        if (level >= 2) {
            level2Sprite.setFrame(1);
        }
        if (level > 2) {
            level3Sprite.setFrame(1);
        }
    }

    /**
     * Called each frame during play: 13 points on level 1 moves to level 2 and 15 on level 2 moves
     * to level 3; each move saves level, clears the score, resets the tile field, stops the four
     * movement flags and starts the banner.
     */
    public final void paintTransitions(Graphics gfx) {
        // This block sets score to 0, so the level 2 check below cannot fire on the same call.
        // Example: level 3 unlocked, replaying level 1 at score 13: selectedLevel becomes 2, level
        // stays 3 and 3 is saved again.
        if (ConveyorBoard.score >= 13 && (LevelState.level == 1 || LevelState.selectedLevel == 1)) {
            LevelState.selectedLevel = 2;
            if (LevelState.level == 1) {
                LevelState.level = 2;
            }
            RecordStorage.write("level", new StringBuffer().append("").append(LevelState.level).toString());
            ConveyorBoard.score = 0;
            this.game.tileField.reset();
            ActorController.walkingLeft = false;
            ActorController.walkingRight = false;
            ActorController.fallingDown = false;
            ActorController.climbingUp = false;
            LevelState.showingBanner = true;
        }
        if (ConveyorBoard.score >= 15 && (LevelState.level == 2 || LevelState.selectedLevel == 2)) {
            LevelState.showingBanner = true;
            LevelState.selectedLevel = 3;
            if (LevelState.level == 2) {
                LevelState.level = 3;
            }
            ConveyorBoard.score = 0;
            this.game.tileField.reset();
            ActorController.walkingLeft = false;
            ActorController.walkingRight = false;
            ActorController.fallingDown = false;
            ActorController.climbingUp = false;
            RecordStorage.write("level", new StringBuffer().append("").append(LevelState.level).toString());
        }
        // Runs on the call after the banner ends, after the new grids are loaded; with an
        // interstitial present the screen also switches to GameScreen.stateInterstitial.
        if (LevelState.resetHudPending) {
            if (GameEngine.interstitial != null) {
                Player.timeLeft = 100;
                Player.healthBarWidth = LevelState.screenWidth / 2;
                GameScreen.currentState = GameScreen.stateInterstitial;
            } else {
                Player.timeLeft = 100;
                Player.healthBarWidth = LevelState.screenWidth / 2;
            }
            LevelState.resetHudPending = false;
        }
        if (LevelState.showingBanner) {
            // The banner shows for 25 calls, centred, and the early return skips
            // everything after it.
            if (this.bannerFrame < 25) {
                gfx.drawImage(GameScreen.lifeLostImage, LevelState.screenWidth / 2, LevelState.screenHeight / 3, Graphics.HCENTER | Graphics.VCENTER);
                ++this.bannerFrame;
                return;
            }
            // The 26th call ends the banner. Level 2 is tested first, so replaying level 1 with
            // level 3 unlocked (selectedLevel 2) loads level 2; moving on from level 2 leaves both
            // level 2 tests false, so level 3 loads.
            this.bannerFrame = 0;
            LevelState.showingBanner = false;
            LevelState.resetHudPending = true;
            if (LevelState.level == 2 || LevelState.selectedLevel == 2) {
                ActorController.setGrid(LevelData.level2Grid);
                TileField.setGrid(LevelData.level2Grid);
                ConveyorBoard.copyGrid(LevelData.level2Board);
            } else if (LevelState.level == 3 || LevelState.selectedLevel == 3) {
                ActorController.setGrid(LevelData.level3Grid);
                TileField.setGrid(LevelData.level3Grid);
                ConveyorBoard.copyGrid(LevelData.level3Board);
            }
        }
    }

    /**
     * Lays the sprites left, centre and right, vertically centred; offsets use level1Sprite's size
     * for all three, which all share.
     */
    public static void paintLevelSprites(Graphics gfx) {
        LevelState.level1Sprite.setPosition(0, LevelState.screenHeight / 2 - LevelState.level1Sprite.getHeight() / 2);
        LevelState.level1Sprite.paint(gfx);
        LevelState.level2Sprite.setPosition(LevelState.screenWidth / 2 - LevelState.level1Sprite.getWidth() / 2, LevelState.screenHeight / 2 - LevelState.level1Sprite.getHeight() / 2);
        LevelState.level2Sprite.paint(gfx);
        LevelState.level3Sprite.setPosition(LevelState.screenWidth - LevelState.level3Sprite.getWidth(), LevelState.screenHeight / 2 - LevelState.level1Sprite.getHeight() / 2);
        LevelState.level3Sprite.paint(gfx);
    }

    /**
     * Hit boxes match paintLevelSprites; GameScreen.selectedTool of 1, 2 or 3 also picks that
     * level. A locked level is ignored. Tests are not exclusive: a touch on level 1 with
     * selectedTool 2 loads level 1, then level 2, and the last load wins.
     */
    public final void handlePointer(int touchX, int touchY) {
        if (touchX > 0 && touchX < LevelState.level1Sprite.getWidth() && touchY > LevelState.screenHeight / 2 - LevelState.level1Sprite.getHeight() / 2 && touchY < LevelState.screenHeight / 2 - LevelState.level1Sprite.getHeight() / 2 + LevelState.level1Sprite.getHeight() || GameScreen.selectedTool == 1) {
            if (level > 0) {
                ActorController.setGrid(LevelData.level1Grid);
                TileField.setGrid(LevelData.level1Grid);
                ConveyorBoard.copyGrid(LevelData.level1Board);
                selectedLevel = 1;
                GameScreen.isPlaying = true;
                GameScreen.showReady = true;
            }
        }
        if (touchX > LevelState.screenWidth / 2 - LevelState.level1Sprite.getWidth() / 2 && touchX < LevelState.screenWidth / 2 + LevelState.level1Sprite.getWidth() / 2 && touchY > LevelState.screenHeight / 2 - LevelState.level1Sprite.getHeight() / 2 && touchY < LevelState.screenHeight / 2 + LevelState.level1Sprite.getHeight() / 2 || GameScreen.selectedTool == 2) {
            if (level >= 2) {
                LevelState.selectedLevel = 2;
                ActorController.setGrid(LevelData.level2Grid);
                TileField.setGrid(LevelData.level2Grid);
                ConveyorBoard.copyGrid(LevelData.level2Board);
                GameScreen.isPlaying = true;
                GameScreen.showReady = true;
            }
        }
        if (touchX > LevelState.screenWidth - LevelState.level1Sprite.getWidth() && touchX < LevelState.screenWidth && touchY > LevelState.screenHeight / 2 - LevelState.level1Sprite.getHeight() / 2 && touchY < LevelState.screenHeight / 2 - LevelState.level1Sprite.getHeight() / 2 + LevelState.level1Sprite.getHeight() || GameScreen.selectedTool == 3) {
            if (LevelState.level >= 3) {
                LevelState.selectedLevel = 3;
                ActorController.setGrid(LevelData.level3Grid);
                TileField.setGrid(LevelData.level3Grid);
                ConveyorBoard.copyGrid(LevelData.level3Board);
                GameScreen.isPlaying = true;
                GameScreen.showReady = true;
            }
        }
    }

    /**
     * Same loads and unlock checks as handlePointer, chosen only by GameScreen.selectedTool.
     */
    public final void handleKeySelect() {
        if (GameScreen.selectedTool == 1 && LevelState.level > 0) {
            ActorController.setGrid(LevelData.level1Grid);
            TileField.setGrid(LevelData.level1Grid);
            ConveyorBoard.copyGrid(LevelData.level1Board);
            LevelState.selectedLevel = 1;
            GameScreen.isPlaying = true;
            GameScreen.showReady = true;
        }
        if (GameScreen.selectedTool == 2 && LevelState.level >= 2) {
            LevelState.selectedLevel = 2;
            ActorController.setGrid(LevelData.level2Grid);
            TileField.setGrid(LevelData.level2Grid);
            ConveyorBoard.copyGrid(LevelData.level2Board);
            GameScreen.isPlaying = true;
            GameScreen.showReady = true;
        }
        if (GameScreen.selectedTool == 3 && LevelState.level >= 3) {
            LevelState.selectedLevel = 3;
            ActorController.setGrid(LevelData.level3Grid);
            TileField.setGrid(LevelData.level3Grid);
            ConveyorBoard.copyGrid(LevelData.level3Board);
            GameScreen.isPlaying = true;
            GameScreen.showReady = true;
        }
    }
}
