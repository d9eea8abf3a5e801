package dormerix.game;

import dormerix.system.Settings;

/** The best distance, kept in a record store. */
public final class GameData {

    public static int best = 0;

    public static void load() {
        int[] values = Settings.read("best", 1);
        if (values != null) {
            // When there is no record or the read fails, best keeps its current value.
            best = values[0];
        }
    }

    public static void unload() {
        // Only this call stores best.
        Settings.write("best", new int[] {best});
    }
}
