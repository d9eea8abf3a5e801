/*
 * Holds one looping player per MIDI path, made and realized by init; loop starts the one matching
 * a path, stop halts all, and release closes them. A player that failed to be made stays null and
 * is skipped, and errors from starting or stopping are swallowed.
 */
package dormerix.system;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** The game's MIDI players; music that cannot sound (no audio device) stays silent. */
public final class SoundPlayer {

    private static final String[] PATHS = {"/mainmenu.mid", "/skijump.mid"};
    /**
     * players[i] plays PATHS[i]; both arrays share indices.
     */
    private final Player[] players = new Player[PATHS.length];
    /** The path of the music looping, or null. */
    public String current;

    public void init() {
        for (int i = 0; i < PATHS.length; ++i) {
            try {
                players[i] = Manager.createPlayer(getClass().getResourceAsStream(PATHS[i]), "audio/midi");
                players[i].realize();
                // A loop count of -1 repeats without end.
                players[i].setLoopCount(-1);
            } catch (Throwable e) {
                players[i] = null;
            }
        }
    }

    public void loop(String path) {
        // current is recorded even when no player matches or the player is null.
        current = path;
        for (int i = 0; i < PATHS.length; ++i) {
            try {
                // Other players keep playing; MusicPlayer.play calls stop first.
                if (PATHS[i].equals(path) && players[i] != null) {
                    players[i].start();
                }
            } catch (Throwable e) {
            }
        }
    }

    public void stop() {
        current = null;
        for (int i = 0; i < PATHS.length; ++i) {
            try {
                if (players[i] != null) {
                    players[i].stop();
                }
            } catch (Throwable e) {
            }
        }
    }

    public void release() {
        // Stops before closing, and nulls each slot so later loop or stop calls skip it.
        stop();
        for (int i = 0; i < PATHS.length; ++i) {
            if (players[i] != null) {
                players[i].close();
                players[i] = null;
            }
        }
    }
}
