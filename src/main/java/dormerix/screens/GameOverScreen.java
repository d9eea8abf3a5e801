/*
 * Shows two rows, the last run's distance and the stored best, with nothing highlighted; any key
 * or pointer press returns to the menu.
 */
package dormerix.screens;

import dormerix.app.GameController;
import dormerix.app.PointerEvent;
import dormerix.app.TextLayout;
import dormerix.game.ApplicationData;
import dormerix.game.GameData;
import dormerix.ui.ScreenManager;

/** The run's distance and the best; a key or a tap goes to the menu. */
public final class GameOverScreen extends ScreenManager {

    public GameOverScreen() {
        super("ID_GAME_OVER");
        // Item 0 is the distance row and item 1 the best row, as getLabel reads them; selected -1
        // also disables the base key handling.
        items = new int[] {0, 1};
        selected = -1;
    }

    protected String getLabel(int item) {
        // Reads the distance from the current game logic as the ski jump, so the run just ended is
        // shown.
        return item == 0 ? getText("ID_DISTANCE") + ": " + ((ApplicationData) GameController.gameLogic).distance + " m"
            : getText("ID_BEST") + ": " + GameData.best + " m";
    }

    public boolean handleKeyEvent(TextLayout event) {
        return toMenu(event.pressed);
    }

    public boolean handlePointerEvent(PointerEvent event) {
        return toMenu(event.kind == 1);
    }

    private boolean toMenu(boolean press) {
        if (press) {
            GameController.showMenuScreen();
        }
        // Returns true even for releases, so every event stops here.
        return true;
    }
}
