/*
 * Drives the running MIDlet through the menu, help, the game screen and the interstitial. Strips
 * are checked by sampling pixels against the strip grey and the yellow focus bar; links are
 * checked by the URLs the phone was asked to open.
 */
package MelvoNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import unnamed.ConveyorBoard;

/** The ad strips, the interstitial and the rating request. */
public class AdsTest extends EmulatorTest {
    static final int STRIP = 0xc8c8c8, FOCUS = 0xf6ea2e;

    /**
     * requested() removes only the URL it finds, so the log is emptied here to keep earlier
     * requests from satisfying this test.
     */
    @Before
    public void toMenu() throws Exception {
        run(() -> midlet.StartMenuScreen());
        requests.removeAllElements();
    }

    static void playLevel1() throws Exception {
        touch(120, 125);
        press('1');
        frames(21);
    }

    static void loseTheRound() throws Exception {
        // No time left ends the round; 60 frames carry it past the game-over image to the
        // interstitial.
        Player.timeLeft = 0;
        frames(60);
    }

    @Test
    public void stripsAreDrawnOnMenuHelpAndGameAndOpenTheirLinks() throws Exception {
        // y 10 and y 310 fall on the top and bottom strips; the touch at y 160 hits the middle
        // menu item, Help, where the strips are still drawn.
        assertEquals(STRIP, rgb(paint(), 10, 10));
        assertEquals(STRIP, rgb(frame, 10, 310));
        touch(100, 10);
        assertTrue(requested(AdBanner.storeUrl));
        touch(100, 310);
        assertTrue(requested(AdBanner.adUrl));
        touch(120, 160);
        assertEquals(STRIP, rgb(paint(), 10, 310));
        press(-7);

        playLevel1();
        assertEquals(STRIP, rgb(frames(1), 10, 10));
        assertEquals(STRIP, rgb(frame, 10, 310));
        // Key -1 pauses and focuses the top strip; two presses of -2 move the focus to the bottom
        // strip, and fire opens the focused strip's link.
        press(-1);
        assertTrue(GameScreen.isPaused);
        assertEquals(FOCUS, rgb(frames(1), 10, 30));
        press(-5);
        assertTrue(requested(AdBanner.storeUrl));
        press(-2);
        press(-2);
        assertEquals(FOCUS, rgb(frames(1), 10, 289));
        press(-5);
        assertTrue(requested(AdBanner.adUrl));

        press(-1);
        // Each touch resumes play, and 30 frames run out the count; a touch on a strip then opens
        // its link and pauses again.
        touch(120, 100);
        frames(30);
        touch(100, 10);
        assertTrue(requested(AdBanner.storeUrl));
        assertTrue(GameScreen.isPaused);
        touch(120, 100);
        frames(30);
        touch(100, 310);
        assertTrue(requested(AdBanner.adUrl));
        assertTrue(GameScreen.isPaused);
    }

    @Test
    public void theInterstitialFollowsALostRoundAndALevelBannerAndClosesToScoresOrPlay() throws Exception {
        playLevel1();
        // Level 1's goal of 13 brings the banner and then the interstitial; a touch near its top
        // still hits the ad, so the ad link opens, not the store.
        ConveyorBoard.score = 13;
        frames(30);
        assertEquals(GameScreen.stateInterstitial, GameScreen.currentState);
        assertEquals(STRIP, rgb(frames(1), 120, 160));
        touch(120, 10);
        assertTrue(requested(AdBanner.adUrl));
        assertFalse(requested(AdBanner.storeUrl));
        assertEquals(GameScreen.stateGameplay, GameScreen.currentState);
        assertTrue(GameScreen.isPlaying);

        loseTheRound();
        assertEquals(GameScreen.stateInterstitial, GameScreen.currentState);
        press(-5);
        assertTrue(requested(AdBanner.adUrl));
        assertEquals(GameScreen.stateGameplay, GameScreen.currentState);
        assertTrue(Player.showHighScore);
    }

    @Test
    public void onlyTheFirstLostRoundAsksForARating() throws Exception {
        // An empty record counts as never asked, so only the first of the two losses opens the
        // store.
        RecordStorage.write("rateMe", "");
        playLevel1();
        loseTheRound();
        assertTrue(requested(AdBanner.storeUrl));
        press('0');
        touch(235, 315);
        press('1');
        frames(21);
        loseTheRound();
        assertFalse(requested(AdBanner.storeUrl));
    }
}
