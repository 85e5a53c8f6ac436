/*
 * Builds an event-type hit by filling the inherited params map: the constructor sets the type key,
 * and each setter stores one field and returns this for chaining.
 */
package app.calendar;

public final class EventHitBuilder extends HitBuilder<EventHitBuilder> {
    public EventHitBuilder() {
        params.put("&t", "event");
    }

    public final EventHitBuilder setCategory(String category) {
        params.put("&ec", category);
        return this;
    }

    public final EventHitBuilder setAction(String action) {
        params.put("&ea", action);
        return this;
    }

    public final EventHitBuilder setLabel(String label) {
        params.put("&el", label);
        return this;
    }
}
