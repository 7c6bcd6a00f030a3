/*
 * Plays the game screen in the emulator, often on small hand-built levels set through
 * ActorController, TileField and ConveyorBoard. Outcomes are checked by the actor sprite's
 * position, static game state, stored records and pixels sampled against the colour constants.
 * Each test starts on the game screen with only level 1 unlocked; play() then starts level 1. Grid
 * value 2 marks the actor and 1 the floor; 3, 4 and 9 are pickups, and board values 5 to 8 are
 * mummies.
 */
package MelvoNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.Test;

import unnamed.ActorController;
import unnamed.ConveyorBoard;
import unnamed.LevelData;
import unnamed.TileField;

/** The game screen, its levels, the actor, mummies, pickups, the HUD and progress. */
public class GameTest extends EmulatorTest {
    /**
     * Colours expected at a sampled pixel for each full-screen image or overlay; rgb() masks off
     * alpha before the compare.
     */
    static final int READY = 0x28a03c, GAME_OVER = 0xb41e1e, SCORE_SCREEN = 0xe6c896, BANNER = 0x963caa, WIN = 0xe6be1e,
        PAUSE = 0x3c5ac8, PLAY = 0x1e3228;

    @Before
    public void startGame() throws Exception {
        // The emulator's in-memory store outlives each test within the JVM, so the unlocked level
        // is reset here.
        RecordStorage.write("level", "1");
        run(() -> midlet.StartMenuScreen());
        touch(120, 125);
    }

    /** Starts level 1 through its key and plays out the ready banner. */
    static void play() throws Exception {
        press('1');
        frames(21);
    }

    /** A level of its own in place of the one playing: a floor on row 14, the actor at row 12 column 1. */
    static void level(int[] gridCells, int[] boardCells) throws Exception {
        // The same grid goes to ActorController and TileField, and the board to ConveyorBoard, all
        // in one event-thread step between frames.
        int[][] grid = floor(gridCells), board = floor(boardCells);
        grid[12][1] = 2;
        run(() -> {
            ActorController.setGrid(grid);
            TileField.setGrid(grid);
            ConveyorBoard.copyGrid(board);
        });
        frames(1);
    }

    /** Cells as row, column, value. */
    static int[][] floor(int[] cells) {
        // Grids are 15 rows by 13 columns; the floor fills columns 0 to 11 of row 14, leaving
        // column 12 empty.
        int[][] grid = new int[15][13];
        for (int col = 0; col < 12; col++) {
            grid[14][col] = 1;
        }
        // Each triple overwrites one cell, so a 0 on row 14 cuts a gap; for example, {14, 1, 0}
        // clears the floor under column 1.
        for (int i = 0; i < cells.length; i += 3) {
            grid[cells[i]][cells[i + 1]] = cells[i + 2];
        }
        return grid;
    }

    static int x() {
        return ActorController.actorSprite.getX();
    }

    static int y() {
        return ActorController.actorSprite.getY();
    }

    @Test
    public void levelKeysAndButtonsStartOnlyUnlockedLevelsAndUnlocksSurviveARestart() throws Exception {
        // While only level 1 is unlocked, none of the key presses or the touch before 'r' starts a
        // round.
        press('2');
        press('t');
        touch(225, 160);
        frames(1);
        assertFalse(GameScreen.isPlaying);
        press('r');
        frames(1);
        assertTrue(GameScreen.isPlaying);
        assertEquals(1, LevelState.selectedLevel);

        // resetGame reads the level record back, so after storing 3, 'y' starts level 3; the back
        // button and a touch at y 160 then pick level 2.
        RecordStorage.write("level", "3");
        run(() -> midlet.StartMenuScreen());
        touch(120, 125);
        press('y');
        frames(1);
        assertEquals(3, LevelState.selectedLevel);
        touch(235, 315);
        touch(120, 160);
        assertEquals(2, LevelState.selectedLevel);
    }

    @Test
    public void anUnparsableLevelRecordKeepsTheLevel() throws Exception {
        // "x" does not parse as a number, so the level stays at 1.
        RecordStorage.write("level", "x");
        run(() -> midlet.gameScreen.resetGame());
        assertEquals(1, LevelState.level);
    }

    @Test
    public void readyBannerThenWalkClimbFallAndWalkOffAnEdge() throws Exception {
        // The ready banner fills the centre on the first frame and is gone after 21; the ledge on
        // row 11 spans columns 1 to 4.
        press('1');
        assertEquals(READY, rgb(frames(1), 120, 160));
        frames(20);
        assertFalse(GameScreen.showReady);
        level(new int[] {11, 1, 1, 11, 2, 1, 11, 3, 1, 11, 4, 1}, new int[0]);
        int x = x(), y = y();
        hold('6', 6);
        assertTrue(x() > x);
        x = x();
        hold('f', 6);
        assertTrue(x() < x);
        x = x();
        // A press 30 pixels right of the actor, held for six frames, walks it right.
        display.pointerPressed(x + 30, y + 10);
        frames(6);
        display.pointerReleased(x + 100, y + 10);
        assertTrue(x() > x);

        // '2' climbs 42 pixels in four frames, '8' comes back down in five, and a touch above the
        // actor climbs as well.
        press('2');
        frames(4);
        assertEquals(y - 42, y());
        press('8');
        frames(5);
        assertEquals(y, y());
        touch(x(), y - 30);
        frames(4);
        assertEquals(y - 42, y());

        // Walking left past the ledge's end drops the actor back to its first row, at x 0.
        hold('4', 40);
        frames(5);
        assertEquals(0, x());
        assertEquals(y, y());
    }

