package dormerix.game;

/** Holds the raw code of the last key pressed outside a run until the frame ends. */
public final class InputDispatcher {

    public static int lastKey = 0;

    public static void keyPressed(int keyCode) {
        lastKey = keyCode;
    }

    public static void update() {
        // Cleared each frame, so a key is seen for one frame only.
        lastKey = 0;
    }
}
