/*
 * Draws the in-game HUD and runs the round's clock, game-over and high-score flow, called once per
 * frame. Running out of time or health sets timeUp; 20 frames later gameOver shows an end image
 * for 30 frames, then restartPending stops play and hands off to an interstitial or the high-score
 * panel. All state is static: LevelState refills timeLeft and healthBarWidth between levels, and
 * the timer only runs while no pause, banner, ready prompt or counter is active.
 */
package MelvoNix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.ActorController;
import unnamed.ConveyorBoard;

public final class Player {
    private static int screenWidth = GameConstants.screenWidth;
    private static int screenHeight = GameConstants.screenHeight;
    private static Font smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private static Font largeFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static boolean showHighScore = false;
    /**
     * Reloaded from the "HighScore" record on every paint.
     */
    private static int highScore = 0;
    public static int score = 0;
    private static int gameOverFrame = 0;
    public static boolean gameOver = false;
    public static boolean restartPending = false;
    private static boolean alternateGameOver = false;
    /**
     * Width of the red bar; the outline is always half the screen wide, and zero or less ends the
     * round.
     */
    public static int healthBarWidth = Player.screenWidth / 2;
    private static int gameOverTicks = 0;
    public static boolean timeUp;
    public static int timeLeft;
    /**
     * Counts 1 to 10; timeLeft drops one each time it reaches 10.
     */
    private static int tickCounter;
    private GameScreen game;

    public Player(GameScreen game) {
        this.game = game;
        this.reset();
    }

    /**
     * tickCounter starts at 1, so the first time step is ten frames away.
     */
    public final void reset() {
        Player.tickCounter = 1;
        Player.timeLeft = 100;
        gameOverTicks = 0;
        Player.alternateGameOver = false;
        Player.timeUp = false;
        Player.healthBarWidth = Player.screenWidth / 2;
        Player.showHighScore = false;
        Player.restartPending = false;
        Player.highScore = 0;
        Player.score = 0;
        gameOverFrame = 0;
        Player.gameOver = false;
    }

