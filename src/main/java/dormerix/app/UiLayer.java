package dormerix.app;

import dormerix.graphics.ViewportManager;

import javax.microedition.lcdui.Font;

/** A text layer: a font drawn at an offset, white in mode 0 and highlighted otherwise. */
public final class UiLayer {

    /**
     * Any value but 0 highlights.
     */
    public int mode;
    public int offsetX;
    public int offsetY;
    private final Font font;

    private UiLayer(Font font) {
        this.font = font;
    }

    /** Uses font, or when it is null the face, style and size in data. */
    public static UiLayer create(int[] data, Font font) {
        // data needs at least three ints when font is null.
        return new UiLayer(font != null ? font : Font.getFont(data[0], data[1], data[2]));
    }

    public int stringWidth(String text) {
        return font.stringWidth(text);
    }

    public int getHeight() {
        return font.getHeight();
    }

    public void drawString(String text, int x, int y, int anchor) {
        ViewportManager.setColor(mode == 0 ? 0xFFFFFF : 0xFFCC00);
        // The offset shifts every string of this layer, and the anchor applies at the shifted
        // point.
        ViewportManager.drawString(text, font, x + offsetX, y + offsetY, anchor);
    }
}
