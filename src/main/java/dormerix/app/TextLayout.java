package dormerix.app;

import java.util.Vector;

/**
 * One queued key event, and the helpers that wrap and draw text through the UI layers.
 */
public final class TextLayout {

    /**
     * The game action, or the raw code of a soft key.
     */
    public final int code;
    public final boolean pressed;

    public TextLayout(int code, boolean pressed) {
        this.code = code;
        this.pressed = pressed;
    }

    /**
     * Splits text at spaces into the lines that fit width, less a margin on each side, in the
     * given layer.
     */
    public static Vector wrapText(String text, int margin, int width, int layerId) {
        UiLayer layer = GameController.getLayer(layerId);
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && layer.stringWidth(joined) > width - 2 * margin) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
            start = end + 1;
        }
        lines.addElement(line);
        return lines;
    }

    public static void drawText(String text, int x, int y, int anchor, int layerId) {
        GameController.getLayer(layerId).drawString(text, x, y, anchor);
    }
}
