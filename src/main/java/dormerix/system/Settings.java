package dormerix.system;

import dormerix.app.GameController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The player's settings and what is left of the demo, kept in a record store.
 */
public final class Settings {

    public static int language = 0;
    public static boolean musicEnabled = true;
    /**
     * The launches that the demo has had.
     */
    public static int sessionsUsed = 0;

    public static void load() {
        // With none saved yet the defaults stay.
        DataInputStream in = read("settings");
        if (in != null) {
            try {
                language = in.readInt();
                musicEnabled = in.readBoolean();
                GameController.demoTimeLeft = in.readInt();
                sessionsUsed = in.readInt();
            } catch (IOException e) {
            }
        }
    }

    public static void save() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(language);
            out.writeBoolean(musicEnabled);
            out.writeInt(GameController.demoTimeLeft);
            out.writeInt(sessionsUsed);
        } catch (IOException e) {
        }
        write("settings", bytes.toByteArray());
    }

    /**
     * Returns the first record of the named store, or null when there is none.
     */
    public static DataInputStream read(String store) {
        try {
            RecordStore rs = RecordStore.openRecordStore(store, true);
            byte[] data = rs.getNumRecords() > 0 ? rs.getRecord(1) : null;
            rs.closeRecordStore();
            return data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
        } catch (RecordStoreException e) {
            return null;
        }
    }

    public static void write(String store, byte[] data) {
        try {
            RecordStore rs = RecordStore.openRecordStore(store, true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            System.out.println("Settings: cannot write " + store);
        }
    }
}
