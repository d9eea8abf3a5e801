/*
 * The MIDlet makes the canvas once, then runs frames on its own thread until the controller clears
 * gameActive; destroyApp shuts down only once, whether the platform or the loop ends the game.
 */
package dormerix.system;

import dormerix.app.GameCanvas;
import dormerix.app.GameController;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet: shows the canvas and runs the frames while the game is active. */
public final class Application extends MIDlet implements Runnable {

    /**
     * Set in the constructor so other classes reach the MIDlet for platform requests and
     * descriptor properties.
     */
    private static Application instance;
    public static BaseCanvas canvas;
    private boolean destroyed = false;

    public Application() {
        instance = this;
    }

    public static Application getInstance() {
        return instance;
    }

    /** Returns the descriptor's property, or def when it is missing. */
    public String getProperty(String name, String def) {
        String value = getAppProperty(name);
        return value == null ? def : value.trim();
    }

    public boolean getBooleanProperty(String name, boolean def) {
        String value = getProperty(name, null);
        // Only the exact trimmed text "true" gives true; any other value gives false.
        return value == null ? def : value.equals("true");
    }

    protected void startApp() {
        // startApp runs again on resume after pauseApp, so the canvas and thread are made only the
        // first time.
        if (canvas == null) {
            canvas = new GameCanvas();
            Display.getDisplay(this).setCurrent(canvas);
            GameController.initialize();
            new Thread(this).start();
        } else {
            GameController.initialize();
        }
    }

    protected void pauseApp() {
        GameController.pauseGame();
        GameController.soundPlayer.stop();
    }

    protected void destroyApp(boolean unconditional) {
        if (!destroyed) {
            destroyed = true;
            GameController.deactivate();
            GameController.destroyApp();
        }
    }

    public void run() {
        while (GameController.gameActive) {
            // Aims for 40 ms per frame: a 15 ms frame sleeps 25 ms, and at least 1 ms is slept.
            long wait = System.currentTimeMillis() + 40;
            GameController.runFrame();
            wait -= System.currentTimeMillis();
            try {
                Thread.sleep(wait > 1 ? wait : 1);
            } catch (InterruptedException e) {
            }
        }
        // When the game stops itself, the MIDlet destroys itself and tells the platform.
        if (!destroyed) {
            destroyApp(true);
            notifyDestroyed();
        }
    }
}
