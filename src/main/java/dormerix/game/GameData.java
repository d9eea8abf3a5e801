package dormerix.game;

import dormerix.system.Settings;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The best distance, kept in a record store.
 */
public final class GameData {

    public static int best = 0;

    public static void load() {
        DataInputStream in = Settings.read("best");
        if (in != null) {
            try {
                best = in.readInt();
            } catch (IOException e) {
            }
        }
    }

    public static void unload() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            new DataOutputStream(bytes).writeInt(best);
        } catch (IOException e) {
        }
        Settings.write("best", bytes.toByteArray());
    }
}
