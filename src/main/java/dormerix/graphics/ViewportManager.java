/*
 * Routes drawing through one static Graphics: setGraphics must be called before any other method
 * and again whenever the canvas hands out a new Graphics, while flush pushes the canvas's
 * off-screen buffer to the display.
 */
package dormerix.graphics;

import dormerix.system.Application;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Draws with the canvas's Graphics and flushes it to the screen. */
public final class ViewportManager {

    private static Graphics graphics;

    public static void setGraphics(Graphics g) {
        graphics = g;
    }

    public static void setColor(int rgb) {
        graphics.setColor(rgb);
    }

    public static void setClip(int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
    }

    public static void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }

    public static void drawImage(Image image, int x, int y, int anchor) {
        graphics.drawImage(image, x, y, anchor);
    }

    public static void drawString(String text, Font font, int x, int y, int anchor) {
        // The font is set on each call, so the shared Graphics draws with the font passed even if
        // another layer drew last.
        graphics.setFont(font);
        graphics.drawString(text, x, y, anchor);
    }

    public static void flush() {
        Application.canvas.flushGraphics();
    }
}
