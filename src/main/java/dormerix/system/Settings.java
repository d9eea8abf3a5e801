/*
 * Keeps language, music and demo progress as four ints in the "settings" store, and offers read
 * and write, which hold an int array as the first record of any named store, as GameData does for
 * the best distance. load leaves the defaults in place when the store is empty or unreadable, and
 * save writes the four values in the order load reads them.
 */
package dormerix.system;

import dormerix.app.GameController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/** The player's settings and what is left of the demo, kept in a record store. */
public final class Settings {

    public static int language = 0;
    public static boolean musicEnabled = true;
    /** The launches that the demo has had. */
    public static int sessionsUsed = 0;

    public static void load() {
        int[] values = read("settings", 4);
        if (values != null) {
            language = values[0];
            musicEnabled = values[1] != 0;
            // Order: language, music as 0 or 1, demo time left, sessions used.
            GameController.demoTimeLeft = values[2];
            sessionsUsed = values[3];
        }
    }

    public static void save() {
        write("settings", new int[] {language, musicEnabled ? 1 : 0, GameController.demoTimeLeft, sessionsUsed});
    }

    /** Returns the ints in the store's first record, or null when there is none. */
    public static int[] read(String store, int count) {
        try {
            // Opening with true creates the store when absent, so a first launch reads an empty
            // store and gets null.
            RecordStore rs = RecordStore.openRecordStore(store, true);
            int[] values = null;
            if (rs.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                values = new int[count];
                for (int i = 0; i < count; ++i) {
                    values[i] = in.readInt();
                }
            }
            rs.closeRecordStore();
            return values;
        } catch (Exception e) {
            // Any failure, a short record included, yields null so callers keep their defaults.
            return null;
        }
    }

    public static void write(String store, int[] values) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < values.length; ++i) {
                out.writeInt(values[i]);
            }
            byte[] data = bytes.toByteArray();
            RecordStore rs = RecordStore.openRecordStore(store, true);
            // The first write adds record 1 and later writes overwrite it, so write keeps a single
            // record.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            // A failed write is only printed; the values stay in memory.
            System.out.println("Settings: cannot write " + store);
        }
    }
}