    public final void paint(Graphics gfx) {
        if (Player.timeLeft <= 0) {
            System.out.println(".........................jjjjjj");
            ActorController.animFrame = 14;
        }
        // timeUp set here counts toward gameOver in the next block on the same call.
        if (Player.healthBarWidth <= 0 && !Player.gameOver || Player.timeLeft <= 0 && !Player.timeUp) {
            this.game.midlet.checkRateMe();
            Player.timeUp = true;
        }
        // Waits 20 frames after timeUp, counting only while playing, before gameOver is set.
        if (Player.timeUp && !Player.gameOver && GameScreen.isPlaying) {
            if (gameOverTicks < 20) {
                ++gameOverTicks;
            } else {
                Player.gameOver = true;
            }
        }
        if (GameScreen.isPlaying) {
            // ConveyorBoard.score, not Player.score, ends level 3: at 12 alternateGameOver is set,
            // so winImage is drawn instead of gameOverImage.
            if (ConveyorBoard.score >= 12 && LevelState.level == 3 && LevelState.selectedLevel == 3) {
                System.out.println("ingameover ");
                Player.alternateGameOver = true;
                Player.gameOver = true;
            }
            gfx.setColor(255, 0, 0);
            // The HUD row sits 50 pixels above the bottom, moved by GameScreen.adOffset: score and
            // time panels at the sides, okImage centred.
            gfx.fillRect(Player.screenWidth / 4, Player.screenHeight - 50 + GameScreen.adOffset - 10, Player.healthBarWidth, 10);
            gfx.setColor(0, 0, 0);
            gfx.drawRect(Player.screenWidth / 4, Player.screenHeight - 50 + GameScreen.adOffset - 10, Player.screenWidth / 2, 10);
            gfx.setColor(255, 0, 0);
            gfx.drawImage(GameScreen.scoreImage, 0, Player.screenHeight - 50 + GameScreen.adOffset - GameScreen.scoreImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            gfx.drawImage(GameScreen.scoreImage, Player.screenWidth - GameScreen.scoreImage.getWidth(), Player.screenHeight - 50 + GameScreen.adOffset - GameScreen.scoreImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            gfx.drawImage(GameScreen.okImage, Player.screenWidth / 2 - GameScreen.okImage.getWidth() / 2, Player.screenHeight - 50 + GameScreen.adOffset - GameScreen.scoreImage.getHeight() / 2 - GameScreen.okImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            gfx.setFont(largeFont);
            gfx.setColor(255, 0, 0);
            gfx.drawString(new StringBuffer().append(score).append(" ").toString(), Player.smallFont.getHeight() / 3, Player.screenHeight - 50 + GameScreen.adOffset - GameScreen.scoreImage.getHeight() + GameScreen.scoreImage.getHeight() / 3, Graphics.TOP | Graphics.LEFT);
            gfx.setFont(largeFont);
            gfx.setColor(255, 0, 0);
            gfx.drawString(new StringBuffer().append(timeLeft).append(" ").toString(), Player.screenWidth - GameScreen.scoreImage.getWidth() / 2 - Player.smallFont.getHeight(), Player.screenHeight - 50 + GameScreen.adOffset - GameScreen.scoreImage.getHeight() + GameScreen.scoreImage.getHeight() / 3, Graphics.TOP | Graphics.LEFT);
            // one second of time is taken every tenth frame while play is running
            if (!GameScreen.isPaused && !Player.gameOver && !GameScreen.showReady && !LevelState.showingBanner && GameScreen.counterActive == 0) {
                // Trace from 1: calls 1 to 9 raise it to 10, call 10 takes one from timeLeft and
                // sets it back to 1, so 100 units last 1000 counted frames.
                if (Player.tickCounter % 10 == 0) {
                    if (Player.timeLeft > 0) {
                        --Player.timeLeft;
                    }
                    Player.tickCounter = 1;
                } else {
                    ++Player.tickCounter;
                }
            }
        }
        // After 30 frames the sound plays if enabled and restartPending takes over on the same
        // call.
        if (Player.gameOver) {
            if (gameOverFrame < 30) {
                if (Player.alternateGameOver) {
                    gfx.drawImage(GameScreen.winImage, Player.screenWidth / 2, Player.screenHeight / 3, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    gfx.drawImage(GameScreen.gameOverImage, Player.screenWidth / 2, Player.screenHeight / 3, Graphics.HCENTER | Graphics.VCENTER);
                }
                ++gameOverFrame;
            } else {
                if (ApplicationMidlet.isSoundOn) {
                    GameScreen.soundPlayer.play();
                }
                Player.gameOver = false;
                Player.restartPending = true;
            }
        }
        // With an interstitial loaded the screen moves to GameScreen.stateInterstitial; otherwise
        // the high-score panel is shown.
        if (Player.restartPending) {
            System.out.println("22222222222222222222222");
            GameScreen.isPlaying = false;
            if (GameEngine.interstitial != null) {
                Player.restartPending = false;
                GameScreen.currentState = GameScreen.stateInterstitial;
            } else {
                Player.restartPending = false;
                Player.showHighScore = true;
            }
        }
        // Runs every frame: an empty record reads as 0, an unparsable one keeps the previous
        // highScore, and when score reaches it or it is 0, score is saved as the new high score.
        String value = RecordStorage.read("HighScore");
        if (value.length() == 0) {
            highScore = 0;
        } else {
            try {
                Player.highScore = Integer.parseInt(value);
            }
            catch (NumberFormatException numberFormatException) {
            }
        }
        if (Player.highScore <= Player.score || Player.highScore == 0) {
            Player.highScore = Player.score;
            RecordStorage.write("HighScore", new StringBuffer().append("").append(highScore).toString());
        }
        // Enables both GameScreen.sidesEnabled entries and sets the selection to 0 while the panel
        // is drawn.
        if (Player.showHighScore) {
            if (Player.score > Player.highScore) {
                Player.highScore = Player.score;
                RecordStorage.write("MAXscore", new StringBuffer().append("").append(Player.highScore).toString());
            }
            GameScreen.sidesEnabled[0] = true;
            GameScreen.sidesEnabled[1] = true;
            GameScreen.selection = 0;
            gfx.setFont(Player.smallFont);
            gfx.setColor(89, 45, 0);
            gfx.drawImage(GameScreen.scoreBackground, Player.screenWidth / 2, Player.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            // The high score sits below the middle and the current score above it.
            gfx.drawString(new StringBuffer().append("").append(highScore).toString(), Player.screenWidth / 2, Player.screenHeight / 2 + GameScreen.scoreBackground.getHeight() / 4, Graphics.HCENTER | Graphics.TOP);
            gfx.drawString(new StringBuffer().append("").append(Player.score).toString(), Player.screenWidth / 2, Player.screenHeight / 2 - GameScreen.scoreBackground.getHeight() / 9, Graphics.HCENTER | Graphics.TOP);
        }
    }
}
