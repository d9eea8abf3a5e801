/*
 * Keeps timed texts in two parallel vectors, one text and one countdown per index, so they must
 * always be added and removed together; show queues a text, update draws and counts down, and
 * isRunning lets the jump wait for every text to end.
 */
package dormerix.game;

import dormerix.app.GameController;
import dormerix.app.TextLayout;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Timed texts drawn over the game. */
public final class EffectsManager {

    private static final Vector texts = new Vector();
    private static final Vector timesLeft = new Vector();

    public static void show(String text, int ms) {
        texts.addElement(text);
        // The countdown sits in a one-element array so update can lower it in place without
        // replacing the vector element.
        timesLeft.addElement(new int[] {ms});
    }

    public static boolean isRunning() {
        return !texts.isEmpty();
    }

    /** Draws the effects still running and counts them down by the frame's time. */
    public static void update() {
        // Walking backwards keeps lower indices valid after removeElementAt; with a frameDelta of
        // 40, a 1500 ms text is still drawn after 37 updates (20 ms left) and goes on the 38th.
        for (int i = texts.size() - 1; i >= 0; --i) {
            int[] left = (int[]) timesLeft.elementAt(i);
            left[0] -= GameController.frameDelta;
            if (left[0] <= 0) {
                texts.removeElementAt(i);
                timesLeft.removeElementAt(i);
            } else {
                TextLayout.drawText((String) texts.elementAt(i), GameController.screenWidth / 2,
                    GameController.screenHeight / 3, Graphics.TOP | Graphics.HCENTER, 0);
            }
        }
    }
}
