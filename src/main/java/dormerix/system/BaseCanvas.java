package dormerix.system;

import dormerix.app.GameController;
import dormerix.graphics.ViewportManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/** The canvas's base: its size and graphics, the held directions, and what the descriptor offers. */
public abstract class BaseCanvas extends GameCanvas {

    public boolean leftHeld;
    public boolean rightHeld;
    public boolean upHeld;
    public boolean downHeld;
    public boolean resumed;
    /** Set, the next resume plays no music. */
    public boolean silentResume;

    protected BaseCanvas() {
        // false keeps key events coming to the key callbacks, not only to getKeyStates.
        super(false);
    }

    public int getCanvasWidth() {
        return getWidth();
    }

    public int getCanvasHeight() {
        return getHeight();
    }

    public Graphics getGraphicsContext() {
        return getGraphics();
    }

    public boolean upsellRequested() {
        return GameController.upsellEnabled;
    }

    public boolean demoRequested() {
        return GameController.demoEnabled;
    }

    public boolean demoPurchaseRequested() {
        // True only in a demo that has run out.
        return GameController.demoEnabled && GameController.demoExpired;
    }

    public boolean purchaseRequested() {
        // True only with upsell on and the demo run out.
        return GameController.upsellEnabled && GameController.demoExpired;
    }

    /**
     * Pausing and silencing here pairs with the resume in showNotify.
     */
    protected void hideNotify() {
        GameController.pauseGame();
        GameController.soundPlayer.stop();
    }

    protected void showNotify() {
        // The host makes a new buffer for full-screen mode and for each new size: hand on its Graphics.
        ViewportManager.setGraphics(getGraphics());
        GameController.resumeGame();
    }

    protected void sizeChanged(int width, int height) {
        // A new size also brings a new buffer.
        ViewportManager.setGraphics(getGraphics());
    }
}
