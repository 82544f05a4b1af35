/*
 * Handles a repeating alarm broadcast. When the app's schedule flag is set and a workout id and
 * interval are stored, it holds a wake lock around one calcElapsedTime call. It then re-arms
 * itself with an exact alarm two seconds later, so the receiver keeps firing until one of those
 * checks fails.
 */
package it.BrareRix.classes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import it.BrareRix.BrareRixApp;

public class AlarmReceiver extends BroadcastReceiver {
    private timeController timeController = null;

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        Log.i("Quilla", "onReceive called");

        BrareRixApp app = (BrareRixApp) context.getApplicationContext();
        boolean sch = app.getScheduleAlarm();
        if (!sch) {
            Log.i("Quilla", Boolean.toString(sch));
            return;
        }

        Log.i("Quilla", Boolean.toString(sch));

        if (timeController == null) {
            timeController = new timeController(app, context);
        }

        int id = app.getLastWorkout();
        int interval = app.getLastTime();
        //check if a workout is running
        if (id != -1 && interval != -1) {
            // With a zero stored nano time, the method returns before setting a new alarm, so the
            // chain stops here.
            if (app.getLastNanoTime() == 0) {
                return;
            }

            // Acquire the lock
            WakeLocker.acquire(context);

            timeController.calcElapsedTime(interval, id);

            // Release the lock
            WakeLocker.release();

            Intent myIntent = new Intent(context, AlarmReceiver.class);

            // A fixed request code with flags 0 makes each reschedule reuse and replace the same
            // pending broadcast rather than add another.
            int requestCode = 100;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, myIntent, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // From M on, setAlarmClock is used so the alarm also fires in idle mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 2000, pendingIntent), pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000, pendingIntent);
            }
        }
    }
}
