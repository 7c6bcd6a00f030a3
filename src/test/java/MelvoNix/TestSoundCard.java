/*
 * Provides a javax.sound mixer whose only line type is a clip, so emulated players end up in the
 * clip proxies below. Each clip records the frame length of the stream it was opened with. It adds
 * that length to the shared playing list on start or loop and removes it on stop or close. Any
 * other interface method gets a default value from nothing.
 */
package MelvoNix;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * A sound card for the test JVMs, which have none: MicroEmulator's players play through its
 * clips. It keeps the length in frames of every clip that is started and not yet stopped, which
 * tells the game's three sounds apart.
 */
public final class TestSoundCard extends MixerProvider {
    /**
     * These frame lengths are the lengths the tests use to recognise each sound.
     */
    static final long MUSIC = 8000, MOVE = 800, COLLECT = 1600;
    /**
     * This list is shared by all clips. A Vector keeps duplicates, so two running clips of the
     * same length count twice, and one removeElement drops only one of them.
     */
    static final Vector playing = new Vector();
    /**
     * The subclass is needed because the Mixer.Info constructor is protected.
     */
    private static final Mixer.Info INFO = new Mixer.Info("test", "tests", "a sound card for the tests", "1") {
    };

    static boolean playing(long frames) {
        // The length is boxed to a Long, so contains compares by value.
        return playing.contains(Long.valueOf(frames));
    }

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        // The info argument is ignored, and each call builds a new mixer proxy.
        return (Mixer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Mixer.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getMixerInfo":
                    return INFO;
                case "isLineSupported":
                    // Only Clip lines are reported as supported, so other line types are refused.
                    return ((Line.Info) args[0]).getLineClass() == Clip.class;
                case "getLine":
                    // Each request for a line gets its own clip with its own state.
                    return clip();
                case "getMaxLines":
                    return AudioSystem.NOT_SPECIFIED;
                default:
                    return nothing(proxy, method, args);
            }
        });
    }

    private static Clip clip() {
        // One-element arrays give each clip mutable state that the lambda can change.
        Long[] frames = {null};
        boolean[] running = {false};
        return (Clip) Proxy.newProxyInstance(TestSoundCard.class.getClassLoader(), new Class[] {Clip.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "open":
                    frames[0] = Long.valueOf(((AudioInputStream) args[0]).getFrameLength());
                    break;
                case "start":
                case "loop":
                    // The running flag keeps start followed by loop as a single entry. It also
                    // makes stop followed by close remove that entry only once.
                    if (!running[0]) {
                        playing.addElement(frames[0]);
                    }
                    running[0] = true;
                    break;
                case "stop":
                case "close":
                    if (running[0]) {
                        playing.removeElement(frames[0]);
                    }
                    running[0] = false;
                    break;
                default:
                    return nothing(proxy, method, args);
            }
            // The handled methods all return void.
            return null;
        });
    }

    /**
     * Returns a default value for an unhandled method. equals compares identity, boolean gives
     * false, int, long and float give zero, arrays come back empty, and anything else gives null.
     */
    private static Object nothing(Object proxy, Method method, Object[] args) {
        Class type = method.getReturnType();
        if (method.getName().equals("equals")) {
            return proxy == args[0];
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class || type == long.class || type == float.class) {
            // A new one-element array of a primitive type holds that type's zero, and Array.get
            // boxes it.
            return Array.get(Array.newInstance(type, 1), 0);
        }
        return type.isArray() ? Array.newInstance(type.getComponentType(), 0) : null;
    }
}
