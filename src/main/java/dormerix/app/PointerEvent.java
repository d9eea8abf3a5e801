package dormerix.app;

/**
 * One queued pointer event.
 */
public final class PointerEvent {

    public final int x;
    public final int y;
    /**
     * 1 for a press, 0 for a release.
     */
    public final int kind;

    public PointerEvent(int x, int y, int kind) {
        this.x = x;
        this.y = y;
        this.kind = kind;
    }
}
