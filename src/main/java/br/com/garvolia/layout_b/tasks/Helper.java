/*
 * Reports whether a named process is running in the foreground by scanning the activity manager's
 * list of running processes.
 */
package br.com.garvolia.layout_b.tasks;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Helper {

    /**
     * Whether the process of packageName is in the foreground.
     */
    public static boolean isAppRunning(final Context context, final String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null list is treated like an empty one, so the answer is false.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The name must match exactly, and a matching process that is only visible or
                // cached gives false.
                if (process.processName.equals(packageName)
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
}
