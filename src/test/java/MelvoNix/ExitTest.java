package MelvoNix;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit on the menu ends the MIDlet; in a JVM of its own, as nothing can run after it. */
public class ExitTest extends EmulatorTest {

    @Test
    public void exitEndsTheMidlet() throws Exception {
        display.pointerPressed(120, 195);
        display.pointerReleased(120, 195);
        // Exit ends the MIDlet, so there is no event step to wait on, and a fixed sleep is used.
        Thread.sleep(500);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
