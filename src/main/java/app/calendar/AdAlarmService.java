/*
 * Runs alarm-triggered work in a background IntentService. scheduleAlarm registers a one-shot RTC
 * wakeup alarm whose intent carries a request code. onHandleIntent later reads that code and
 * starts the matching worker thread. The handler waits for that thread to finish and then stops
 * the service. The type is also the PendingIntent request code, so each type keeps its own alarm
 * slot and rescheduling a type replaces its earlier alarm.
 */
package app.calendar;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AdAlarmService extends IntentService {
    public AdAlarmService() {
        super("AdClientAlarmReceiver");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Thread worker = null;
        // An intent with no requestCode reads as 0, which matches no case, so nothing runs and the
        // service just stops.
        switch (intent.getExtras().getInt("requestCode", 0)) {
            case 1:
                worker = MessageStore.showPendingMessages(this);
                break;
            case 2:
                worker = LocationsDownloadTask.start(this);
                break;
            case 3:
                worker = BackgroundTask.start(this);
                break;
        }
        if (worker != null) {
            try {
                // Joining blocks the handler thread until the worker is done; without it
                // onHandleIntent would return while the work was still running.
                worker.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        stopSelf();
    }

    public static void scheduleAlarm(Context context, long when, int type, boolean setWaitTimeout) {
        // 999 schedules all three alarm types
        if (type == 999) {
            scheduleAlarm(context, when, 1, setWaitTimeout);
            scheduleAlarm(context, when, 2, setWaitTimeout);
            // For 999, types 1 and 2 are scheduled by recursion and this call continues as type 3,
            // so all three alarms fire at the same time.
            type = 3;
        }
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, AdAlarmService.class);
        intent.putExtra("requestCode", type);
        // The wait timeout is reset only for type 3, which includes the third alarm scheduled by a
        // 999 call.
        if (setWaitTimeout && type == 3) {
            GeofenceDbHelper.setWaitTimeout(0L, appContext);
        }
        ((AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, when, PendingIntent.getService(appContext, type, intent, PendingIntent.FLAG_ONE_SHOT));
    }
}
