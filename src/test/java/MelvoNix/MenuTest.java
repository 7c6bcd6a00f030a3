/*
 * Exercises the menu flow on the emulated 240 by 320 screen by touching, pressing keys and reading
 * painted pixels. Each test starts from the main menu. Tests that change the screen size put it
 * back in a finally block, because the size is shared by every later test. The helpers resize the
 * emulated display and look for text of a given colour within a band of rows.
 */
package MelvoNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

/** The start, the main menu, the help screen, leaving the game screen, orientation. */
public class MenuTest extends EmulatorTest {
    /**
     * STRIP is the 200, 200, 200 grey that AdBanner.blank fills the strips with.
     */
    static final int STRIP = 0xc8c8c8, BLACK = 0;

    @Before
    public void backToMenu() throws Exception {
        // The screen reached by one test would otherwise carry over into the next test.
        run(() -> midlet.StartMenuScreen());
    }

    @Test
    public void startShowsMenuBetweenStripsThenStartGameShowsLevelButtons() throws Exception {
        assertSame(midlet.mainCanvas, current());
        Image menu = paint();
        // Rows 10 and 310 fall inside the top and bottom strips on the 320-pixel-tall screen, and
        // rows 40 to 280 lie between them.
        assertEquals(STRIP, rgb(menu, 10, 10));
        assertEquals(STRIP, rgb(menu, 10, 310));
        assertTrue(hasPixel(menu, BLACK, 40, 280));
        touch(120, 125);
        assertSame(midlet.gameScreen, current());
        Image levels = paint();
        assertEquals(0x3ca03c, rgb(levels, 18, 160));
        assertEquals(0x464646, rgb(levels, 120, 160));
    }

    @Test
    public void helpShowsTextAndReturnsByRightSoftKeyOrBackCorner() throws Exception {
        touch(120, 160);
        assertEquals(MainCanvas.helpScreen, MainCanvas.currentScreen);
        assertTrue(hasPixel(paint(), BLACK, 40, 280));
        // A touch on the top strip must request the ad link.
        touch(120, 10);
        assertTrue(requested(AdBanner.adUrl));
        press(-7);
        assertEquals(MainCanvas.menuScreen, MainCanvas.currentScreen);
        // These three key presses move from the menu back into help without touching the screen.
        press(-2);
        press(-1);
        press(-5);
        assertEquals(MainCanvas.helpScreen, MainCanvas.currentScreen);
        touch(235, 315);
        assertEquals(MainCanvas.menuScreen, MainCanvas.currentScreen);
    }

    @Test
    public void helpScrollsOnScreenUnder240Tall() throws Exception {
        MainCanvas.currentScreen = MainCanvas.helpScreen;
        try {
            for (int height = 100; height < 240; height++) {
                resize(240, height);
                // The band checked is the part of the screen between the two strips, so its height
                // is the screen height minus twice the strip height.
                int top = AdBanner.bottomAd.getHeight(), rows = height - 2 * top;
                int[][] bands = new int[10][240 * rows];
                run(() -> {
                    // Only the last 10 of the 90 painted frames are captured, which gives the help
                    // text time to begin scrolling. The test then requires at least two of those
                    // bands to differ.
                    for (int i = 0; i < 90; i++) {
                        display.paint(frame.getGraphics());
                        if (i >= 80) {
                            frame.getRGB(bands[i - 80], 0, 240, 0, top, 240, rows);
                        }
                    }
                });
                Set bandsSeen = new HashSet();
                for (int i = 0; i < 10; i++) {
                    bandsSeen.add(Arrays.toString(bands[i]));
                }
                assertTrue("height " + height, bandsSeen.size() > 1);
            }
        } finally {
            // Restores the default size even when a height fails the check.
            resize(240, 320);
        }
    }

    @Test
    public void exitCornerAndRightSoftKeyLeaveToMenuBeforePlayAndResetDuringPlay() throws Exception {
        touch(120, 125);
        press('1');
        frames(1);
        assertTrue(GameScreen.isPlaying);
        // During play, the corner touch only stops the game and stays on the game screen. A second
        // touch is needed to reach the menu.
        touch(235, 315);
        assertFalse(GameScreen.isPlaying);
        assertSame(midlet.gameScreen, current());
        touch(235, 315);
        assertSame(midlet.mainCanvas, current());
        touch(120, 125);
        // From the level buttons, the right soft key goes straight back to the menu.
        press(-7);
        assertSame(midlet.mainCanvas, current());
    }

    @Test
    public void anotherSizeShowsTheOrientationWarning() throws Exception {
        touch(120, 125);
        resize(320, 240);
        try {
            assertTrue(hasPixel(paint(), 0xffffff, 50, 130));
            // Earlier requests are cleared, so the check below sees only what this touch asks for.
            requests.removeAllElements();
            touch(160, 10);
            assertFalse(requested(AdBanner.storeUrl));
        } finally {
            resize(240, 320);
        }
        assertFalse(hasPixel(paint(), 0xffffff, 50, 130));
    }

    static void resize(int width, int height) throws Exception {
        ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, width, height));
        // The display is told about the change on the emulator's thread, so the next paint uses
        // the new size.
        run(() -> display.sizeChanged());
    }

    /** Whether text of the colour is drawn between the rows; its smoothed edges are left out. */
    static boolean hasPixel(Image image, int colour, int fromY, int toY) {
        return firstRow(image, colour, fromY, toY) >= 0;
    }

    /**
     * Returns the first row from fromY up to but not including toY that holds a matching pixel, or
     * -1 if none does. Distance is the sum of the absolute differences of the red, green and blue
     * bytes. It must be under 0x60, so for black, 0x1f1f1f matches (93) and 0x202020 does not
     * (96).
     */
    static int firstRow(Image image, int colour, int fromY, int toY) {
        for (int y = fromY; y < toY; y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int distance = 0;
                for (int shift = 0; shift < 24; shift += 8) {
                    distance += Math.abs((rgb(image, x, y) >> shift & 0xff) - (colour >> shift & 0xff));
                }
                if (distance < 0x60) {
                    return y;
                }
            }
        }
        return -1;
    }
}
