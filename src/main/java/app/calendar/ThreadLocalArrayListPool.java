package app.calendar;

import java.util.ArrayList;

/**
 * Thread-local holder. Each thread lazily receives a fresh, empty ArrayList.
 */
final class ThreadLocalArrayListPool extends ThreadLocal {
    @Override
    protected final Object initialValue() {
        return new ArrayList();
    }
}
