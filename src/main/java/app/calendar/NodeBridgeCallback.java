package app.calendar;

import android.os.Bundle;

import java.util.List;

/**
 * The calls a platform node provider makes on its bridge, with node infos as Object.
 */
interface NodeBridgeCallback {
    boolean dispatchCommand(int virtualViewId, int action, Bundle arguments);

    List<Object> loadChildren(String text, int virtualViewId);

    Object itemById(int virtualViewId);

    Object itemByIndex(int focus);
}