    @Test
    public void aMummyTakesThreeShotsThenWalkingIntoItCollectsIt() throws Exception {
        press('1');
        frames(1);
        // The mummy stands in column 2 beside the actor, between floor gaps at columns 1 and 3;
        // three shots of '5', 25 frames each, then a walk right collects it.
        level(new int[0], new int[] {12, 2, 5, 14, 1, 0, 14, 3, 0});
        for (int shot = 0; shot < 3; shot++) {
            press('5');
            frames(25);
        }
        hold('6', 10);
        assertEquals(1, ConveyorBoard.score);
        assertTrue(Player.score >= 100);
    }

    @Test
    public void aMummyWalksItsFloorTurnsAndStunsTheActorOnTouch() throws Exception {
        play();
        // Health is still full at 120 after 10 frames and lower within 50 more, once the mummy
        // reaches the actor.
        level(new int[] {14, 9, 0, 14, 10, 0, 14, 11, 0}, new int[] {12, 5, 8, 14, 9, 0, 14, 10, 0, 14, 11, 0});
        frames(10);
        assertEquals(120, Player.healthBarWidth);
        frames(50);
        assertTrue(Player.healthBarWidth < 120);
    }

    @Test
    public void theActorIsDrawnOnceAFrameAcrossACellAndCannotClimbAboveTheTopRows() throws Exception {
        play();
        level(new int[] {14, 3, 0}, new int[0]);
        int[] widest = new int[1];
        // While '6' is held, each of eight paints counts the drawn pixels in row 212; the widest
        // count equals one sprite width, so the actor is drawn only once.
        run(() -> {
            midlet.gameScreen.keyPressed('6');
            for (int i = 0; i < 8; i++) {
                midlet.gameScreen.paint(frame.getGraphics());
                widest[0] = Math.max(widest[0], drawnInRow(212).length);
            }
            midlet.gameScreen.keyReleased('6');
        });
        assertEquals(ActorController.actorSprite.getWidth(), widest[0]);

        // With tiles only in rows 1, 2 and 4 at the top, a press of '2' leaves y unchanged after
        // four frames.
        int[][] grid = floor(new int[] {1, 1, 1, 2, 1, 2, 4, 1, 1});
        run(() -> ActorController.setGrid(grid));
        frames(1);
        int y = y();
        press('2');
        frames(4);
        assertEquals(y, y());
    }

    @Test
    public void eachMummyTurnsAtBothEndsOfItsFloorWhereverTheOthersStand() throws Exception {
        for (int code = 5; code <= 8; code++) {
            // A new round each; another mummy stands at x 0 on a row with no floor.
            run(() -> midlet.gameScreen.resetGame());
            play();
            // Mummy 6 gets a floor ending at column 7 and the others at column 11, bounded by the
            // gap at end + 1.
            int end = code == 6 ? 7 : 11;
            level(new int[0], new int[] {12, 4, code, 9, 0, 13 - code, 14, end + 1, 0});
            boolean[] back = new boolean[1];
            run(() -> {
                int right = -1;
                for (int i = 0; i < 100; i++) {
                    midlet.gameScreen.paint(frame.getGraphics());
                    int x = -1;
                    // The first drawn pixel at x 40 or more is taken as the mummy, passing over
                    // pixels further left.
                    for (int drawn : drawnInRow(205)) {
                        if (drawn >= 40 && x < 0) {
                            x = drawn;
                        }
                    }
                    right = Math.max(right, x);
                    // A turn counts once the mummy has reached x end * 20 and is later seen at
                    // least 40 pixels left of its furthest x; with end 11, that means reaching
                    // 220, then 180 or less.
                    back[0] |= right >= end * 20 && x >= 0 && x <= right - 40;
                }
            });
            assertTrue("mummy " + code, back[0]);
        }
    }

    /** The x of each pixel in the row that is not the play background. */
    static int[] drawnInRow(int y) {
        // The row buffer is reused to collect the x values in place; n never passes x, so no
        // unread pixel is overwritten.
        int[] row = new int[240];
        frame.getRGB(row, 0, 240, 0, y, 240, 1);
        int n = 0;
        for (int x = 0; x < 240; x++) {
            if ((row[x] & 0xffffff) != PLAY) {
                row[n++] = x;
            }
        }
        int[] drawn = new int[n];
        System.arraycopy(row, 0, drawn, 0, n);
        return drawn;
    }

