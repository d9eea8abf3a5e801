/*
 * Holds the game's shared static state and advances it one frame at a time through runFrame. On
 * its first call, initialize builds the layer, loads settings, data, texts and sound, and picks
 * the first screen; later calls only resume. Each frame re-reads the canvas size. In portrait it
 * draws the ID_NO_LANDSCAPE text and stops there. Otherwise it advances time, updates and renders
 * the game logic or the current screen, counts down the timed demo, and offers queued key and
 * pointer events to the screen before the game logic. Finally it swaps in the next screen once the
 * current one finishes. gameState 3 means menu and 4 means gameplay.
 */
package dormerix.app;

import dormerix.game.ApplicationData;
import dormerix.game.EffectsManager;
import dormerix.game.GameData;
import dormerix.game.InputDispatcher;
import dormerix.graphics.Viewport;
import dormerix.graphics.ViewportManager;
import dormerix.logic.GameLogic;
import dormerix.screens.GameOverScreen;
import dormerix.screens.LanguageScreen;
import dormerix.screens.MenuScreen;
import dormerix.screens.OptionsScreen;
import dormerix.screens.ResourceManager;
import dormerix.screens.TitleScreen;
import dormerix.system.Application;
import dormerix.system.BaseCanvas;
import dormerix.system.Resources;
import dormerix.system.Settings;
import dormerix.system.SoundPlayer;
import dormerix.system.Startup;
import dormerix.ui.MusicPlayer;
import dormerix.ui.ScreenManager;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameController {

    public static String version = "1.0.0";
    /**
     * The width of the screen's bitmap.
     */
    public static int screenWidth;
    /**
     * The height of the screen's bitmap.
     */
    public static int screenHeight;
    /**
     * Whether key presses are ignored.
     */
    public static boolean inputLocked = false;
    /**
     * The primary layer.
     */
    public static UiLayer primaryLayer = null;
    /**
     * The secondary layer.
     */
    private static UiLayer secondaryLayer = null;
    /**
     * The currently active layer.
     */
    public static UiLayer activeLayer = null;
    /**
     * The text loader.
     */
    public static TextBank gameTexts = null;
    /**
     * Created when the class loads, set up in initialize, and released in destroyApp.
     */
    public static SoundPlayer soundPlayer = new SoundPlayer();
    /**
     * Left soft key.
     */
    public static int leftSoftKey = -6;
    /**
     * Right soft key.
     */
    public static int rightSoftKey = -7;
    private static boolean ready = false;
    private static long startTime = 0;
    /**
     * Whether upselling is enabled.
     */
    public static boolean upsellEnabled = false;
    /**
     * The upsell URL.
     */
    public static String upsellUrl = null;
    /**
     * Whether the demo mode is enabled.
     */
    public static boolean demoEnabled = false;
    /**
     * Whether the demo has expired.
     */
    public static boolean demoExpired = false;
    /**
     * Whether the demo runs out after {@link #demoTimeLeft}.
     */
    public static boolean timedDemo = false;
    /**
     * Whether {@link #sessionTimeLeft} limits the demo.
     */
    public static boolean sessionTimerActive = false;
    /**
     * The demo URL.
     */
    public static String demoUrl = null;
    /**
     * Remaining demo time in milliseconds.
     */
    public static int demoTimeLeft = -1;
    /**
     * Remaining demo sessions.
     */
    public static int sessionTimeLeft = -1;
    /**
     * True when the application descriptor has no locale property. It makes initialize show the
     * language screen instead of the options screen.
     */
    private static boolean localeMissing = false;
    /**
     * Decides whether initialize does the full setup or only resumes. resumeGame also skips music
     * until this has been cleared.
     */
    private static boolean firstLaunch = true;
    /**
     * Whether the game is suspended.
     */
    public static boolean suspended = false;
    /**
     * Seeded with a fixed value in initialize, so it produces the same sequence on every run.
     */
    private static Random random = new Random();
    private static boolean firstFrame = true;
    /**
     * Set true at the end of the first initialize and false by deactivate.
     */
    public static boolean gameActive = false;
    public static ResourceManager resources = new ResourceManager();
    /**
     * The game's logic controller.
     */
    public static GameLogic gameLogic;
    /**
     * Wall-clock time of the previous frame. runFrame measures each frame's step from it and
     * resets it while suspended.
     */
    private static long lastTick;
    /**
     * The last frame's step in milliseconds, at most 100 and 0 on the first frame.
     */
    public static int frameDelta;
    /**
     * Sum of frame steps since start, reset to 0 on the first frame and while suspended.
     */
    private static long elapsedTime;
    /**
     * The current state of the game.
     */
    public static int gameState = 3;
    /**
     * frameCount counts frames and returns to 0 each time at least 1000 ms have passed since
     * fpsWindowStart.
     */
    private static long fpsWindowStart = 0;
    private static int frameCount = 0;
    /**
     * Reused to hold the wrapped lines of the portrait message, refilled on every portrait frame.
     */
    private static Vector textLines = new Vector();

    public static long now() {
        return System.currentTimeMillis();
    }

    public static boolean isInGame() {
        if (gameState == 4) {
            return true;
        }
        return false;
    }

    public static boolean isInMenu() {
        if (gameState == 3) {
            return true;
        }
        return false;
    }

    /**
     * Returns an UI layer by given id.
     */
    public static UiLayer getLayer(int id) {
        // initialize points all three layers at the same object, so ids 0 to 2 return one layer
        // once it has run. Any other id returns null.
        switch (id) {
        case 0:
            return primaryLayer;
        case 1:
            return secondaryLayer;
        case 2:
            return activeLayer;
        default:
            return null;
        }
    }

    /**
     * Verifies if the orientation mode is portrait.
     */
    public static boolean isPortrait() {
        // Multiplying by 80 leaves the sign unchanged, so only width below height counts as
        // portrait. For example, 240x320 gives -80*80 < 0, so it is portrait. A square screen
        // counts as landscape.
        if ((screenWidth - screenHeight) * 80 < 0) {
            return true;
        }
        return false;
    }

    public static void showTitleScreen() {
        TitleScreen screen = new TitleScreen();
        // A null return screen is passed explicitly.
        screen.setReturnScreen(null);
        ScreenManager.setCurrent(screen);
    }

    public static void showMenuScreen() {
        // The state is set before playMusic so the menu track is chosen.
        gameState = 3;
        playMusic();
        ScreenManager.setCurrent(new MenuScreen());
    }

    public static void showOptionsScreen() {
        ScreenManager.setCurrent(new OptionsScreen());
    }

    public static void showGameOverScreen() {
        ScreenManager.setCurrent(new GameOverScreen());
    }

    /**
     * Each feature stays enabled only if its URL property is present, so an enabled flag always
     * comes with a non-null URL. initialize applies the same rule using prefixed property names.
     */
    public static void loadUpsellSettings() {
        upsellEnabled = Application.getInstance().getBooleanProperty("UpsellEnabled", false);
        if (upsellEnabled) {
            upsellUrl = Application.getInstance().getProperty("UpsellURL", null);
            if (upsellUrl == null) {
                upsellEnabled = false;
            }
        }
        demoEnabled = Application.getInstance().getBooleanProperty("DemoEnabled", false);
        if (demoEnabled) {
            demoUrl = Application.getInstance().getProperty("DemoURL", null);
            if (demoUrl == null) {
                demoEnabled = false;
            }
        }
    }

    /**
     * Initializes the key game related components such as layers,
     * the text loader etc. on the first launch, and resumes afterwards.
     */
    public static void initialize() {
        if (firstLaunch) {
            // The layer's mode is 0 and its offset is (-14, -6).
            primaryLayer = UiLayer.create(Resources.layerData, null);
            primaryLayer.mode = 0;
            primaryLayer.offsetX = -14;
            primaryLayer.offsetY = -6;

            secondaryLayer = primaryLayer;
            activeLayer = primaryLayer;

            random.setSeed(10000000);

            Viewport.setOrigin(0, 0);

            // Settings load first so that, when the descriptor names no locale, the stored
            // language is kept for loading the texts.
            Settings.load();

            GameData.load();
            resources.load();
            soundPlayer.init();

            // The default "NULL" marks an absent property; comparing against it is how
            // localeMissing is decided.
            String localeInUse = Application.getInstance().getProperty("Glu-Locale", "NULL");
            if (localeInUse.compareTo("NULL") == 0) {
                localeMissing = true;
            } else {
                localeMissing = false;
                // Map the descriptor's locale to a language index.
                Settings.language = 0;
                if (localeInUse.compareTo("en") == 0) {
                    Settings.language = 0;
                }
                if (localeInUse.compareTo("fr") == 0) {
                    Settings.language = 1;
                }
                if (localeInUse.compareTo("de") == 0) {
                    Settings.language = 2;
                }
                if (localeInUse.compareTo("it") == 0) {
                    Settings.language = 3;
                }
                if (localeInUse.compareTo("es") == 0) {
                    Settings.language = 4;
                }
                if (localeInUse.compareTo("pt") == 0) {
                    Settings.language = 5;
                }
            }
            // Texts are loaded after the language is resolved, because the bank is loaded for that
            // one index.
            gameTexts = TextBank.load("/gameTexts.EEE", Settings.language);

            upsellEnabled = Application.getInstance().getBooleanProperty("Glu-Upsell-Enabled", false);
            if (upsellEnabled) {
                upsellUrl = Application.getInstance().getProperty("Glu-Upsell-URL", null);
                if (upsellUrl == null) {
                    upsellEnabled = false;
                }
            }
            demoEnabled = Application.getInstance().getBooleanProperty("Glu-Demo-Enabled", false);
            if (demoEnabled) {
                demoUrl = Application.getInstance().getProperty("Glu-Demo-URL", null);
                if (demoUrl == null) {
                    demoEnabled = false;
                }
            }
            Startup.run();
            // The timing baseline is taken after Startup.run, so setup time is not counted as a
            // frame step.
            lastTick = System.currentTimeMillis();
            elapsedTime = 0;
            gameActive = true;
            firstLaunch = false;

            if (!localeMissing) {
                showOptionsScreen();
            } else {
                ScreenManager.setCurrent(new LanguageScreen());
            }
        } else {
            // On resume the canvas is marked resumed and music restarts unless silentResume was
            // set. That flag is cleared on every resume, so it lasts for only one resume.
            Application.canvas.resumed = true;
            if (soundPlayer != null) {
                if (!Application.canvas.silentResume) {
                    playMusic();
                }
            }
            Application.canvas.silentResume = false;
        }
        // Cleared on both the first launch and each resume.
        suspended = false;
    }

    public static int loadAppData() {
        // Returns 0 when loading fails and leaves gameState unchanged. On success it moves to the
        // menu state and returns 1.
        gameLogic = new ApplicationData();
        if (gameLogic.load() == 0) {
            return 0;
        } else {
            System.out.println("ApplicationData.loadApp()... OK");
            gameState = 3;
            return 1;
        }
    }

    public static boolean canShowUpsell() {
        // An input lock hides the upsell even when the canvas has requested it.
        if (inputLocked) {
            return false;
        }
        if (((BaseCanvas) Application.canvas).upsellRequested()) {
            return true;
        }
        return false;
    }

    public static boolean canShowDemo() {
        if (inputLocked) {
            return false;
        }
        if (((BaseCanvas) Application.canvas).demoRequested()) {
            return true;
        }
        return false;
    }

    public static boolean isPurchaseAvailable() {
        if (inputLocked) {
            return false;
        }
        // A purchase counts as available when the canvas requested one or GameLogic already has
        // one pending, unless input is locked.
        if (((BaseCanvas) Application.canvas).purchaseRequested() || GameLogic.purchasePending) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDemoPurchaseAvailable() {
        if (inputLocked) {
            return false;
        }
        if (((BaseCanvas) Application.canvas).demoPurchaseRequested() || GameLogic.demoPurchasePending) {
            return true;
        } else {
            return false;
        }
    }

    public static void pauseGame() {
        suspended = true;
        // A title screen covers gameplay only when no screen is already showing; any existing
        // screen is kept.
        if (ScreenManager.getCurrent() == null) {
            ScreenManager.setCurrent(new TitleScreen());
        }
    }

    public static void playMusic() {
        // The menu state plays the menu track and any other state plays the game track. Nothing
        // plays while music is disabled.
        if (Settings.musicEnabled) {
            if (isInMenu()) {
                MusicPlayer.play("/mainmenu.mid");
            } else {
                MusicPlayer.play("/skijump.mid");
            }
        }
    }

    public static void resumeGame() {
        suspended = false;
        // Before the first launch completes, initialize is responsible for starting music.
        if (!firstLaunch) {
            playMusic();
        }
    }

    /**
     * Unloads the loaded resources and objects from memory.
     */
    public static void destroyApp() {
        System.out.println("Destroying app");
        // Settings are saved before any data or sound is released.
        Settings.save();
        GameData.unload();
        resources.unload();
        if (soundPlayer != null) {
            soundPlayer.release();
        }
        System.out.println("App destroyed");
    }

    /**
     * Marks the game as inactive.
     */
    public static void deactivate() {
        gameActive = false;
    }

    /**
     * Handles the main game logic including updating objects,
     * processing input events, drawing etc.
     */
    public static void runFrame() {
        long frameTimeSpan = 0;
        long currentTime = 0;
        long deltaTime = 0;

        // Size is re-read every frame so orientation changes take effect on the next frame.
        screenWidth = Application.canvas.getWidth();
        screenHeight = Application.canvas.getHeight();

        if (isPortrait()) {
            // Queued input is dropped so nothing entered while portrait is handled later, and the
            // width and height are swapped. On a 240x320 canvas, screenHeight becomes 240 and
            // screenWidth 320. The fill therefore covers the whole canvas, and the text, wrapped
            // to 240 pixels, is centred at x=120 starting at y=160.
            EventQueue.flushKeyEvents();
            EventQueue.flushPointerEvents();
            screenHeight = Application.canvas.getWidth();
            screenWidth = Application.canvas.getHeight();
            // Outside the menu, a title screen is shown if none is active, so play is covered when
            // landscape returns.
            if ((gameState != 3) && (ScreenManager.getCurrent() == null)) {
                showTitleScreen();
            }
            ViewportManager.setColor(0);
            ViewportManager.setClip(0, 0, screenHeight, screenWidth);
            ViewportManager.fillRect(0, 0, screenHeight, screenWidth);
            textLines = TextLayout.wrapText(
                gameTexts.getText(Settings.language, "ID_NO_LANDSCAPE"),
                primaryLayer.stringWidth("+"), screenHeight, 0);
            int xPosition = screenHeight / 2;
            int yPosition = screenWidth / 2;
            int spacing = primaryLayer.getHeight();
            for (int i = 0; i < textLines.size(); ++i) {
                TextLayout.drawText((String) textLines.elementAt(i),
                    xPosition, yPosition + i * spacing, Graphics.TOP | Graphics.HCENTER, 0);
            }
            ViewportManager.flush();
            // Returning here skips logic updates, demo timing, event handling and screen changes
            // for portrait frames.
            return;
        }

        ++frameCount;
        if ((System.currentTimeMillis() - fpsWindowStart) >= 1000) {
            fpsWindowStart = System.currentTimeMillis();
            frameCount = 0;
        }

        // The first frame has a step of 0. Later steps are clamped, so a 250 ms gap becomes a 100
        // ms step and a long stall cannot make the game jump.
        if (firstFrame) {
            firstFrame = false;
            elapsedTime = 0;
            lastTick = currentTime = System.currentTimeMillis();
            deltaTime = currentTime - lastTick;
        } else if (frameTimeSpan == 0) {
            currentTime = System.currentTimeMillis();
            deltaTime = currentTime - lastTick;
            // Clamp the frame step to at most 100 ms.
            if (deltaTime > 100) {
                deltaTime = 100;
            }
        } else {
            deltaTime = frameTimeSpan;
            currentTime = lastTick;
        }
        frameDelta = (int) deltaTime;
        elapsedTime += deltaTime;
        lastTick = currentTime;

        // While suspended nothing updates or draws, and the time baseline is reset so the next
        // frame's step starts from now.
        if (suspended) {
            lastTick = System.currentTimeMillis();
            elapsedTime = 0;
        } else {
            if (!suspended) {
                // Game logic updates and draws only in gameplay with no screen shown. A screen is
                // prepared, refreshed, updated and then drawn after the game, followed by effects,
                // InputDispatcher and one flush.
                if ((gameState == 4) && (ScreenManager.getCurrent() == null)) {
                    gameLogic.update((int) deltaTime);
                }
                if (ScreenManager.getCurrent() != null) {
                    ScreenManager.getCurrent().prepare();
                    ScreenManager.getCurrent().refresh();
                    ScreenManager.getCurrent().update((int) deltaTime);
                }
                if ((gameState == 4) && (ScreenManager.getCurrent() == null)) {
                    gameLogic.render();
                }
                if (ScreenManager.getCurrent() != null) {
                    ScreenManager.getCurrent().render();
                }
                EffectsManager.update();
                InputDispatcher.update();
                ViewportManager.flush();
            } else {
                lastTick = System.currentTimeMillis();
                elapsedTime = 0;
                if (ScreenManager.getCurrent() != null) {
                    ScreenManager.getCurrent().prepare();
                    ScreenManager.getCurrent().refresh();
                    ScreenManager.getCurrent().update((int) deltaTime);
                }
                if (ScreenManager.getCurrent() != null) {
                    ScreenManager.getCurrent().render();
                }
                ViewportManager.flush();
            }
        }

        if (demoEnabled) {
            if (!demoExpired) {
                // The timed demo counts down by the frame step. For example, 150 left with a 100
                // ms step leaves 50; the next step gives -50, which is clamped to 0 and expires
                // the demo. The session counter is only checked here, never decremented.
                if (timedDemo) {
                    demoTimeLeft -= (int) deltaTime;
                    if (demoTimeLeft <= 0) {
                        demoTimeLeft = 0;
                        demoExpired = true;
                    }
                }
                if (sessionTimerActive) {
                    if (sessionTimeLeft <= 0) {
                        sessionTimeLeft = 0;
                        demoExpired = true;
                    }
                }
            }
        }

        TextLayout keyEvent;
        // Each key event goes to the current screen first. Game logic receives it only if the
        // screen did not handle it and no screen is shown. Events are popped one by one and the
        // queue is flushed afterwards.
        while ((keyEvent = EventQueue.peekKeyEvent(false)) != null) {
            boolean eventHandled = false;
            if (ScreenManager.getCurrent() != null) {
                eventHandled = ScreenManager.getCurrent().handleKeyEvent(keyEvent);
            }
            if ((!eventHandled) && (gameLogic != null)) {
                if (ScreenManager.getCurrent() == null) {
                    gameLogic.handleKeyEvent(keyEvent);
                }
            }
            EventQueue.popKeyEvent();
        }
        EventQueue.flushKeyEvents();

        PointerEvent pointerEvent;
        // Pointer events follow the same routing and clearing as key events.
        while ((pointerEvent = EventQueue.peekPointerEvent(false)) != null) {
            boolean eventHandled = false;
            if (ScreenManager.getCurrent() != null) {
                eventHandled = ScreenManager.getCurrent().handlePointerEvent(pointerEvent);
            }
            if ((!eventHandled) && (gameLogic != null)) {
                if (ScreenManager.getCurrent() == null) {
                    gameLogic.handlePointerEvent(pointerEvent);
                }
            }
            EventQueue.popPointerEvent();
        }
        EventQueue.flushPointerEvents();

        // The switch happens after input is handled, so a screen that finishes this frame is
        // replaced before the next one. onShow runs only for a non-null next screen; a null one
        // hands frames back to the game logic in state 4.
        if ((ScreenManager.getCurrent() != null) && (ScreenManager.getCurrent().isFinished())) {
            ScreenManager nextScreen = ScreenManager.getCurrent().getNextScreen();
            ScreenManager.setCurrent(nextScreen);
            if (nextScreen != null) {
                nextScreen.onShow();
            }
        }
    }
}
