package MelvoNix;

/**
 * The full-screen canvas size, set by ApplicationMidlet at start before any game class loads,
 * because the game classes copy it into their own static fields.
 */
public final class GameConstants {
    /**
     * These stay 0 until startApp sets them from the full-screen canvas.
     */
    public static int screenWidth;
    public static int screenHeight;
}
