/*
 * Turns device key and pointer callbacks into queued events for the game loop in GameController.
 * The constructor shares the canvas size and graphics context through static fields, then switches
 * to full screen. Nothing is queued while GameController.inputLocked is set. During gameplay with
 * no screen shown, only direction keys are handled, and they also set the held flags. Otherwise
 * events are queued only in landscape. GameController.runFrame drains the queue and discards
 * anything queued while the device is portrait.
 */
package dormerix.app;

import dormerix.game.InputDispatcher;
import dormerix.graphics.ViewportManager;
import dormerix.system.BaseCanvas;
import dormerix.ui.ScreenManager;

public final class GameCanvas extends BaseCanvas {

    static {
        int[] qwertyRow = {
            81, 113, 87, 119, 69, 101, 82, 114, 84, 116, 89, 121, 85, 117, 73, 105, 79, 111, 80, 112
        };
        int[] zxcvRow = {
            90, 122, 88, 120, 67, 99, 86, 118, 66, 98, 78, 110, 77, 109, 44, 46
        };
        int[] asdfKeys = {
            65, 97, 83, 115, 68, 100, 70, 102
        };
        int[] hjklKeys = {
            72, 104, 74, 106, 75, 107, 76, 108
        };
    }

    /**
     * runFrame overwrites screenWidth and screenHeight with the live canvas size on every frame,
     * so the values stored here only matter before the first frame.
     */
    public GameCanvas() {
        GameController.screenHeight = super.getCanvasHeight();
        GameController.screenWidth = super.getCanvasWidth();
        ViewportManager.setGraphics(super.getGraphicsContext());
        super.setFullScreenMode(true);
    }

    public final void keyReleased(int keyCode) {
        if (GameController.inputLocked) {
            return;
        }
        // Any release clears all four held flags, not only the flag for the released key.
        this.leftHeld = false;
        this.rightHeld = false;
        this.upHeld = false;
        this.downHeld = false;
        if (!GameController.isPortrait()) {
            // Soft keys are queued with their raw code. Codes 102, 104, 116 and 98 map to LEFT,
            // RIGHT, UP and DOWN, as in keyPressed, and 103 maps to FIRE. Every other code goes
            // through getGameAction.
            if ((keyCode == GameController.leftSoftKey) || (keyCode == GameController.rightSoftKey)) {
                EventQueue.pushKeyEvent(keyCode, false);
            } else if (keyCode == 103) {
                EventQueue.pushKeyEvent(FIRE, false);
            } else if (keyCode == 102) {
                EventQueue.pushKeyEvent(LEFT, false);
            } else if (keyCode == 104) {
                EventQueue.pushKeyEvent(RIGHT, false);
            } else if (keyCode == 116) {
                EventQueue.pushKeyEvent(UP, false);
            } else if (keyCode == 98) {
                EventQueue.pushKeyEvent(DOWN, false);
            } else {
                EventQueue.pushKeyEvent(super.getGameAction(keyCode), false);
            }
        }
    }

    public final void keyPressed(int keyCode) {
        if (GameController.inputLocked) {
            return;
        }
        // Here only the four direction codes produce an event. Any other key returns without
        // queuing anything or reaching InputDispatcher.
        if ((GameController.gameState == 4) && (ScreenManager.getCurrent() == null)) {

            this.leftHeld = false;
            this.rightHeld = false;
            this.upHeld = false;
            this.downHeld = false;

            switch (keyCode) {
            case 102:
                this.leftHeld = true;
                EventQueue.pushKeyEvent(LEFT, true);
                return;
            case 104:
                this.rightHeld = true;
                EventQueue.pushKeyEvent(RIGHT, true);
                return;
            case 116:
                this.upHeld = true;
                EventQueue.pushKeyEvent(UP, true);
                return;
            case 98:
                this.downHeld = true;
                EventQueue.pushKeyEvent(DOWN, true);
                return;
            }

            return;
        }
        if (!GameController.isPortrait()) {
            if ((keyCode == GameController.leftSoftKey) || (keyCode == GameController.rightSoftKey)) {
                EventQueue.pushKeyEvent(keyCode, true);
            } else {
                EventQueue.pushKeyEvent(super.getGameAction(keyCode), true);
            }
            // Landscape presses outside gameplay are queued and also passed straight to
            // InputDispatcher.
            InputDispatcher.keyPressed(keyCode);
        }
        this.upHeld = false;
    }

    protected final void pointerPressed(int x, int y) {
        // Presses queue pointer state 1 and releases queue state 0, in landscape only.
        if (!GameController.isPortrait()) {
            GameController.isInGame();
            EventQueue.pushPointerEvent(x, y, 1);
        }
    }

    protected final void pointerDragged(int x, int y) {
    }

    protected final void pointerReleased(int x, int y) {
        if (!GameController.isPortrait()) {
            GameController.isInGame();
            EventQueue.pushPointerEvent(x, y, 0);
        }
    }
}
