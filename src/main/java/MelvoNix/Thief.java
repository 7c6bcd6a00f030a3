/*
 * Draws a help screen: word-wraps a fixed help text to the canvas width on every paint, then draws
 * it in place or, on screens under 240 pixels tall, scrolling inside a clip between the ad bands.
 * Touches on the top or bottom band open AdBanner.adUrl, and the back image in the bottom-right
 * corner returns to MainCanvas.menuScreen, as does key -7.
 */
package MelvoNix;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Thief {
    private MainCanvas canvas;
    int height;
    private int width;
    private int lineIndex;
    private int lineY;
    /**
     * Rebuilt from helpText on each paint.
     */
    private String[] wrappedLines;
    /**
     * Pixels the text has scrolled up; it goes negative so the text restarts below the visible
     * area.
     */
    private int scrollOffset = 0;
    /**
     * A space followed by "!" marks a forced line break; the "!" itself is not drawn.
     */
    private String helpText = "How to use application : !1.Select start game to  begin. !2.Press 2,4,6 and 8 or press right,left,up and down side of player to move  player. !3.Beware from mummy and shoot them using your gun by pressing 5 or touch on butto n. !4.Collect money.";
    private Font textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public Thief(MainCanvas canvas) {
        this.canvas = canvas;
        this.height = canvas.getHeight();
        this.width = canvas.getWidth();
    }

    final void paint(Graphics graphics) {
        // Size is read again each paint so wrapping and layout follow the current canvas.
        this.height = this.canvas.getHeight();
        this.width = this.canvas.getWidth();
        graphics.setColor(0, 0, 0);
        String text = this.helpText;
        Font font = this.textFont;
        int maxWidth = this.width;
        String nextChar = "";
        String newLine = "!";
        Vector lines = new Vector();
        StringBuffer currentLine = new StringBuffer();
        int pos = 0;
        int end;
        if ((end = text.indexOf(' ')) == -1) {
            end = text.length();
        }
        int currentLineWidth = 0;
        int spaceWidth = font.stringWidth(" ");
        // word-wrap the help text; a "!" after a space forces a line break and is skipped
        while (end != -1) {
            String word = text.substring(pos, end);
            // nextChar is the character after the space ending this word; near the end of the text
            // it keeps its last value.
            if (end < text.length() - 3) { nextChar = text.substring(end + 1, end + 2); }
            int wordWidth = font.stringWidth(word);
            currentLineWidth += wordWidth;
            if (currentLine.length() > 0) currentLineWidth += spaceWidth;
            // Example: at "begin. !2.Press" the word "begin." is followed by "!", so it is
            // appended and the line emitted. Otherwise a word that pushes the width past maxWidth
            // starts a new line holding only that word's width.
            if (currentLine.length() > 0 && currentLineWidth > maxWidth || newLine.equalsIgnoreCase(nextChar)) {
                if (newLine.equalsIgnoreCase(nextChar)) currentLine.append(word);
                lines.addElement(currentLine.toString());
                currentLine.setLength(0);
                if (!newLine.equalsIgnoreCase(nextChar)) currentLine.append(word);
                currentLineWidth = wordWidth;
            } else {
                if (currentLine.length() > 0) currentLine.append(' ');
                currentLine.append(word);
            }
            // The final word has no space after it, so the loop stops here.
            if (end == text.length()) break;
            // Skipping two past the space drops the "!" marker, so the next word starts at
            // "2.Press".
            pos = newLine.equalsIgnoreCase(nextChar) ? end + 2 : end + 1;
            if ((end = text.indexOf(' ', pos)) == -1) {
                end = text.length();
            }
        }
        // Flushes the last partial line.
        if (currentLine.length() > 0) lines.addElement(currentLine.toString());
        String[] lineStrings = new String[lines.size()];
        lines.copyInto(lineStrings);
        this.wrappedLines = lineStrings;
        // Screens under 240 pixels tall scroll the text up 5 pixels per paint. Once the text ends
        // above or at the bottom banner, scrolling restarts from below: at height 220 with a 40-pixel
        // banner the offset becomes -130 and the first line is drawn at y 188.
        if (this.height < 240) {
            // small screens scroll the text inside a clip
            this.lineY = AdBanner.bottomAd.getHeight() + 5 - this.scrollOffset;
            this.lineIndex = 0;
            graphics.setFont(this.textFont);
            graphics.setClip(0, AdBanner.bottomAd.getHeight() + 5, this.width, this.height - 2 * AdBanner.bottomAd.getHeight() - 10);
            while (this.lineIndex < this.wrappedLines.length) {
                graphics.drawString(this.wrappedLines[this.lineIndex], 2, this.lineY + this.height / 16, 0);
                this.lineY += this.textFont.getHeight();
                ++this.lineIndex;
            }
            if (this.lineY + this.textFont.getHeight() > this.height - AdBanner.bottomAd.getHeight()) {
                this.scrollOffset += 5;
            }
            if (this.lineY + this.textFont.getHeight() <= this.height - AdBanner.bottomAd.getHeight()) {
                this.scrollOffset = -this.height + 2 * (AdBanner.bottomAd.getHeight() + 5);
            }
            // Restores the full clip so the back image and separators are not cut off.
            graphics.setClip(0, 0, this.width, this.height);
        } else {
            // Tall screens draw every line from just under the top band without scrolling.
            this.lineY = AdBanner.bottomAd.getHeight() + 5;
            this.lineIndex = 0;
            graphics.setFont(this.textFont);
            while (this.lineIndex < this.wrappedLines.length) {
                graphics.drawString(this.wrappedLines[this.lineIndex], 2, this.lineY + this.height / 16, 0);
                this.lineY += this.textFont.getHeight();
                ++this.lineIndex;
            }
        }
        // handlePointer uses this same rectangle for the back touch.
        graphics.drawImage(ImageLoader.backImage, this.width - ImageLoader.backImage.getWidth(), this.height - ImageLoader.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
        try {
            if (AdBanner.bottomAd != null) {
                graphics.setColor(246, 234, 46);
                // Separator lines sit 50 pixels from the top and bottom, moved by
                // GameScreen.adOffset.
                graphics.fillRect(0, 50 - GameScreen.adOffset, this.width, 2);
            }
            if (AdBanner.bannerImage != null) {
                graphics.setColor(246, 234, 46);
                graphics.fillRect(0, this.height - 50 - 2 + GameScreen.adOffset, this.width, 2);
            }
        }
        catch (Exception e) {}
    }

    /**
     * -7 returns to the menu and -5 opens AdBanner.adUrl through the platform; the other
     * listed codes do nothing.
     */
    protected final void handleKey(int keyCode) {
        switch (keyCode) {
            case -7: {
                MainCanvas.currentScreen = MainCanvas.menuScreen;
                break;
            }
            case -6: {
                break;
            }
            case -5: {
                try {
                    this.canvas.midlet.platformRequest(AdBanner.adUrl);
                }
                catch (Exception e) {
                    System.out.println("Add");
                }
                break;
            }
            case -2: {
                break;
            }
            case -1: {
                break;
            }
        }
    }

    /**
     * Checks run in order and each match returns. The first test joins two rectangles covering the
     * bottom band except the back image's corner; then the top band; both open the ad link. A
     * touch in the corner returns to the menu.
     */
    protected final void handlePointer(int x, int y) {
        if (x > 0 && x < this.width && y > this.height - AdBanner.bottomAd.getHeight() && y < this.height - ImageLoader.backImage.getHeight() || x > 0 && x < this.width - ImageLoader.backImage.getWidth() && y > this.height - AdBanner.bottomAd.getHeight() && y < this.height) {
            this.handleKey(-5);
            return;
        }
        if (x > 0 && x < this.width && y > 0 && y < AdBanner.bottomAd.getHeight()) {
            this.handleKey(-5);
            return;
        }
        if (x > this.width - ImageLoader.backImage.getWidth() && y > this.height - ImageLoader.backImage.getHeight()) {
            MainCanvas.currentScreen = MainCanvas.menuScreen;
        }
    }
}
