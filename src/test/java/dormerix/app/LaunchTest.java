/*
 * Runs each launch in a JVM of its own, with user.home pointed at a temporary folder for the test,
 * so that a test's launches share stored data and separate tests do not. The parent builds a java
 * command for each step and asserts that it exits with 0, one step after another. In the child,
 * main starts the game with the descriptor lines it was given, calls the named static step by
 * reflection, and exits with 0 on success or 1 on any throwable. The steps check that language,
 * music and best are kept across launches, that a descriptor locale wins, that timed and session
 * demos end and stay expired, and the upsell links.
 */
package dormerix.app;

import static dormerix.app.Game.jump;
import static dormerix.app.Game.press;
import static dormerix.app.Game.screen;
import static dormerix.app.Game.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dormerix.game.GameData;
import dormerix.logic.GameLogic;
import dormerix.system.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each launch runs in a JVM of its own; a test's launches share the record stores, as starts on one phone do. */
public class LaunchTest {

    /**
     * Descriptor lines, written one per line into the temporary JAD that Game.start creates.
     */
    private static final String DEMO = "Glu-Demo-Enabled: true";
    private static final String BUY = "Glu-Demo-URL: http://localhost/buy";

    /**
     * A new folder for each test method, so one test's launches never see another test's stores.
     */
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void languageMusicAndBestSurviveExit() throws Exception {
        // The third launch keeps music off, which is stored data from the first launch, while its
        // descriptor locale sets the language to 2 instead of the stored French.
        launch("pickFrenchTurnMusicOffJumpAndExit", "Glu-Upsell-Enabled: false");
        launch("opensInFrenchWithMusicOffAndBest", "Glu-Upsell-Enabled: false");
        launch("descriptorLocaleWins", "Glu-Locale: de");
    }

    @Test
    public void timedDemoEndsRunOffersBuyAndStaysExpired() throws Exception {
        // Both launches use the same 3000 ms demo. The second one only checks that the expiry
        // stored by the first is found again.
        launch("demoEndsRunAndOffersBuy", DEMO, BUY, "Glu-Locale: en", "Glu-Demo-Time: 3000");
        launch("demoExpired", DEMO, BUY, "Glu-Locale: en", "Glu-Demo-Time: 3000");
    }

    @Test
    public void thirdLaunchOfTwoSessionDemoIsExpired() throws Exception {
        // The session count is read from the same properties on every launch, so two launches pass
        // and the third must find the demo expired.
        for (String step : new String[] {"demoLeft", "demoLeft", "demoExpired"}) {
            launch(step, DEMO, BUY, "Glu-Locale: en", "Glu-Demo-Sessions: 2");
        }
    }

    @Test
    public void upsellOffersMoreGamesAndDemoWithoutUrlStaysOff() throws Exception {
        // DEMO is given without a Glu-Demo-URL, and moreGamesAndNoDemo expects the demo to stay
        // disabled.
        launch("moreGamesAndNoDemo", DEMO, "Glu-Locale: en", "Glu-Upsell-Enabled: true",
            "Glu-Upsell-URL: http://localhost/more");
    }

    private void launch(String step, String... properties) throws Exception {
        // Uses the running JVM's java binary and class path, so the child loads the same classes
        // and runs this class's main with the step name first.
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
            "-Duser.home=" + home.getRoot(), "-cp", System.getProperty("java.class.path"), "dormerix.app.LaunchTest", step));
        command.addAll(Arrays.asList(properties));
        // inheritIO puts the child's stack trace in the test output, and the step name in the
        // message identifies which launch failed.
        assertEquals(step, 0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    /** One launch: starts the game with the properties in args[1..] and plays the step args[0]. */
    public static void main(String[] args) {
        try {
            Game.start("file", Arrays.copyOfRange(args, 1, args.length));
            // The step must be a static method with no parameters. An assertion failing inside it
            // arrives wrapped in InvocationTargetException and is caught by the Throwable handler.
            LaunchTest.class.getDeclaredMethod(args[0]).invoke(null);
            System.exit(0);
        } catch (Throwable e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    static void pickFrenchTurnMusicOffJumpAndExit() throws Exception {
        // With no locale in the descriptor and nothing stored yet, the game opens on the language
        // screen.
        assertEquals("LanguageScreen", screen());
        press(-2, -5);
        assertEquals("OptionsScreen", screen());
        assertEquals(1, Settings.language);
        press(-5, -2, -5);
        assertEquals("MenuScreen", screen());
        assertNull(GameController.soundPlayer.current);
        assertTrue(jump(1800, false) > 0);
        press(-1, -5);
        // Waits for the game to clear resources.jumper after Exit before the process ends.
        waitFor(() -> GameController.resources.jumper == null);
    }

    static void opensInFrenchWithMusicOffAndBest() {
        assertEquals("LanguageScreen", screen());
        assertEquals(1, Settings.language);
        assertFalse(Settings.musicEnabled);
        // The best comes from the jump made in the previous launch.
        assertTrue(GameData.best > 0);
    }

    static void descriptorLocaleWins() {
        // A descriptor locale skips the language screen and opens on options.
        assertEquals("OptionsScreen", screen());
        assertEquals(2, Settings.language);
        assertFalse(Settings.musicEnabled);
    }

    static void demoEndsRunAndOffersBuy() throws Exception {
        press(-2, -5, -5);
        assertEquals(4, GameController.gameState);
        // No key is pressed during the run, so the 3000 ms demo time is what ends it.
        waitFor(() -> "GameOverScreen".equals(screen()));
        assertTrue(GameLogic.demoPurchasePending);
        // To the menu, where Play is refused.
        press(-5, -5);
        assertEquals("MenuScreen", screen());
        // Up past Exit to Buy.
        press(-1, -1, -5);
        // The Buy URL reaches Game.messages through the listener that Game.start registers.
        waitFor(() -> Game.messages.toString().contains("http://localhost/buy"));
        press(-2, -5);
        waitFor(() -> GameController.resources.jumper == null);
    }

    static void demoExpired() throws Exception {
        // Waited for rather than asserted at once, because the expired flag may be set only some
        // time after start.
        waitFor(() -> GameController.demoExpired);
    }

    static void demoLeft() throws Exception {
        // Five frames give the game time to decide on expiry before the flag is checked.
        Game.frames(5);
        assertFalse(GameController.demoExpired);
    }

    static void moreGamesAndNoDemo() throws Exception {
        assertFalse(GameController.demoEnabled);
        press(-2, -5, -2, -2, -5);
        // The More games link is found through the host messages, the same way as the Buy URL.
        waitFor(() -> Game.messages.toString().contains("http://localhost/more"));
    }
}
