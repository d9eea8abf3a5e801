package dormerix.game;

import dormerix.app.GameController;
import dormerix.app.PointerEvent;
import dormerix.app.TextLayout;
import dormerix.graphics.Viewport;
import dormerix.graphics.ViewportManager;
import dormerix.logic.GameLogic;
import dormerix.system.Application;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * One ski jump, in pixels with y down. The jumper slides down the in-run to the edge at x 300 and
 * takes off on up or a tap, or weakly at the edge; holding up slows the fall.
 */
public final class ApplicationData extends GameLogic {

    private static final int EDGE = 300;
    /** The run's distance in metres. */
    public int distance;
    private float x;
    private float y;
    private float speedX;
    private float speedY;
    /** 0 on the in-run, 1 in flight, 2 landed. */
    private int phase;

    public int load() {
        // 0 reports the missing image, and the run's state is left as it was.
        if (GameController.resources.jumper == null) {
            return 0;
        }
        x = 0;
        speedX = 0;
        phase = 0;
        distance = 0;
        return 1;
    }

    /** The hill's height at x: the in-run, then the landing slope and the flat. */
    private static float hill(float x) {
        // Example: x 300 is 150 on the in-run, and just past the edge the hill drops to 170. x 500
        // gives 310. From x 1300 on, the flat stays at 870.
        return x <= EDGE ? x / 2 : 170 + 0.7f * (Math.min(x, 1300) - EDGE);
    }

    /** Leaves the in-run; power grows as the edge nears. */
    private void takeOff(float power) {
        // Only from the in-run, so a press in flight does nothing.
        if (phase == 0) {
            // y grows downward, so the power term lifts. Example: speedX 180 and power 1 give 90 -
            // 300 = -210 px/s. Power 0 gives a take-off that only falls.
            speedY = speedX / 2 - 300 * power;
            phase = 1;
        }
    }

    public void update(int ms) {
        // Checked every frame, so an expiring demo ends the run at once.
        if (GameController.demoExpired) {
            GameLogic.demoPurchasePending = true;
            GameController.showGameOverScreen();
            return;
        }
        // Speeds are in pixels per second.
        float t = ms / 1000f;
        if (phase == 0) {
            speedX += 120 * t;
            // Clamped so that the jumper stops exactly at EDGE and the equality test below holds.
            x = Math.min(x + speedX * t, EDGE);
            y = hill(x);
            if (x == EDGE) {
                takeOff(0);
            }
        } else if (phase == 1) {
            // Holding up halves the gravity, from 300 to 150 px/s².
            speedY += (Application.canvas.upHeld ? 150 : 300) * t;
            x += speedX * t;
            y += speedY * t;
            if (y >= hill(x)) {
                y = hill(x);
                phase = 2;
                // Example: landing at x 700 gives (700 - 300) / 8 = 50 m. A landing before the
                // edge counts as 0.
                distance = Math.max(0, (int) (x - EDGE) / 8);
                // This only raises best in memory; GameData.unload writes it.
                GameData.best = Math.max(GameData.best, distance);
                EffectsManager.show(distance + " m", 1500);
            }
        } else if (!EffectsManager.isRunning()) {
            GameController.showGameOverScreen();
        }
    }

    public void render() {
        int width = GameController.screenWidth;
        int height = GameController.screenHeight;
        // Keeps the jumper a third across and halfway down the screen.
        Viewport.setOrigin((int) x - width / 3, (int) y - height / 2);
        ViewportManager.setClip(0, 0, width, height);
        ViewportManager.setColor(0x80C0FF);
        ViewportManager.fillRect(0, 0, width, height);
        ViewportManager.setColor(0xFFFFFF);
        for (int i = 0; i < width; ++i) {
            // One column per screen pixel, from the hill's top down to the bottom.
            int top = (int) hill(i + Viewport.x) - Viewport.y;
            ViewportManager.fillRect(i, top, 1, height - top);
        }
        ViewportManager.drawImage(GameController.resources.jumper, (int) x - Viewport.x, (int) y - Viewport.y,
            Graphics.BOTTOM | Graphics.HCENTER);
    }

    public void handleKeyEvent(TextLayout event) {
        if (event.pressed && event.code == Canvas.UP) {
            // Example: x 150 gives power 0.5.
            takeOff(x / EDGE);
        }
    }

    public void handlePointerEvent(PointerEvent event) {
        if (event.kind == 1) {
            takeOff(x / EDGE);
        }
    }
}
