package dormerix.screens;

import dormerix.app.PointerEvent;
import dormerix.game.InputDispatcher;
import dormerix.ui.ScreenManager;

/** The title and a prompt; any key or a tap shows the return screen (null: the run goes on). */
public final class TitleScreen extends ScreenManager {

    public TitleScreen() {
        super("ID_TITLE");
        items = new int[] {0};
        selected = -1;
    }

    public void setReturnScreen(ScreenManager screen) {
        // null means the run goes on once finished.
        next = screen;
    }

    protected String getLabel(int item) {
        return getText("ID_PRESS_KEY");
    }

    public void update(int ms) {
        // |= keeps finished set once a key has been seen.
        finished |= InputDispatcher.lastKey != 0;
    }

    public boolean handlePointerEvent(PointerEvent event) {
        // A release leaves finished as it was.
        finished |= event.kind == 1;
        return true;
    }
}
