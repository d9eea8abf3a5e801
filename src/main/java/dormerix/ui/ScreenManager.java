package dormerix.ui;

import dormerix.app.GameController;
import dormerix.app.PointerEvent;
import dormerix.app.TextLayout;
import dormerix.graphics.ViewportManager;
import dormerix.system.Settings;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The base of every screen, and the holder of the current one: a title over a column of items. */
public abstract class ScreenManager {

    /**
     * Only one screen is shown at a time, and null lets the run take the frames.
     */
    private static ScreenManager current;
    protected String title;
    /** The ids of the items shown, and the index of the one selected (-1: none). */
    protected int[] items = new int[0];
    /**
     * 0 highlights the first item by default.
     */
    protected int selected = 0;
    protected boolean finished = false;
    protected ScreenManager next = null;
    private int top;
    private int rowHeight;

    protected ScreenManager(String title) {
        this.title = title;
    }

    public static ScreenManager getCurrent() {
        return current;
    }

    public static void setCurrent(ScreenManager screen) {
        current = screen;
    }

    /** Returns the key's text in the player's language. */
    public static String getText(String key) {
        return GameController.gameTexts.getText(Settings.language, key);
    }

    protected abstract String getLabel(int item);

    protected void select(int item) {
    }

    /** Builds the items where they change with the game. */
    public void prepare() {
    }

    /** Lays the items out for the screen's size. */
    public void refresh() {
        // 6 px between rows.
        rowHeight = GameController.primaryLayer.getHeight() + 6;
        // Centres the rows' tops on the screen. Example: height 320, 3 items and rowHeight 20 give
        // top 140.
        top = (GameController.screenHeight - (items.length - 1) * rowHeight) / 2;
    }

    public void update(int ms) {
    }

    public void render() {
        int width = GameController.screenWidth;
        ViewportManager.setClip(0, 0, width, GameController.screenHeight);
        ViewportManager.setColor(0x203060);
        ViewportManager.fillRect(0, 0, width, GameController.screenHeight);
        // The title sits one row down, so refresh must have run first.
        TextLayout.drawText(getText(title), width / 2, rowHeight, Graphics.TOP | Graphics.HCENTER, 0);
        for (int i = 0; i < items.length; ++i) {
            // mode is set per row and reset after, so later text draws white.
            GameController.primaryLayer.mode = (i == selected) ? 1 : 0;
            TextLayout.drawText(getLabel(items[i]), width / 2, top + i * rowHeight,
                Graphics.TOP | Graphics.HCENTER, 0);
        }
        GameController.primaryLayer.mode = 0;
    }

    /** Up and down move the selection; fire or the left soft key selects. */
    public boolean handleKeyEvent(TextLayout event) {
        // With selected -1, keys are passed on.
        if (!event.pressed || selected < 0) {
            return false;
        }
        if (event.code == Canvas.UP || event.code == Canvas.DOWN) {
            // Adding length - 1 steps back one without a negative remainder. Example: 3 items, up
            // from 0 gives (0 + 2) % 3 = 2.
            selected = (selected + (event.code == Canvas.UP ? items.length - 1 : 1)) % items.length;
        } else if (event.code == Canvas.FIRE || event.code == GameController.leftSoftKey) {
            select(items[selected]);
        } else {
            return false;
        }
        return true;
    }

    /** A press on an item selects it. */
    public boolean handlePointerEvent(PointerEvent event) {
        // refresh runs first, so top and rowHeight match the current size.
        refresh();
        // Division rounds toward zero, so a tap just above top would give row 0 without the y <
        // top test. Example: top 140, rowHeight 20, y 130 gives 0.
        int row = (event.y - top) / rowHeight;
        // Any x counts, so a press anywhere on a row's band selects it.
        if (event.kind != 1 || event.y < top || row >= items.length) {
            return false;
        }
        select(items[row]);
        return true;
    }

    public boolean isFinished() {
        return finished;
    }

    public ScreenManager getNextScreen() {
        return next;
    }

    /** A screen shown again starts unfinished. */
    public void onShow() {
        // next is kept, so the screen goes on to the same place.
        finished = false;
    }
}
