package app.calendar;

import java.util.ArrayList;

/**
 * Supplies a separate, initially empty ArrayList per thread on first access.
 */
final class ThreadLocalArrayListCache extends ThreadLocal {
    @Override
    protected final Object initialValue() {
        return new ArrayList();
    }
}
