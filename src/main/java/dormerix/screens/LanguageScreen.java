package dormerix.screens;

import dormerix.app.GameController;
import dormerix.system.Settings;
import dormerix.ui.ScreenManager;

/** The six languages, each named in itself; the options screen follows in the one picked. */
public final class LanguageScreen extends ScreenManager {

    public LanguageScreen() {
        super("ID_TITLE");
        items = new int[] {0, 1, 2, 3, 4, 5};
        // Opens on the language in use.
        selected = Settings.language;
    }

    protected String getLabel(int item) {
        // The item is used as the language, so each name comes from its own column.
        return GameController.gameTexts.getText(item, "ID_LANGUAGE");
    }

    protected void select(int item) {
        Settings.language = item;
        next = new OptionsScreen();
        finished = true;
    }
}
