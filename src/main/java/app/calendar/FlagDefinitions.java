/*
 * Each Flag only returns the default it was built with, so the four list flags read null and
 * clockInterval reads 0.
 */
package app.calendar;

/**
 * The flags FlagsConfig reads outside its DEFAULT state, each with its default value.
 */
final class FlagDefinitions {
    static final class Flag {
        private final Object defaultValue;

        Flag(Object defaultValue) {
            this.defaultValue = defaultValue;
        }

        Object getValue() {
            return this.defaultValue;
        }
    }

    static final class FlagValues {
        static final Flag primaryFlags = new Flag(null);
        static final Flag secondaryFlags = new Flag(null);
        static final Flag tertiaryFlags = new Flag(null);
        static final Flag quaternaryFlags = new Flag(null);
        /**
         * Boxed as a Long so it fits the Object-typed Flag that the list flags also use.
         */
        static final Flag clockInterval = new Flag(Long.valueOf(0L));
    }
}
