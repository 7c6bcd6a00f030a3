/*
 * Calls GameEngine.refresh, sleeps ten seconds, and repeats forever; any exception from either is
 * swallowed and the loop goes on.
 */
package MelvoNix;

final class UpdateLoop
implements Runnable {
    private final GameEngine game;

    UpdateLoop(GameEngine game) {
        this.game = game;
    }

    public final void run() {
        while (true) {
            try {
                this.game.refresh();
                Thread.sleep(10000L);
            }
            catch (Exception exception) {
                // keep refreshing after a failed pass
            }
        }
    }
}
