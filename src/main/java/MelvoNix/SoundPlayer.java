package MelvoNix;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The looping music and the two short effects. A player that is stopped is closed and made anew
 * on its next play, so an effect always plays from its start.
 */
public final class SoundPlayer {
    private Player music, moveSound, collectSound;

    /**
     * Starts the looping music, unless it is already playing.
     */
    public final void play() {
        if (music == null) {
            // -1 loops without end. A failed start leaves music null, so the next play() tries
            // again.
            music = start("/res/sound/music.wav", -1);
        }
    }

    public final void stop() {
        music = close(music);
    }

    public final void playMoveSound() {
        // The old player is closed rather than rewound, so a repeat while it is still sounding
        // starts over.
        close(moveSound);
        moveSound = start("/res/sound/move.wav", 1);
    }

    public final void playCollectSound() {
        close(collectSound);
        collectSound = start("/res/sound/collect.wav", 1);
    }

    /**
     * Stops every player.
     */
    public final void pauseAll() {
        music = close(music);
        moveSound = close(moveSound);
        collectSound = close(collectSound);
    }

    /**
     * Closes every player; the next play() makes them anew.
     */
    public final void release() {
        pauseAll();
    }

    private Player start(String path, int loopCount) {
        try {
            Player player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/x-wav");
            // A single play is the player's default loop count, so no call is needed.
            if (loopCount != 1) {
                player.setLoopCount(loopCount);
            }
            player.start();
            return player;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Player close(Player player) {
        if (player != null) {
            try {
                // A failing stop is only printed, so close still runs and the player is released.
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.close();
        }
        // Returns null so each caller clears its field in the same statement.
        return null;
    }
}
