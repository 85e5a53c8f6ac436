// Stand-in for the push service (cloud messaging) that hands out registration codes. It cannot be
// had here: there is no network and no push; the code only names the sender and the app.
package app.calendar;

import android.content.Context;

final class PushService {
    static String register(Context context, String senderId) {
        return senderId + ":" + context.getPackageName();
    }
}
