// Stand-in for the analytics client's hit builder base: collects a hit's parameters; no network.
package app.calendar;

import java.util.HashMap;
import java.util.Map;

public class HitBuilder<T extends HitBuilder<T>> {
    protected Map<String, String> params = new HashMap<>();

    /**
     * Returns a copy of the parameters, so later changes to the builder do not touch it.
     */
    public Map<String, String> build() {
        return new HashMap<>(params);
    }
}