    @Test
    public void eachPickupIsScoredOnceAndPlaysTheStar() throws Exception {
        play();
        // Three pickups on row 13; walking right over all of them counts 3 and scores between 210
        // and 344. The star then sits one cell left of column 7, at x 120, and walking back and
        // over again adds nothing.
        level(new int[] {13, 3, 3, 13, 5, 4, 13, 7, 9}, new int[0]);
        hold('6', 40);
        assertEquals(3, ConveyorBoard.score);
        assertTrue(Player.score >= 210 && Player.score < 345);
        assertEquals(7 * 20 - 20, TileField.starSprite.getX());
        int score = Player.score;
        hold('4', 40);
        hold('6', 40);
        assertEquals(3, ConveyorBoard.score);
        assertEquals(score, Player.score);
    }

    @Test
    public void timeCountsDownToTheGameOverImageThenTheScoreScreenWithTheHighScore() throws Exception {
        // With one second left, the game-over image shows within 30 frames and the interstitial
        // after 40 more; closing it with '0' shows the score screen, which stores 345.
        play();
        frames(20);
        assertTrue(Player.timeLeft < 100);
        Player.score = 345;
        Player.timeLeft = 1;
        assertEquals(GAME_OVER, rgb(frames(30), 120, 106));
        frames(40);
        assertEquals(GameScreen.stateInterstitial, GameScreen.currentState);
        press('0');
        assertEquals(SCORE_SCREEN, rgb(frames(1), 120, 160));
        assertEquals("345", RecordStorage.read("HighScore"));
        touch(30, 160);
        assertFalse(GameScreen.isPlaying);
    }

    @Test
    public void noHealthEndsTheRoundAndTheScoreScreenStays() throws Exception {
        play();
        // With health at 0 the round ends; after the interstitial closes, the score screen stays
        // through 60 frames, still in the gameplay state.
        Player.healthBarWidth = 0;
        frames(60);
        press('0');
        frames(60);
        assertEquals(GameScreen.stateGameplay, GameScreen.currentState);
        assertTrue(Player.showHighScore);
    }

    @Test
    public void levelGoalsBringTheBannerTheNextLevelRefilledAndUnlockedThenTheWin() throws Exception {
        play();
        // Level 1's goal of 13 shows the banner at once and stores 2 as unlocked; 30 frames later,
        // level 2 starts with the actor at column 6 and time refilled to 100. Its goal of 15
        // unlocks level 3, and level 3's goal of 12 brings the win image.
        Player.timeLeft = 50;
        ConveyorBoard.score = 13;
        assertEquals(BANNER, rgb(frames(1), 120, 106));
        assertEquals("2", RecordStorage.read("level"));
        frames(30);
        assertEquals(6 * 20, x());
        assertEquals(100, Player.timeLeft);
        press('0');
        assertTrue(GameScreen.isPlaying);

        ConveyorBoard.score = 15;
        frames(30);
        assertEquals("3", RecordStorage.read("level"));
        assertEquals(5 * 20, x());
        press('0');
        ConveyorBoard.score = 12;
        assertEquals(WIN, rgb(frames(1), 120, 106));
    }

    @Test
    public void eachLevelHoldsItsGoalWithOneActor() {
        // Each level must hold enough pickups and mummies to reach its goal, and exactly one actor
        // cell.
        int[][][] grids = {LevelData.level1Grid, LevelData.level2Grid, LevelData.level3Grid};
        int[][][] boards = {LevelData.level1Board, LevelData.level2Board, LevelData.level3Board};
        int[] goals = {13, 15, 12};
        for (int level = 0; level < 3; level++) {
            int collectable = 0, actors = 0;
            for (int row = 0; row < 15; row++) {
                for (int col = 0; col < 13; col++) {
                    int cell = grids[level][row][col], mummy = boards[level][row][col];
                    collectable += (cell == 3 || cell == 4 || cell == 9 ? 1 : 0) + (mummy >= 5 && mummy <= 8 ? 1 : 0);
                    actors += cell == 2 ? 1 : 0;
                }
            }
            assertTrue(collectable >= goals[level]);
            assertEquals(1, actors);
        }
    }

    @Test
    public void leavingTheScreenOrFocusingAStripPausesAndATouchResumesWithTheCount() throws Exception {
        play();
        // Showing the menu canvas pauses the game, and the game screen then draws the pause image;
        // a touch resumes with the count running, which 30 frames finish, and key -1 pauses again.
        run(() -> Display.getDisplay(midlet).setCurrent(midlet.mainCanvas));
        current();
        assertTrue(GameScreen.isPaused);
        run(() -> Display.getDisplay(midlet).setCurrent(midlet.gameScreen));
        current();
        assertEquals(PAUSE, rgb(frames(1), 120, 160));
        touch(120, 100);
        assertFalse(GameScreen.isPaused);
        assertEquals(1, GameScreen.counterActive);
        frames(30);
        assertEquals(0, GameScreen.counterActive);
        press(-1);
        assertTrue(GameScreen.isPaused);
    }
}
