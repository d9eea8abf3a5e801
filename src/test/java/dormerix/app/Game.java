package dormerix.app;

import static org.junit.Assert.fail;

import dormerix.system.Application;
import dormerix.ui.ScreenManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

/**
 * Starts the game in the emulator's Headless in this JVM and plays it as a player does.
 */
final class Game {

    /**
     * What the game handed to the host with platformRequest.
     */
    static final List<String> requests = new Vector<>();
    static GameCanvas canvas;

    /**
     * Starts with the project's descriptor; "Key: value" sets a property, "Key" drops it.
     */
    static void start(String rms, String... properties) throws Exception {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("skijump.jad"))) {
            boolean kept = true;
            for (String p : properties) {
                kept &= !line.startsWith(p.split(":")[0] + ":");
            }
            if (kept) {
                lines.add(line);
            }
        }
        for (String p : properties) {
            if (p.contains(":")) {
                lines.add(p);
            }
        }
        File jad = File.createTempFile("game", ".jad");
        Files.write(jad.toPath(), lines);
        Message.addListener((level, title, text, e) -> requests.add(text));
        Headless.main(new String[] {"--usesystemclassloader", "--rms", rms, "--propertiesjad", jad.getPath(),
            "--resizableDevice", "320", "240", "dormerix.system.Application"});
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

    static void frames(int count) throws InterruptedException {
        Thread.sleep(count * 40 + 30);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); ++i) {
            if (i == 500) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    static String screen() {
        ScreenManager screen = ScreenManager.getCurrent();
        return screen == null ? null : screen.getClass().getSimpleName();
    }

    /**
     * Plays one run from the menu: up (t) or a tap after takeOffMs, or none when it is negative.
     * Returns the distance.
     */
    static int jump(int takeOffMs, boolean tap) throws InterruptedException {
        press(-5);
        if (takeOffMs >= 0) {
            Thread.sleep(takeOffMs);
            if (tap) {
                tap(100, 100);
            } else {
                canvas.keyPressed(116);
                canvas.keyReleased(116);
            }
        }
        waitFor(() -> "GameOverScreen".equals(screen()));
        int distance = ((dormerix.game.ApplicationData) GameController.gameLogic).distance;
        press(-5);
        return distance;
    }

    /**
     * Turns the display to width by height, as the emulator's Resize does.
     */
    static void resize(int width, int height) throws InterruptedException {
        ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay())
            .setDisplayRectangle(new Rectangle(0, 0, width, height));
        MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
        frames(2);
    }
}
