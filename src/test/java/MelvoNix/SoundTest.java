/*
 * Starts level 1 before each test and then checks whether sound is playing by looking in
 * TestSoundCard's list of running clips. The checks identify the music, the move sound and the
 * collect sound by clip length. Frames are advanced between checks to let banners and counts run
 * out.
 */
package MelvoNix;

import static MelvoNix.TestSoundCard.COLLECT;
import static MelvoNix.TestSoundCard.MOVE;
import static MelvoNix.TestSoundCard.MUSIC;
import static MelvoNix.TestSoundCard.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.Test;

/** The music and the effects start and stop where the game calls them. */
public class SoundTest extends EmulatorTest {
    /**
     * Colours of the sound button at (224, 252): one while sound is on, the other while it is
     * muted.
     */
    static final int SOUND_ON = 0x28b43c, MUTED = 0x6e6e6e;

    @Before
    public void startLevel() throws Exception {
        run(() -> midlet.StartMenuScreen());
        touch(120, 125);
        press('1');
        frames(1);
        // After one frame the music must still be silent, and after 20 more the level is live and
        // the music is playing.
        assertFalse(playing(MUSIC));
        frames(20);
    }

    @Test
    public void musicStartsAfterTheReadyBannerAndTheCountAndStopsOnPauseHideAndLeaving() throws Exception {
        assertTrue(playing(MUSIC));
        press(-1);
        assertFalse(playing(MUSIC));
        press(-2);
        // After key -2, the music stays silent for the first 10 frames and comes back within the
        // next 20.
        frames(10);
        assertFalse(playing(MUSIC));
        frames(20);
        assertTrue(playing(MUSIC));
        run(() -> Display.getDisplay(midlet).setCurrent(midlet.mainCanvas));
        current();
        assertFalse(playing(MUSIC));
        run(() -> Display.getDisplay(midlet).setCurrent(midlet.gameScreen));
        touch(120, 100);
        frames(30);
        assertTrue(playing(MUSIC));
        touch(235, 315);
        assertFalse(playing(MUSIC));
    }

    @Test
    public void climbAndFallPlayTheMoveSoundAndAPickupTheCollectSound() throws Exception {
        GameTest.level(new int[] {11, 1, 1, 13, 2, 3}, new int[0]);
        press('2');
        frames(4);
        assertTrue(playing(MOVE));
        // Clearing the first move sound makes the next check depend on the fall starting the sound
        // again.
        run(() -> GameScreen.soundPlayer.pauseAll());
        press('8');
        frames(5);
        assertTrue(playing(MOVE));
        hold('6', 8);
        assertTrue(playing(COLLECT));
    }

    @Test
    public void aCollectedMummyAndTheEndOfTheGameOverImagePlayTheMusic() throws Exception {
        GameTest.level(new int[0], new int[] {12, 2, 5, 14, 1, 0, 14, 3, 0});
        GameScreen.soundPlayer.stop();
        // Three shots, each given 25 frames to resolve, come before the walk that collects the
        // mummy.
        for (int shot = 0; shot < 3; shot++) {
            press('5');
            frames(25);
        }
        hold('6', 10);
        assertTrue(playing(MUSIC));
        GameScreen.soundPlayer.stop();
        // Setting one unit of time left ends the level soon. The music stays silent for 40 frames
        // and plays again within the following 30.
        Player.timeLeft = 1;
        frames(40);
        assertFalse(playing(MUSIC));
        frames(30);
        assertTrue(playing(MUSIC));
    }

    @Test
    public void leftSoftKeyAndSoundButtonMuteAndUnmuteOnlyLivePlayRestartsTheMusic() throws Exception {
        press(-6);
        assertFalse(playing(MUSIC));
        assertEquals(MUTED, rgb(frames(1), 224, 252));
        press(-6);
        assertTrue(playing(MUSIC));
        assertEquals(SOUND_ON, rgb(frames(1), 224, 252));

        touch(224, 252);
        assertFalse(playing(MUSIC));
        assertEquals(MUTED, rgb(frames(1), 224, 252));
        press(-1);
        press(-2);
        // Unmuting while paused must not start the music; it only returns once play resumes.
        touch(224, 252);
        assertFalse(playing(MUSIC));
        frames(30);
        assertTrue(playing(MUSIC));
        touch(224, 252);
        // Muting and then unmuting during live play restarts the music at once.
        touch(224, 252);
        assertTrue(playing(MUSIC));
    }
}
