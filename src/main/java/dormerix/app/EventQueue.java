package dormerix.app;

import java.util.Vector;

/** First-in first-out queues of key and pointer events, pushed by the UI thread, read by frames. */
public final class EventQueue {

    private static final Vector keyEvents = new Vector();
    private static final Vector pointerEvents = new Vector();

    public static void pushKeyEvent(int code, boolean pressed) {
        // Vector's own methods lock, so the UI thread may push while a frame reads.
        keyEvents.addElement(new TextLayout(code, pressed));
    }

    public static void pushPointerEvent(int x, int y, int kind) {
        pointerEvents.addElement(new PointerEvent(x, y, kind));
    }

    /** Returns the oldest event, or null; with remove set it also leaves the queue. */
    public static TextLayout peekKeyEvent(boolean remove) {
        return (TextLayout) peek(keyEvents, remove);
    }

    public static PointerEvent peekPointerEvent(boolean remove) {
        return (PointerEvent) peek(pointerEvents, remove);
    }

    public static void popKeyEvent() {
        peek(keyEvents, true);
    }

    public static void popPointerEvent() {
        peek(pointerEvents, true);
    }

    public static void flushKeyEvents() {
        keyEvents.removeAllElements();
    }

    public static void flushPointerEvents() {
        pointerEvents.removeAllElements();
    }

    private static Object peek(Vector queue, boolean remove) {
        // The lock covers the look and the removal together, so two readers never take the same
        // head.
        synchronized (queue) {
            // An empty queue gives null rather than throwing.
            Object event = queue.isEmpty() ? null : queue.elementAt(0);
            if (remove && event != null) {
                queue.removeElementAt(0);
            }
            return event;
        }
    }
}
