package dormerix.system;

import dormerix.app.GameController;

/** Loads the game and sets the demo's limits from the descriptor. */
public final class Startup {

    public static void run() {
        GameController.loadAppData();
        if (!GameController.demoEnabled) {
            return;
        }
        // A value that is not an integer throws NumberFormatException out of run.
        int time = Integer.parseInt(Application.getInstance().getProperty("Glu-Demo-Time", "0"));
        if (time > 0) {
            GameController.timedDemo = true;
            // Left as Settings loaded it from earlier launches, if any.
            if (GameController.demoTimeLeft < 0) {
                GameController.demoTimeLeft = time;
            }
        }
        int sessions = Integer.parseInt(Application.getInstance().getProperty("Glu-Demo-Sessions", "0"));
        if (sessions > 0) {
            // This launch is used at once, and counts as left while it runs.
            GameController.sessionTimerActive = true;
            // Example: 3 sessions with 1 used before give 2 left, and used becomes 2.
            GameController.sessionTimeLeft = sessions - Settings.sessionsUsed++;
            // Saved at once, so the count holds even if the MIDlet is killed.
            Settings.save();
        }
    }
}
