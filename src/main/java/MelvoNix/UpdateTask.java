package MelvoNix;

import java.util.TimerTask;

/**
 * The game screen's frame tick: advances the ready banner, then repaints.
 */
final class UpdateTask extends TimerTask {
    private final GameScreen game;

    UpdateTask(GameScreen game) {
        this.game = game;
    }

    public final void run() {
        // The banner advances before the repaint, so each frame draws the updated state.
        game.tickReadyTimer();
        game.repaint();
    }
}
