package dormerix.app;

import static org.junit.Assert.fail;

import dormerix.game.ApplicationData;
import dormerix.system.Application;
import dormerix.ui.ScreenManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

/** Starts the game in the emulator's Headless in this JVM and plays it as a player does. */
final class Game {

    /** What the host was told, platformRequest's URLs among it. */
    static final List<String> messages = new Vector<>();
    /**
     * Set by start once the first screen is up; null before that.
     */
    static GameCanvas canvas;

    /** Starts with the given descriptor properties, or with none given the project's descriptor. */
    static void start(String rms, String... properties) throws Exception {
        String jad = "skijump.jad";
        if (properties.length > 0) {
            // Each property becomes one descriptor line, as "Key: value".
            File file = File.createTempFile("game", ".jad");
            jad = Files.write(file.toPath(), Arrays.asList(properties)).toString();
        }
        // Vector's methods are synchronized, so the listener can add while a test reads.
        Message.addListener((level, title, text, e) -> messages.add(text));
        Headless.main(new String[] {"--usesystemclassloader", "--rms", rms, "--propertiesjad", jad,
            "--resizableDevice", "320", "240", "dormerix.system.Application"});
        // Application.canvas is read only after the first screen shows.
        waitFor(() -> ScreenManager.getCurrent() != null);
        canvas = (GameCanvas) Application.canvas;
        frames(2);
    }

    static void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            canvas.keyPressed(key);
            canvas.keyReleased(key);
        }
        frames(2);
    }

    static void tap(int x, int y) throws InterruptedException {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        frames(2);
    }

    /**
     * About 40 ms per frame plus 30 ms slack; two frames wait 110 ms.
     */
    static void frames(int count) throws InterruptedException {
        Thread.sleep(count * 40 + 30);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); ++i) {
            // The check comes before each 20 ms sleep, so the limit is about 10 s.
            if (i == 500) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    static String screen() {
        ScreenManager screen = ScreenManager.getCurrent();
        // Null while no screen is current, as during a run.
        return screen == null ? null : screen.getClass().getSimpleName();
    }

    /** Plays a run from the menu, with t or a tap after takeOffMs (none when negative); returns its distance. */
    static int jump(int takeOffMs, boolean tap) throws InterruptedException {
        press(-5);
        if (takeOffMs >= 0) {
            Thread.sleep(takeOffMs);
            if (tap) {
                tap(100, 100);
            } else {
                // 116 is the key code of 't'.
                press(116);
            }
        }
        waitFor(() -> "GameOverScreen".equals(screen()));
        // Read before leaving GameOverScreen.
        int distance = ((ApplicationData) GameController.gameLogic).distance;
        // Back to the menu, so the next jump starts from there.
        press(-5);
        return distance;
    }

    /** Sets the display's size, as the emulator's Resize does. */
    static void resize(int width, int height) throws InterruptedException {
        ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay())
            .setDisplayRectangle(new Rectangle(0, 0, width, height));
        // The new rectangle alone tells the game nothing; this call delivers the change.
        MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
        frames(2);
    }
}
