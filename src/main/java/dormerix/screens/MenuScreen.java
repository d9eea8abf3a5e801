/*
 * Builds the main menu from a fixed label list, hiding More games and Buy when the controller does
 * not offer them; ids stay indices into LABELS, so select dispatches on the same numbers whichever
 * rows are hidden.
 */
package dormerix.screens;

import dormerix.app.GameController;
import dormerix.system.Application;
import dormerix.ui.ScreenManager;

/** Play, Options, More games and Buy when offered, and Exit. */
public final class MenuScreen extends ScreenManager {

    private static final String[] LABELS = {"ID_PLAY", "ID_OPTIONS", "ID_MORE_GAMES", "ID_BUY", "ID_EXIT"};

    public MenuScreen() {
        super("ID_TITLE");
        prepare();
    }

    public void prepare() {
        int[] shown = new int[LABELS.length];
        int count = 0;
        for (int i = 0; i < LABELS.length; ++i) {
            // Index 2 needs canShowUpsell and index 3 needs isDemoPurchaseAvailable; with neither,
            // items becomes {0, 1, 4}.
            if ((i != 2 || GameController.canShowUpsell()) && (i != 3 || GameController.isDemoPurchaseAvailable())) {
                shown[count++] = i;
            }
        }
        items = new int[count];
        System.arraycopy(shown, 0, items, 0, count);
        // Clamps the selection when rows vanish: index 3 with three rows left becomes 2.
        selected = Math.min(selected, count - 1);
    }

    protected String getLabel(int item) {
        return getText(LABELS[item]);
    }

    protected void select(int item) {
        // Play does nothing once the demo has expired.
        if (item == 0 && !GameController.demoExpired) {
            GameController.gameLogic.load();
            GameController.gameState = 4;
            // No current screen means the run is playing, as TitleScreen's null return screen
            // shows.
            ScreenManager.setCurrent(null);
            GameController.playMusic();
        } else if (item == 1) {
            GameController.showOptionsScreen();
        } else if (item == 2 || item == 3) {
            try {
                Application.getInstance().platformRequest(item == 2 ? GameController.upsellUrl : GameController.demoUrl);
            } catch (Exception e) {
                System.out.println("MenuScreen: " + e);
            }
        } else if (item == 4) {
            GameController.deactivate();
        }
    }
}
