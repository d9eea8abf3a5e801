package dormerix.screens;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The images that the game draws.
 */
public final class ResourceManager {

    public Image jumper;

    public void load() {
        try {
            jumper = Image.createImage("/jumper.png");
        } catch (IOException e) {
            System.out.println("ResourceManager: cannot load /jumper.png");
        }
    }

    public void unload() {
        jumper = null;
    }
}
