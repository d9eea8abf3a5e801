package dormerix.app;

/** One queued pointer event; kind is 1 for a press, 0 for a release. */
public final class PointerEvent {

    public final int x;
    public final int y;
    public final int kind;

    /**
     * Kind is stored as given; the readers here act only on 1.
     */
    public PointerEvent(int x, int y, int kind) {
        this.x = x;
        this.y = y;
        this.kind = kind;
    }
}
