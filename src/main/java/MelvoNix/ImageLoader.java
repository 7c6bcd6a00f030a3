package MelvoNix;

import javax.microedition.lcdui.Image;

/**
 * Image scaling for the game's sprite strips, and the one bottom-right back button image.
 */
public final class ImageLoader {
    /**
     * Loaded once at start by ApplicationMidlet.
     */
    public static Image backImage;

    /**
     * Nearest-neighbour scaling through the ARGB pixels, so transparency is kept.
     */
    public static Image resizeImage(Image source, int newWidth, int newHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] sourcePixels = new int[width * height];
        source.getRGB(sourcePixels, 0, width, 0, 0, width, height);
        int[] pixels = new int[newWidth * newHeight];
        for (int y = 0; y < newHeight; y++) {
            for (int x = 0; x < newWidth; x++) {
                // Each target pixel takes the source pixel at the same fraction, rounded down.
                // Scaling 20 wide to 40 wide maps x 0 and x 1 to source 0, and x 39 to 19.
                pixels[y * newWidth + x] = sourcePixels[(y * height / newHeight) * width + x * width / newWidth];
            }
        }
        return Image.createRGBImage(pixels, newWidth, newHeight, true);
    }
}
