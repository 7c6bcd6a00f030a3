package MelvoNix;

import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Starts the MIDlet once in each test JVM, in MicroEmulator's Headless host as a 240x320 touch
 * phone, and runs each step on the emulator's event thread, where it also paints and delivers
 * keys, so a step never overlaps a frame. Keys and touches go to the current screen as the
 * phone's own do.
 */
public abstract class EmulatorTest {
    static ApplicationMidlet midlet;
    static DisplayAccess display;
    /** Every URL the MIDlet asked the phone to open. */
    static final Vector requests = new Vector();
    static Image frame;

    interface Step {
        void run() throws Exception;
    }

    @BeforeClass
    public static void startMidlet() throws Exception {
        // Static fields outlive each test class, so the MIDlet is started only once per JVM.
        if (midlet != null) {
            return;
        }
        Message.addListener((level, title, text, throwable) -> {
            // Headless reports a platformRequest as a message. The text from http onwards is
            // recorded as the requested URL.
            if (text.indexOf("http") > 0) {
                requests.addElement(text.substring(text.indexOf("http")));
            }
        });
        // Records are kept in memory, so every test JVM starts with empty stores.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320",
            "MelvoNix.ApplicationMidlet"});
        midlet = (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
        display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        frame = Image.createImage(240, 320);
        // Waits until the MIDlet has set its first screen.
        current();
    }

    /** Runs the step on the event thread and waits for it; what it throws is thrown here. */
    static void run(Step step) throws Exception {
        // The lambda hands its exception back through this one-element array.
        Exception[] failure = new Exception[1];
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(() -> {
            try {
                step.run();
            } catch (Exception e) {
                failure[0] = e;
            } finally {
                done.countDown();
            }
        });
        // Fails instead of hanging if the event thread stays blocked for 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    static Displayable current() throws Exception {
        // Two passes through the queue. The first lets pending key and touch events run, and the
        // second runs whatever those queued.
        run(() -> { });
        run(() -> { });
        return display.getCurrent();
    }

    /** Plays n frames of the game screen, each as its timer does, and returns the last drawn. */
    static Image frames(int n) throws Exception {
        run(() -> {
            for (int i = 0; i < n; i++) {
                midlet.gameScreen.tickReadyTimer();
                // Each frame ticks and then paints, in the same order as UpdateTask, so the frame
                // count is exact.
                midlet.gameScreen.paint(frame.getGraphics());
            }
        });
        return frame;
    }

    /** Paints the current screen. */
    static Image paint() throws Exception {
        run(() -> display.paint(frame.getGraphics()));
        return frame;
    }

    /** The phone queues keys and touches on the event thread; each waits for its handling. */
    static void press(int keyCode) throws Exception {
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        current();
    }

    static void touch(int x, int y) throws Exception {
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        current();
    }

    /** Holds the key down for n frames. */
    static void hold(int keyCode, int n) throws Exception {
        display.keyPressed(keyCode);
        current();
        frames(n);
        display.keyReleased(keyCode);
        current();
    }

    static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        // Drops alpha so the result compares with plain 0xRRGGBB constants.
        return pixel[0] & 0xffffff;
    }

    /** Waits up to two seconds for the MIDlet to ask the phone to open the URL. */
    static boolean requested(String url) throws InterruptedException {
        // Polls because a request can be reported after the step returns. Removing the URL means a
        // later check sees only new requests.
        for (int i = 0; i < 20 && !requests.contains(url); i++) {
            Thread.sleep(100);
        }
        return requests.removeElement(url);
    }
}
