/*
 * Loads the jumper image, leaving it null on failure, which makes the jump's load return 0.
 */
package dormerix.screens;

import javax.microedition.lcdui.Image;

/** The images that the game draws. */
public final class ResourceManager {

    public Image jumper;

    public void load() {
        try {
            jumper = Image.createImage("/jumper.png");
        } catch (Exception e) {
            System.out.println("ResourceManager: " + e);
        }
    }

    public void unload() {
        jumper = null;
    }
}
