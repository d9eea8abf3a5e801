/*
 * Offers a music toggle and a back row; the toggle flips the setting and stops playing music when
 * turned off, and its label rereads the setting on each render.
 */
package dormerix.screens;

import dormerix.app.GameController;
import dormerix.system.Settings;
import dormerix.ui.ScreenManager;

/** Music on or off, and back to the menu. */
public final class OptionsScreen extends ScreenManager {

    public OptionsScreen() {
        super("ID_OPTIONS");
        items = new int[] {0, 1};
    }

    protected String getLabel(int item) {
        return getText(item == 1 ? "ID_BACK" : Settings.musicEnabled ? "ID_MUSIC_ON" : "ID_MUSIC_OFF");
    }

    protected void select(int item) {
        if (item == 1) {
            GameController.showMenuScreen();
            return;
        }
        // Turning music on starts nothing here.
        Settings.musicEnabled = !Settings.musicEnabled;
        if (!Settings.musicEnabled) {
            GameController.soundPlayer.stop();
        }
    }
}
