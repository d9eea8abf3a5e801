/*
 * Drives one emulator started once for the whole class with the in-memory record store, so every
 * test shares the game's static state and the same stored best. Before each test the game is sent
 * to the menu with music turned back on, which lets the tests run in any order. They check the
 * opening screen, the options music toggle, that later take-offs reach further and raise the best,
 * pause and resume through the MIDlet lifecycle, and that a portrait display holds a run on the
 * title screen until landscape returns.
 */
package dormerix.app;

import static dormerix.app.Game.frames;
import static dormerix.app.Game.jump;
import static dormerix.app.Game.press;
import static dormerix.app.Game.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dormerix.game.GameData;
import dormerix.system.Application;
import dormerix.system.Settings;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The game as the project's descriptor starts it: English, no demo and no upsell.
 */
public class GameTest {

    /**
     * Read once, right after start, because each test's setup moves the game to the menu and the
     * opening screen is then gone.
     */
    private static String firstScreen;

    @BeforeClass
    public static void start() throws Exception {
        // Passing no descriptor lines makes Game.start use the project's skijump.jad.
        Game.start("memory");
        firstScreen = screen();
    }

    @Before
    public void toMenu() throws InterruptedException {
        // Reset because optionsTurnMusicOffAtOnceAndReturn turns music off in the shared static
        // Settings.
        Settings.musicEnabled = true;
        GameController.showMenuScreen();
        frames(1);
    }

    @Test
    public void opensOnOptionsAndMenuHasNoDemoOrUpsell() throws InterruptedException {
        assertEquals("OptionsScreen", firstScreen);
        assertEquals(0, Settings.language);
        assertEquals("/mainmenu.mid", GameController.soundPlayer.current);
        // Up twice from Play passes Exit and lands on Options: no More games, no Buy.
        press(-1, -1, -5);
        assertEquals("OptionsScreen", screen());
    }

    @Test
    public void optionsTurnMusicOffAtOnceAndReturn() throws InterruptedException {
        press(-2, -5);
        assertEquals("OptionsScreen", screen());
        // The music must stop as soon as it is toggled, before options is left, so the sound
        // player is checked here and not only back on the menu.
        press(-6);
        assertFalse(Settings.musicEnabled);
        assertNull(GameController.soundPlayer.current);
        press(-2, -5);
        assertEquals("MenuScreen", screen());
        assertNull(GameController.soundPlayer.current);
    }

    @Test
    public void laterTakeOffJumpsFurtherAndRaisesBest() throws InterruptedException {
        // The four runs share GameData.best. Since early < none, none < tapped and none < late,
        // the largest distance is whichever of tapped and late is greater, and that is what best
        // must hold.
        int early = jump(300, false);
        // jump presses once more after game over, so by now the menu and its music are back.
        assertEquals("/mainmenu.mid", GameController.soundPlayer.current);
        int none = jump(-1, false);
        int tapped = jump(1800, true);
        int late = jump(1800, false);
        assertTrue(early + " < " + none, early < none);
        assertTrue(none + " < " + tapped, none < tapped);
        assertTrue(none + " < " + late, none < late);
        assertEquals(Math.max(tapped, late), GameData.best);
    }

    @Test
    public void pauseShowsTitleAndResumeReturnsToRun() throws Exception {
        press(-5);
        assertEquals("/skijump.mid", GameController.soundPlayer.current);
        // Calls pauseApp through the emulator, as the platform does when the application is
        // interrupted.
        MIDletBridge.getMIDletAccess(Application.getInstance()).pauseApp();
        frames(2);
        assertEquals("TitleScreen", screen());
        assertNull(GameController.soundPlayer.current);
        MIDletBridge.getMIDletAccess(Application.getInstance()).startApp();
        frames(2);
        assertEquals("/skijump.mid", GameController.soundPlayer.current);
        // Resuming brings back the run's music but stays on the title screen until the next press.
        assertEquals("TitleScreen", screen());
        press(-5);
        // During a run no ScreenManager is current, so screen() returns null.
        assertNull(screen());
        assertEquals(4, GameController.gameState);
    }

    @Test
    public void portraitDropsInputAndPausesRun() throws InterruptedException {
        press(-5);
        Game.resize(240, 320);
        assertEquals("TitleScreen", screen());
        // Neither the key press nor the tap made while the display is portrait may leave the title
        // screen.
        press(-5);
        Game.tap(100, 100);
        assertEquals("TitleScreen", screen());
        Game.resize(320, 240);
        press(-5);
        assertNull(screen());
    }
}
