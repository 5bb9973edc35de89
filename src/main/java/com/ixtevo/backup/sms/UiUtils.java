/*
 * Stores a single "a process is running" flag in the private "ProcessScheduling" preferences, so
 * every component using the app's context reads the same value even after a restart.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class UiUtils {

    public static Activity sActiveActivity = new Activity();
    public static Main sMainActivity = new Main();
    
    public static boolean getIsAnyProcessIsRunning(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ProcessScheduling", Context.MODE_PRIVATE);
        return sp.getBoolean("isAnyProcessIsRunning", false);
    }
    
    public static void setIsAnyProcessIsRunning(Context context, boolean isAnyProcessIsRunning) {
        SharedPreferences sp = context.getSharedPreferences("ProcessScheduling", Context.MODE_PRIVATE);
        // commit writes synchronously; its success result is ignored.
        sp.edit().putBoolean("isAnyProcessIsRunning", isAnyProcessIsRunning).commit();
    }
}
