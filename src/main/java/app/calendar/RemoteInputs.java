/*
 * Converts the app's reply-field descriptions into platform RemoteInput objects, one per input.
 */
package app.calendar;

import android.app.RemoteInput;

final class RemoteInputs {
    /**
     * Platform RemoteInputs of the same keys, labels, choices, free-form flag and extras.
     */
    static RemoteInput[] toRemoteInputs(RemoteInputBase.Input[] inputs) {
        // Output keeps the input order and length; an empty array gives an empty array.
        RemoteInput[] result = new RemoteInput[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            RemoteInputBase.Input input = inputs[i];
            // Each input's getters are read once, in this order, and the result key is fixed when
            // the builder is created.
            result[i] = new RemoteInput.Builder(input.getResultKey())
                    .setLabel(input.getLabel())
                    .setChoices(input.getChoices())
                    .setAllowFreeFormInput(input.getAllowFreeFormInput())
                    .addExtras(input.getExtras())
                    .build();
        }
        return result;
    }
}
