/*
 * Keeps one shared static wake lock. acquire releases any previous lock and then takes a partial
 * lock that also wakes the screen. release frees the lock if it is held and then clears the field.
 */
package it.BrareRix.classes;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocker {
    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context ctx) {
        if (wakeLock != null)
            wakeLock.release();

        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "runner42:BrareRixAlarmLock");
        wakeLock.acquire();
    }

    public static void release() {
        if (wakeLock != null) {
            if (wakeLock.isHeld())
                wakeLock.release();
            wakeLock = null;
        }

    }

}
