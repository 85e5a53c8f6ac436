/*
 * An abstract reply-field description whose getters RemoteInputs copies one by one into platform
 * RemoteInput builders.
 */
package app.calendar;

import android.os.Bundle;

public class RemoteInputBase {
    /**
     * A reply field of a notification action.
     */
    public static abstract class Input {
        public abstract String getResultKey();

        public abstract CharSequence getLabel();

        public abstract CharSequence[] getChoices();

        public abstract boolean getAllowFreeFormInput();

        public abstract Bundle getExtras();
    }
}
