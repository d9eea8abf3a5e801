package dormerix.system;

import javax.microedition.lcdui.Font;

/** Data that the game's parts are made from. */
public final class Resources {

    /** The text layer's font: face, style and size. */
    public static final int[] layerData = {Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM};
}
