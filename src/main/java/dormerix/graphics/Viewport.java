package dormerix.graphics;

/** The offset at which the game draws its world. */
public final class Viewport {

    /**
     * The world point at the screen's top-left. Subtract it from world positions to draw.
     */
    public static int x;
    public static int y;

    public static void setOrigin(int originX, int originY) {
        x = originX;
        y = originY;
    }
}
