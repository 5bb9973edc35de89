/*
 * Persists purchase state and an ad-display flag in two private SharedPreferences files. Both
 * savePaymentHistory overloads set PENDING in the "Settings" file and write otherwise separate
 * keys. clearPaymentHistory wipes that file but carries the notification index over. hideAdView
 * and isAdView write and read a single boolean in the ad preferences file.
 */
package com.ixtevo.backup.sms.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtevo.backup.sms.marketbilling.Constants;

public class Utils {

	/**
	 * Records a pending payment by receipt and signature; keys written by the other overload stay
	 * in place, so both sets can sit in "Settings" until clearPaymentHistory runs. Mode 0 is
	 * Context.MODE_PRIVATE.
	 */
	public static void savePaymentHistory(int startId, String receipt, String signature,
			Context context) {
		// Get the SharedPreferences
		SharedPreferences settings = context.getSharedPreferences("Settings", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("PENDING", true);
		editor.putInt("START_ID", startId);
		editor.putString("RECEIPT", receipt);
		editor.putString("SIGNATURE", signature);
		// Commit the edits!
		editor.commit();
	}

	/**
	 * Records a pending payment by nonce, package code, backup type and notification details, and
	 * also sets PENDING to true.
	 */
	public static void savePaymentHistory(String nonce, String pkg_code, String type,
			int notification_index, String notification_title, Context context) {
		// Get the SharedPreferences
		SharedPreferences settings = context.getSharedPreferences("Settings", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("PENDING", true);
		editor.putString("NONCE", nonce);
		editor.putString("PACKAGE_CODE", pkg_code);
		editor.putString("BACKUP_TYPE", type);
		editor.putInt("NOTIFICATION_INDEX", notification_index);
		editor.putString("NOTIFICATION_TITLE", notification_title);
		// Commit the edits!
		editor.commit();
	}

	public static void clearPaymentHistory(Context context, String title) {
		SharedPreferences settings = context.getSharedPreferences("Settings", 0);
		// Read before clearing because clear removes every key in "Settings"; -1 comes back when
		// no index was ever stored.
		int notification_index = settings.getInt("NOTIFICATION_INDEX", -1);
		SharedPreferences.Editor editor = settings.edit();
		// On commit the editor applies clear before any put, whatever the call order, so the three
		// values below survive while RECEIPT, NONCE and every other key are removed.
		editor.clear();
		editor.putBoolean("PENDING", false);
		editor.putInt("NOTIFICATION_INDEX", notification_index);
		editor.putString("NOTIFICATION_TITLE", title);
		// Commit the edits!
		editor.commit();
	}

	public static void hideAdView(Context context, boolean adView) {
		// Get the SharedPreferences
		SharedPreferences settings = context.getSharedPreferences(
				Constants.PrefKeys.AD_VIEW_PREFS, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(Constants.PrefKeys.AD_VIEW, adView);
		// Commit the edits!
		editor.commit();
	}

	public static boolean isAdView(Context context) {
		// Get the SharedPreferences
		SharedPreferences settings = context.getSharedPreferences(
				Constants.PrefKeys.AD_VIEW_PREFS, 0);
		// Defaults to true, so the ad counts as shown until hideAdView has stored a value.
		return settings.getBoolean(Constants.PrefKeys.AD_VIEW, true);
	}
}
