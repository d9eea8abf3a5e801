package dormerix.ui;

import dormerix.app.GameController;

/** Plays the game's music. */
public final class MusicPlayer {

    /** Loops the MIDI at path, stopping what played before. */
    public static void play(String path) {
        // Stopping every player first keeps only one track sounding.
        GameController.soundPlayer.stop();
        GameController.soundPlayer.loop(path);
    }
}
