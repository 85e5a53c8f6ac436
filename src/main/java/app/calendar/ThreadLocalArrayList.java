/*
 * Gives each thread its own empty ArrayList, created on that thread's first get.
 */
package app.calendar;

import java.util.ArrayList;

final class ThreadLocalArrayList extends ThreadLocal {
    @Override
    protected final Object initialValue() {
        return new ArrayList();
    }
}
