package dormerix.app;

import java.util.Vector;

/** One queued key event (a game action, or a soft key's raw code), and text helpers. */
public final class TextLayout {

    public final int code;
    public final boolean pressed;

    public TextLayout(int code, boolean pressed) {
        this.code = code;
        this.pressed = pressed;
    }

    /** Splits text at spaces into lines that fit width less a margin on each side. */
    public static Vector wrapText(String text, int margin, int width, int layerId) {
        Vector lines = new Vector();
        String line = "";
        // Going up to the length lets a trailing space or an empty text still give a last word.
        for (int start = 0, end; start <= text.length(); start = end + 1) {
            end = text.indexOf(' ', start);
            end = end < 0 ? text.length() : end;
            String word = text.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && GameController.getLayer(layerId).stringWidth(joined) > width - 2 * margin) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
        }
        lines.addElement(line);
        return lines;
    }

    public static void drawText(String text, int x, int y, int anchor, int layerId) {
        GameController.getLayer(layerId).drawString(text, x, y, anchor);
    }
}
