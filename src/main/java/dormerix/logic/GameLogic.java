package dormerix.logic;

import dormerix.app.PointerEvent;
import dormerix.app.TextLayout;

/** The game logic that runs while playing with no screen shown. */
public abstract class GameLogic {

    public static boolean purchasePending = false;
    /** Set when an expired demo ends a run. */
    public static boolean demoPurchasePending = false;

    /** Prepares a run: 1 when ready, 0 when it fails. */
    public abstract int load();

    /**
     * ms is the frame's length in milliseconds; ApplicationData turns it into seconds.
     */
    public abstract void update(int ms);

    public abstract void render();

    public abstract void handleKeyEvent(TextLayout event);

    public abstract void handlePointerEvent(PointerEvent event);
}
