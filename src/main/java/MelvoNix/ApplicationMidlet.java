package MelvoNix;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The start. Builds the menu canvas, sets the shared screen size from it, then builds the one game
 * screen and starts the ad refresh loop.
 */
public final class ApplicationMidlet extends MIDlet {
    public static boolean isSoundOn = true;
    MainCanvas mainCanvas;
    GameScreen gameScreen;

    protected final void startApp() {
        // startApp runs again on resume; the screens are built only once.
        if (mainCanvas != null) {
            return;
        }
        mainCanvas = new MainCanvas(this);
        // The game classes copy the size into their static fields when they load, so it is set
        // before any of them is used.
        GameConstants.screenWidth = mainCanvas.getWidth();
        GameConstants.screenHeight = mainCanvas.getHeight();
        try {
            // A missing image is only printed, which leaves backImage null.
            ImageLoader.backImage = Image.createImage("/res/item/decorator/back.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        gameScreen = new GameScreen(this);
        // The loop runs on its own thread for the MIDlet's whole life; the guard above keeps a
        // resume from starting a second one.
        new Thread(new UpdateLoop(new GameEngine())).start();
        StartMenuScreen();
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    /**
     * Shows the main menu again.
     */
    public final void StartMenuScreen() {
        MainCanvas.currentScreen = MainCanvas.menuScreen;
        Display.getDisplay(this).setCurrent(mainCanvas);
    }

    /**
     * Called when a round is lost. The first time only, it asks the player to rate the game in the
     * store; the record "rateMe" keeps later losses from asking again.
     */
    public final void checkRateMe() {
        // An empty value means the request was never made. The record is written before the
        // request, so a platformRequest that throws still never asks again.
        if (RecordStorage.read("rateMe").length() == 0) {
            RecordStorage.write("rateMe", "1");
            try {
                platformRequest(AdBanner.storeUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
