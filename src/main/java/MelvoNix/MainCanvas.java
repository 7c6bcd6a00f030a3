package MelvoNix;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas for the main menu and the help screen. The menu items sit between the two ad strips,
 * which are laid out as on the game screen. On help, paint, keys and touches go to Thief.
 */
public final class MainCanvas extends Canvas {
    ApplicationMidlet midlet;
    public static int menuScreen = 0, helpScreen = 1;
    /**
     * Static, so StartMenuScreen can set it without holding the canvas.
     */
    public static int currentScreen = menuScreen;
    private static String[] items = {"Start Game", "Help", "Exit"};
    private int selectedItem = 0;
    private Thief help;
    private Font itemFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    MainCanvas(ApplicationMidlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        help = new Thief(this);
        // The help text scrolls on short screens, so the canvas is repainted on a timer.
        new Timer().schedule(new TimerTask() {
            public final void run() {
                repaint();
            }
        }, 100, 150);
    }

    private int itemHeight() {
        return 2 * itemFont.getHeight();
    }

    private int itemsTop() {
        // This centres the block of items. With 3 items 30 high on a 320 screen, the first item
        // starts at 160 - 45 = 115.
        return getHeight() / 2 - items.length * itemHeight() / 2;
    }

    protected final void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, width, height);
        // The top strip is anchored by its bottom edge at 50 - adOffset, so a larger offset slides
        // it up. The bottom strip mirrors it. pointerPressed tests the same bounds.
        g.drawImage(AdBanner.bottomAd, 0, 50 - GameScreen.adOffset, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(AdBanner.bannerImage, 0, height - 50 + GameScreen.adOffset, Graphics.TOP | Graphics.LEFT);
        if (currentScreen == helpScreen) {
            help.paint(g);
            return;
        }
        g.setFont(itemFont);
        for (int i = 0; i < items.length; i++) {
            int y = itemsTop() + i * itemHeight();
            // The focused item is marked with the yellow of the strip focus bar.
            if (i == selectedItem) {
                g.setColor(246, 234, 46);
                g.fillRect(0, y, width, itemHeight());
            }
            g.setColor(0, 0, 0);
            g.drawString(items[i], width / 2, y + itemFont.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Up and down move the focus, wrapping at either end; fire chooses the focused item.
     */
    protected final void keyPressed(int keyCode) {
        if (currentScreen == helpScreen) {
            help.handleKey(keyCode);
        } else if (keyCode == -1) {
            // Adding length before the modulo keeps the result non-negative, so up from item 0
            // wraps to the last item.
            selectedItem = (selectedItem + items.length - 1) % items.length;
        } else if (keyCode == -2) {
            selectedItem = (selectedItem + 1) % items.length;
        } else if (keyCode == -5) {
            choose(selectedItem);
        }
        repaint();
    }

    /**
     * A touch on the top strip opens the store link and on the bottom strip the ad link; a touch
     * on an item chooses it.
     */
    protected final void pointerPressed(int x, int y) {
        if (currentScreen == helpScreen) {
            help.handlePointer(x, y);
        } else if (y < 50 - GameScreen.adOffset) {
            openLink(AdBanner.storeUrl);
        } else if (y >= getHeight() - 50 + GameScreen.adOffset) {
            openLink(AdBanner.adUrl);
        } else if (y >= itemsTop() && y < itemsTop() + items.length * itemHeight()) {
            // Integer division gives the item index. The range test above keeps it between 0 and
            // length - 1.
            choose((y - itemsTop()) / itemHeight());
        }
        repaint();
    }

    private void choose(int item) {
        selectedItem = item;
        if (item == 0) {
            // The round is reset before the screen is shown, so its first paint sees a fresh
            // round.
            midlet.gameScreen.resetGame();
            Display.getDisplay(midlet).setCurrent(midlet.gameScreen);
        } else if (item == 1) {
            currentScreen = helpScreen;
        } else {
            // Any index other than 0 or 1 exits.
            midlet.notifyDestroyed();
        }
    }

    private void openLink(String url) {
        try {
            midlet.platformRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
