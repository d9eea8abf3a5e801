package dormerix.screens;

import dormerix.app.GameController;
import dormerix.system.Application;
import dormerix.ui.ScreenManager;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Play, Options, More games and Buy when offered, and Exit.
 */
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
            if ((i != 2 || GameController.canShowUpsell()) && (i != 3 || GameController.isDemoPurchaseAvailable())) {
                shown[count++] = i;
            }
        }
        items = new int[count];
        System.arraycopy(shown, 0, items, 0, count);
        if (selected >= count) {
            selected = count - 1;
        }
    }

    protected String getLabel(int item) {
        return getText(LABELS[item]);
    }

    protected void select(int item) {
        switch (item) {
        case 0:
            // An expired demo starts no run.
            if (!GameController.demoExpired) {
                GameController.gameLogic.load();
                GameController.gameState = 4;
                ScreenManager.setCurrent(null);
                GameController.playMusic();
            }
            break;
        case 1:
            GameController.showOptionsScreen();
            break;
        case 2:
            request(GameController.upsellUrl);
            break;
        case 3:
            request(GameController.demoUrl);
            break;
        default:
            GameController.deactivate();
        }
    }

    private static void request(String url) {
        try {
            Application.getInstance().platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            System.out.println("MenuScreen: cannot open " + url);
        }
    }
}
