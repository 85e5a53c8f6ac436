/*
 * A mutable holder whose context field is not final and may be replaced.
 */
package app.calendar;

import android.content.Context;

/**
 * The context a ComponentHost's loaders read.
 */
final class HostEnvironment {
    Context context;
}
