package com.ixtevo.backup.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * PinLockSettings class
 * 
 */
public class PinLockSettings {

	private static final String PREFERENCE_KEY_NAME = "lockKeyPassword";
	private static final String PREFERENCE_KEY_LOCK_ACTIVITY_SETTINGS = "lockActivitySettings";
	private static final String PREFERENCE_KEY_ACTIVITY_LOCK = "lockActivityState";
	
	
	/**
	 * Save the lock key in shared preference file
	 * 
	 * @param aContext The calling context
	 * @param bndlPasswordDigits The bundle contains the lock digits
	 * 
	 * @return void
	 */
	public static void saveLockKeys(Context aContext, Bundle bndlPasswordDigits) {
		
		// All four digits live in the preferences file named by
		// PREFERENCE_KEY_NAME, one entry per LockKeys constant.
		SharedPreferences prefrences = aContext.getSharedPreferences(PREFERENCE_KEY_NAME, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefrences.edit();
	    
	    editor.putString(LockKeys.DIGIT_1, bndlPasswordDigits.getString(LockKeys.DIGIT_1));
	    editor.putString(LockKeys.DIGIT_2, bndlPasswordDigits.getString(LockKeys.DIGIT_2));
	    editor.putString(LockKeys.DIGIT_3, bndlPasswordDigits.getString(LockKeys.DIGIT_3));
	    editor.putString(LockKeys.DIGIT_4, bndlPasswordDigits.getString(LockKeys.DIGIT_4));
	    
	    // commit writes synchronously, so a call to isKeyMatched straight after sees the new
	    // digits. Its boolean result is ignored.
	    editor.commit();
	}
	
	/**
	 * Checks if the digits matched the lock keys
	 * 
	 * @param aContext The calling context
	 * @param bndlPasswordDigits The bundle contains the lock digits
	 * 
	 * @return boolean value that indicates if the digits matched the lock keys.
	 */
	public static boolean isKeyMatched(Context aContext, Bundle bndlPasswordDigits) {
		boolean isMatched = false;
		
		SharedPreferences prefrences = aContext.getSharedPreferences(PREFERENCE_KEY_NAME, Context.MODE_PRIVATE);
	    
	    // All four digits must be equal, and the check stops at the first mismatch. A digit that
	    // was never saved reads as "0", so before any save, "0","0","0","0" matches. A null digit
	    // in the bundle never matches, because equals(null) is false.
	    if(prefrences.getString(LockKeys.DIGIT_1, "0").equals(bndlPasswordDigits.getString(LockKeys.DIGIT_1)) &&
	       prefrences.getString(LockKeys.DIGIT_2, "0").equals(bndlPasswordDigits.getString(LockKeys.DIGIT_2)) &&
	       prefrences.getString(LockKeys.DIGIT_3, "0").equals(bndlPasswordDigits.getString(LockKeys.DIGIT_3)) &&
	       prefrences.getString(LockKeys.DIGIT_4, "0").equals(bndlPasswordDigits.getString(LockKeys.DIGIT_4))) {
	    	
	    	isMatched = true;
	    } 
	    
		return isMatched;
	}
	
    
    /**
	 * Define the password key digits
	 */
	public class LockKeys {
		public static final String DIGIT_1 = "DIGIT_1";
		public static final String DIGIT_2 = "DIGIT_2";
		public static final String DIGIT_3 = "DIGIT_3";
		public static final String DIGIT_4 = "DIGIT_4";
	}
	
	
	/**
	 * Save the activity lock state while resumed
	 * 
	 * @param aContext The calling context
	 * @param lockActivity Boolean value indicates if locking the activity is on.
	 * @param lockActivityAfterProcess Boolean value indicates if locking the activity after a long process is on.
	 * 
	 * @return void
	 */
	public static void lockActivityState(Context aContext, boolean lockActivity, boolean lockActivityAfterProcess) {
		
		// Both lock switches share one preferences file, which is separate from the digits file.
		SharedPreferences prefrences = aContext.getSharedPreferences(PREFERENCE_KEY_LOCK_ACTIVITY_SETTINGS, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefrences.edit();
	    
	    // Read back by haveLockActivitySettings under the same "activityState" key.
	    editor.putBoolean("activityState", lockActivity);
	    
	    editor.commit();
	}
	
	
	/**
	 * Save the activity lock state after a long process
	 * 
	 * @param aContext The calling context
	 * @param lockActivity Boolean value indicates if locking the activity is on.
	 * @param lockActivityAfterProcess Boolean value indicates if locking the activity after a long process is on.
	 * 
	 * @return void
	 */
	public static void lockActivityProcessState(Context aContext, boolean lockActivity, boolean lockActivityAfterProcess) {
		
		SharedPreferences prefrences = aContext.getSharedPreferences(PREFERENCE_KEY_LOCK_ACTIVITY_SETTINGS, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefrences.edit();
	    
	    // Read back by haveLockActivityAfterProcessSettings under the same "activityProcessState"
	    // key.
	    editor.putBoolean("activityProcessState", lockActivityAfterProcess);
	    
	    editor.commit();
	}
	
	
	/**
	 * Get the saved settings state.
	 * 
	 * @param aContext The calling context
	 * 
	 * @return Boolean value indicates if locking the activity is on.
	 */
	public static boolean haveLockActivitySettings(Context aContext) {
		
		SharedPreferences prefrences = aContext.getSharedPreferences(PREFERENCE_KEY_LOCK_ACTIVITY_SETTINGS, Context.MODE_PRIVATE);
		
	    // Defaults to false, so locking on resume stays off until the switch is first saved.
	    return prefrences.getBoolean("activityState", false);
	}
	
	/**
	 * Get the saved settings state.
	 * 
	 * @param aContext The calling context
	 * 
	 * @return Boolean value indicates if locking the activity after a long process is on.
	 */
	public static boolean haveLockActivityAfterProcessSettings(Context aContext) {
		
		SharedPreferences prefrences = aContext.getSharedPreferences(PREFERENCE_KEY_LOCK_ACTIVITY_SETTINGS, Context.MODE_PRIVATE);
		
	    return prefrences.getBoolean("activityProcessState", false);
	}
	
	public static void goToLockActivity(Activity aActivity, Context aContext) {
		// Uses request code 0. The calling activity's onActivityResult runs when PinLock returns.
		Intent i = new Intent(aContext, PinLock.class);
    	aActivity.startActivityForResult(i, 0);
	}
}
