/*
 * Drives the Scheduling tabs and the alarm receivers, checking three places that must agree: the
 * setting saved on mServer, the alarm armed in AlarmManager and the label the tab shows. openTab
 * walks Main and PrefrencesTabActivity to build SchedulingActivity from the tab's own intent, and
 * choose drives the DateSlider dialog that the tapped kind opens. Receivers are called directly
 * with the intent alarmIntent builds; each must save and arm the next run, or defer it by fifteen
 * minutes when it cannot run. setUp signs ann in and clears the running flag so that runs are not
 * deferred.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixtevo.backup.sms.en.R;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.BackupServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scheduling on the tabs, and the alarms' scheduled upload and retrieve. */
public class SchedulingTest extends AppTestBase {
	/**
	 * One day in milliseconds. The weekly, monthly and yearly intervals are built from it as 7, 30
	 * and 365 days.
	 */
	static final long DAY = 86400000L;

	private AlarmManager mAlarms;

	@Before
	public void setUp() {
		signIn("ann", "pw");
		UiUtils.setIsAnyProcessIsRunning(mContext, false);
		mAlarms = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
	}

	/** Main's Scheduling row, then the tab with this tag, started as the tab host starts it. */
	private SchedulingActivity openTab(String tag) {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ListView rows = main.findViewById(R.id.id_lv_MainList);
		int row = 0;
		// Finds the row by its label rather than by a fixed position.
		while (!"Scheduling".equals(rows.getAdapter().getItem(row))) {
			row++;
		}
		shadowOf(rows).performItemClick(row);
		PrefrencesTabActivity tabs = Robolectric.buildActivity(PrefrencesTabActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		tabs.getTabHost().setCurrentTabByTag(tag);
		// The activity is built from the intent held in the tab's spec, the same intent the tab
		// host would start.
		Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		return Robolectric.buildActivity(SchedulingActivity.class, tab).setup().get();
	}

	/** Taps the kind, sets the dialog's pickers to the time and returns the time the dialog hands on OK. */
	private Calendar choose(SchedulingActivity screen, int kind, Calendar time) {
		screen.findViewById(kind).performClick();
		DateSlider dialog = (DateSlider) ShadowDialog.getLatestDialog();
		setPickers(dialog, time);
		// The time is read before OK, so the result is what the pickers held, not the time the
		// screen saves after any adjustment.
		Calendar chosen = dialog.getTime();
		dialog.findViewById(R.id.dateSliderOkButton).performClick();
		return chosen;
	}

	private static void setPickers(DateSlider dialog, Calendar c) {
		ViewGroup pickers = dialog.findViewById(R.id.dateSliderContainer);
		// DatePicker children get year, month and day; any other child is treated as a TimePicker
		// and gets only hour and minute, so seconds and milliseconds are never set here.
		for (int i = 0; i < pickers.getChildCount(); i++) {
			if (pickers.getChildAt(i) instanceof DatePicker) {
				((DatePicker) pickers.getChildAt(i)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH));
			} else {
				((TimePicker) pickers.getChildAt(i)).setHour(c.get(Calendar.HOUR_OF_DAY));
				((TimePicker) pickers.getChildAt(i)).setMinute(c.get(Calendar.MINUTE));
			}
		}
	}

	private static Calendar at(int field, int amount, int hour, int minute) {
		// Keeps the current second and millisecond and changes only the offset, hour and minute;
		// for example, at(DATE, 1, 22, 45) is tomorrow at 22:45 with the current seconds.
		Calendar c = Calendar.getInstance();
		c.add(field, amount);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return c;
	}

	private static Calendar plus(long millis, int field, int amount) {
		// Adds by calendar field, so one month from the 31st lands on the next month's last day,
		// not 30 days later.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		c.add(field, amount);
		return c;
	}

	private String savedValue(String name) {
		BackupServer.Setting setting = mServer.user("ann").settings.get(name);
		return setting == null ? null : setting.value;
	}

	private static String label(SchedulingActivity screen) {
		return ((TextView) screen.findViewById(R.id.dateTimeTextView)).getText().toString();
	}

	/** Waits for a background result without running the main looper, so no scheduled run starts. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 polls 10 ms apart, about five seconds, then an assertion so that a timeout
		// fails with a message.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue("condition not reached", condition.getAsBoolean());
	}

	/** Sent, Copy all, Daily at a time half a day away: returns the alarm armed after the save. */
	private ScheduledAlarm scheduleDailyUpload(SchedulingActivity screen, int hour) {
		((RadioButton) screen.findViewById(R.id.sentRadioButton)).performClick();
		((RadioButton) screen.findViewById(R.id.keepCopyAllRadioButton)).performClick();
		// The time is today at hour:20. A time already past is moved a period ahead by the screen,
		// as the past-time test checks.
		choose(screen, R.id.dailyRadioButton, at(Calendar.DATE, 0, hour, 20));
		waitFor(() -> shadowOf(mAlarms).peekNextScheduledAlarm() != null);
		// getNextScheduledAlarm removes the alarm, so later peeks see only alarms armed after this
		// one.
		return shadowOf(mAlarms).getNextScheduledAlarm();
	}

	@Test
	public void schedulingSavesScheduleArmsAlarmAndShowsItWhenReopened() {
		// Twelve hours after the current hour, wrapping at midnight; at 15:xx it gives 3, so the
		// run falls between now and a day ahead.
		int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 12) % 24;
		SchedulingActivity screen = openTab("Auto Upload");
		ScheduledAlarm alarm = scheduleDailyUpload(screen, hour);

		BackupServer.Setting saved = mServer.user("ann").settings.get("upload");
		// Type, copy-all flag and folder are checked as one string, so a mismatch shows all three.
		assertEquals("daily true sent", saved.type + " " + saved.copyAll + " " + saved.folder);
		long value = Long.parseLong(saved.value);
		assertTrue(value > System.currentTimeMillis() && value < System.currentTimeMillis() + DAY);
		assertEquals(value, alarm.getTriggerAtMs());
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// There are two spaces after "at" and the hour is zero-padded; hour 3 gives "Daily
		// Schedule at  03:20".
		String expected = String.format("Daily Schedule at  %02d:20", hour);
		assertEquals(expected, label(screen));

		// Reopening builds a fresh screen, so the label and radio buttons must come from the saved
		// state.
		SchedulingActivity reopened = openTab("Auto Upload");
		assertEquals(expected, label(reopened));
		assertTrue(((RadioButton) reopened.findViewById(R.id.dailyRadioButton)).isChecked());
		assertTrue(((RadioButton) reopened.findViewById(R.id.sentRadioButton)).isChecked());
	}

	@Test
	public void signInThroughLoginHandsTheServersSchedulesToTheTabs() {
		Calendar upload = at(Calendar.DATE, 3, 9, 15), retrieve = at(Calendar.DATE, 1, 22, 45);
		// Each row is name, type, time in ms, copy-all flag and folder as the server keeps them;
		// signing in through Login must carry them to the tabs and the preferences.
		String[][] kept = { { "upload", "weekly", String.valueOf(upload.getTimeInMillis()), "true", "sent" },
				{ "retrieve", "daily", String.valueOf(retrieve.getTimeInMillis()), "false", "inbox" } };
		for (String[] k : kept) {
			BackupServer.Setting setting = new BackupServer.Setting();
			setting.name = k[0];
			setting.type = k[1];
			setting.value = k[2];
			setting.copyAll = k[3];
			setting.folder = k[4];
			mServer.user("ann").settings.put(k[0], setting);
		}
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.et_LoginName)).setText("ann");
		((EditText) login.findViewById(R.id.et_LoginPsw)).setText("pw");
		login.findViewById(R.id.btn_LoginSubmit).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

		SchedulingActivity uploadTab = openTab("Auto Upload");
		// %tA %tR gives the weekday name and the 24-hour time.
		assertEquals("Weekly Schedule at  " + String.format("%tA %tR", upload, upload), label(uploadTab));
		SchedulingActivity retrieveTab = openTab("Auto Retrieve");
		assertEquals("Daily Schedule at  22:45", label(retrieveTab));
		// A copy-all of "false" shows as Replace all being checked.
		int[][] checked = { { R.id.weeklyRadioButton, R.id.sentRadioButton, R.id.keepCopyAllRadioButton },
				{ R.id.dailyRadioButton, R.id.inboxRadioButton, R.id.replaceAllRadioButton } };
		SchedulingActivity[] tabs = { uploadTab, retrieveTab };
		for (int i = 0; i < tabs.length; i++) {
			for (int id : checked[i]) {
				assertTrue(((RadioButton) tabs[i].findViewById(id)).isChecked());
			}
		}
		// The alarms take the interval from the preferences.
		assertEquals(7 * DAY, mContext.getSharedPreferences("upload", 0).getLong("interval", 0));
		assertEquals(DAY, mContext.getSharedPreferences("retrieve", 0).getLong("interval", 0));
	}

	@Test
	public void firedUploadAlarmUploadsFolderAndArmsNextRun() throws Exception {
		// One ContentValues is reused; each put overwrites the previous address and body before
		// the next insert into the sent folder.
		ContentValues sms = new ContentValues();
		for (String address : new String[] { "5551", "5552" }) {
			sms.put("address", address);
			sms.put("body", "hello " + address);
			sms.put("date", "1700000000000");
			sms.put("read", "1");
			mContext.getContentResolver().insert(Uri.parse("content://sms/sent"), sms);
		}
		// first is the value saved at scheduling; the run is detected by the saved value moving
		// away from it.
		ScheduledAlarm alarm = scheduleDailyUpload(openTab("Auto Upload"), 3);
		String first = savedValue("upload");

		long before = System.currentTimeMillis();
		// Sending the PendingIntent fires the receiver as the alarm would.
		alarm.operation.send();
		waitFor(() -> mServer.sms("ann", "sent").size() == 2 && !first.equals(savedValue("upload")));
		long next = Long.parseLong(savedValue("upload"));
		// The next run is one day after the firing, bounded by the clock read before the send and
		// after the wait.
		assertTrue(next >= before + DAY && next <= System.currentTimeMillis() + DAY);
		assertEquals(next, shadowOf(mAlarms).getNextScheduledAlarm().getTriggerAtMs());
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("Uploaded 2 SMS"));
	}

	@Test
	public void firedRetrieveAlarmWritesServerSmsToPhoneAndReopenedTabShowsNextRun() throws Exception {
		mServer.addSms("ann", "inbox", "5551", "kept one", "1700000000000", "1");
		mServer.addSms("ann", "inbox", "5552", "kept two", "1700000100000", "1");
		SchedulingActivity screen = openTab("Auto Retrieve");
		((RadioButton) screen.findViewById(R.id.inboxRadioButton)).performClick();
		((RadioButton) screen.findViewById(R.id.keepCopyAllRadioButton)).performClick();
		// A weekly run two days ahead at 10:30, for the inbox with copy-all kept.
		choose(screen, R.id.weeklyRadioButton, at(Calendar.DATE, 2, 10, 30));
		waitFor(() -> shadowOf(mAlarms).peekNextScheduledAlarm() != null);
		ScheduledAlarm alarm = shadowOf(mAlarms).getNextScheduledAlarm();
		assertEquals(RetrieveReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		String first = savedValue("retrieve");

		alarm.operation.send();
		// The phone's inbox must hold both server messages and the saved time must have moved; the
		// cursor is closed on every poll.
		waitFor(() -> {
			Cursor inbox = mContext.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null);
			int count = inbox.getCount();
			inbox.close();
			return count == 2 && !first.equals(savedValue("retrieve"));
		});
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(Long.parseLong(savedValue("retrieve")));
		assertEquals(next.getTimeInMillis(), shadowOf(mAlarms).getNextScheduledAlarm().getTriggerAtMs());
		// The reopened tab shows the weekday and time of the newly saved run.
		assertEquals("Weekly Schedule at  " + String.format("%tA %tR", next, next), label(openTab("Auto Retrieve")));
	}

	@Test
	public void pastTimeIsMovedOnePeriodAheadButOnceIsSavedAsChosen() {
		SchedulingActivity screen = openTab("Auto Upload");
		Calendar now = Calendar.getInstance();
		// Today at 00:00, yesterday, the month's first day and the year's first day are past.
		Object[][] kinds = { { R.id.dailyRadioButton, at(Calendar.DATE, 0, 0, 0), Calendar.DATE, 1 },
				{ R.id.weeklyRadioButton, at(Calendar.DATE, -1, 0, 0), Calendar.DATE, 7 },
				{ R.id.monthlyRadioButton, at(Calendar.DATE, 1 - now.get(Calendar.DATE), 0, 0), Calendar.MONTH, 1 },
				{ R.id.yearlyRadioButton, at(Calendar.DAY_OF_YEAR, 1 - now.get(Calendar.DAY_OF_YEAR), 0, 0), Calendar.YEAR, 1 },
				{ R.id.onceRadioButton, at(Calendar.DATE, -1, 0, 0), Calendar.DATE, 0 } };
		for (Object[] kind : kinds) {
			// Every chosen time is past. The saved value is that time plus one period by calendar
			// field, or unchanged for Once. Weekly at yesterday 00:00, for example, saves six days
			// from today at 00:00.
			Calendar chosen = choose(screen, (Integer) kind[0], (Calendar) kind[1]);
			assertTrue(chosen.getTimeInMillis() < System.currentTimeMillis());
			String expected = String.valueOf(plus(chosen.getTimeInMillis(), (Integer) kind[2], (Integer) kind[3]).getTimeInMillis());
			waitFor(() -> expected.equals(savedValue("upload")));
		}
	}

	/** The intent SchedulingActivity arms for the receiver, with the kind's name, type and interval. */
	private Intent alarmIntent(Class<?> receiver, String name, String type, long interval) {
		// day_of_month defaults to today; the last-day test overrides it.
		return new Intent(mContext, receiver).putExtra("name", name).putExtra("type", type).putExtra("interval", interval)
				.putExtra("copy_all", true).putExtra("folder", "inbox")
				.putExtra("day_of_month", Calendar.getInstance().get(Calendar.DATE));
	}

	@Test
	public void receiversArmTheNextRunOfEachKind() throws Exception {
		// A set-up activity serves as the active one; the failure test swaps in an unattached
		// Activity to make the run fail.
		UiUtils.sActiveActivity = Robolectric.buildActivity(Activity.class).setup().get();
		Object[][] kinds = { { "daily", DAY, Calendar.DATE, 1 }, { "weekly", 7 * DAY, Calendar.DATE, 7 },
				{ "monthly", 30 * DAY, Calendar.MONTH, 1 }, { "yearly", 365 * DAY, Calendar.YEAR, 1 } };
		Object[][] receivers = { { new AlarmReceiver(), "upload" }, { new RetrieveReceiver(), "retrieve" } };
		for (Object[] receiver : receivers) {
			String name = (String) receiver[1];
			((BroadcastReceiver) receiver[0]).onReceive(mContext, alarmIntent(receiver[0].getClass(), name, "manual", 0));
			// The manual type arms no alarm and saves nothing.
			assertNull(shadowOf(mAlarms).peekNextScheduledAlarm());
			assertNull(savedValue(name));
			for (Object[] kind : kinds) {
				long before = System.currentTimeMillis();
				((BroadcastReceiver) receiver[0]).onReceive(mContext,
						alarmIntent(receiver[0].getClass(), name, (String) kind[0], (Long) kind[1]));
				// await rather than waitFor, so the armed run is not started and this alarm stays
				// the first one.
				await(() -> shadowOf(mAlarms).peekNextScheduledAlarm() != null);
				long next = shadowOf(mAlarms).getNextScheduledAlarm().getTriggerAtMs();
				assertEquals(String.valueOf(next), savedValue(name));
				// Bounds are one period added to the clock before and after onReceive. Monthly and
				// yearly are checked by calendar month and year, not by the 30- or 365-day
				// interval extra.
				assertTrue(kind[0] + " " + name, next >= plus(before, (Integer) kind[2], (Integer) kind[3]).getTimeInMillis()
						&& next <= plus(System.currentTimeMillis(), (Integer) kind[2], (Integer) kind[3]).getTimeInMillis());
			}
		}
	}

	@Test
	public void busyRunOrClosedAppDefersTheRunFifteenMinutes() {
		UiUtils.sActiveActivity = Robolectric.buildActivity(Activity.class).setup().get();
		for (BroadcastReceiver receiver : new BroadcastReceiver[] { new AlarmReceiver(), new RetrieveReceiver() }) {
			for (boolean busy : new boolean[] { true, false }) {
				// Covers both reasons to defer: another run in progress, or exit_app set in the
				// login preferences while none is running.
				UiUtils.setIsAnyProcessIsRunning(mContext, busy);
				mContext.getSharedPreferences("login", 0).edit().putBoolean("exit_app", !busy).commit();
				long before = System.currentTimeMillis();
				receiver.onReceive(mContext, alarmIntent(receiver.getClass(), "upload", "daily", DAY));
				long next = shadowOf(mAlarms).getNextScheduledAlarm().getTriggerAtMs();
				// 900000 ms is fifteen minutes.
				assertTrue(next >= before + 900000 && next <= System.currentTimeMillis() + 900000);
			}
		}
		// Deferring saves nothing on the server.
		assertNull(savedValue("upload"));
	}

	@Test
	public void failedSaveOrUploadRetriesFifteenMinutesFromNowNotAfterTheNextRun() throws Exception {
		// The session is read first so each case can restore it after the expired-session case
		// replaces it.
		String session = mContext.getSharedPreferences("SESSION_ID", 0).getString("SESSION_ID", "");
		for (BroadcastReceiver receiver : new BroadcastReceiver[] { new AlarmReceiver(), new RetrieveReceiver() }) {
			String name = receiver instanceof AlarmReceiver ? "upload" : "retrieve";
			// The server does not answer, rejects an expired session, or saves but the run cannot start.
			for (String failure : new String[] { "no answer", "expired session", "run fails" }) {
				UiUtils.sActiveActivity = Robolectric.buildActivity(Activity.class).setup().get();
				// dropNext names the request the server leaves unanswered; it is cleared for the
				// other two failures.
				mServer.dropNext = failure.equals("no answer") ? "SaveSettings" : null;
				if (failure.equals("expired session")) {
					mContext.getSharedPreferences("SESSION_ID", 0).edit().putString("SESSION_ID", "expired").commit();
				}
				long before = System.currentTimeMillis();
				receiver.onReceive(mContext, alarmIntent(receiver.getClass(), name, "monthly", 30 * DAY));
				await(() -> shadowOf(mAlarms).peekNextScheduledAlarm() != null);
				if (failure.equals("run fails")) {
					// The next month is armed; then the run finds no usable screen.
					shadowOf(mAlarms).getNextScheduledAlarm();
					// The month-ahead alarm popped just above is discarded. An unattached Activity
					// as the active one makes the run fail, and the wait then picks up the retry
					// alarm.
					UiUtils.sActiveActivity = new Activity();
					waitFor(() -> shadowOf(mAlarms).peekNextScheduledAlarm() != null);
				}
				long next = shadowOf(mAlarms).getNextScheduledAlarm().getTriggerAtMs();
				// In every failure the alarm left last is fifteen minutes from now, not next
				// month's run.
				assertTrue(failure + " " + name, next >= before + 900000 && next <= System.currentTimeMillis() + 900000);
				mContext.getSharedPreferences("SESSION_ID", 0).edit().putString("SESSION_ID", session).commit();
			}
		}
	}

	@Test
	public void monthlyRunOnTheNextMonthsLastDayKeepsThatDay() throws Exception {
		UiUtils.sActiveActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// Next month's last day, such as 30 for a 30-day month. A run asked for that day must land
		// on it, not spill into the month after.
		Calendar month = Calendar.getInstance();
		month.add(Calendar.MONTH, 1);
		int last = month.getActualMaximum(Calendar.DATE);
		for (BroadcastReceiver receiver : new BroadcastReceiver[] { new AlarmReceiver(), new RetrieveReceiver() }) {
			receiver.onReceive(mContext, alarmIntent(receiver.getClass(), "upload", "monthly", 30 * DAY).putExtra("day_of_month", last));
			await(() -> shadowOf(mAlarms).peekNextScheduledAlarm() != null);
			// Adding zero days only turns the trigger time into a Calendar.
			Calendar next = plus(shadowOf(mAlarms).getNextScheduledAlarm().getTriggerAtMs(), Calendar.DATE, 0);
			assertEquals(month.get(Calendar.MONTH) + " " + last, next.get(Calendar.MONTH) + " " + next.get(Calendar.DATE));
		}
	}

	@Test
	public void datePickersHandTheirChosenTimeWithinBoundsWithTheirTitle() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// min and max lie two days either side of now. DateTimeSlider is given no max and
		// DailyTime no bounds.
		Calendar now = Calendar.getInstance(), min = plus(now.getTimeInMillis(), Calendar.DATE, -2),
				max = plus(now.getTimeInMillis(), Calendar.DATE, 2), pick = at(Calendar.DATE, 1, 10, 50);
		Calendar[] handed = new Calendar[1];
		DateSlider.OnDateSetListener listener = (view, time) -> handed[0] = time;
		DateSlider[] dialogs = { new DateTimeSlider(activity, listener, now, min, null), new DailyTime(activity, listener, now),
				new WeeklyDateTime(activity, listener, now, min, max), new MonthlyDateTime(activity, listener, now, min, max),
				new YearlyDateTime(activity, listener, now, min, max) };
		for (DateSlider dialog : dialogs) {
			// A pick inside the bounds must be handed on as chosen; five days before must be
			// clamped to min, and five days after to max.
			Calendar[][] cases = { { pick, pick }, { plus(now.getTimeInMillis(), Calendar.DATE, -5), min },
					{ plus(now.getTimeInMillis(), Calendar.DATE, 5), max } };
			for (Calendar[] c : cases) {
				// Skips the max case for DateTimeSlider, which has no upper bound, and both
				// clamping cases for DailyTime, which has no bounds.
				if (c[1] == max && dialog instanceof DateTimeSlider || c[1] != pick && dialog instanceof DailyTime) {
					continue;
				}
				dialog.show();
				setPickers(dialog, c[0]);
				String title = ((TextView) dialog.findViewById(R.id.dateSliderTitleText)).getText().toString();
				dialog.findViewById(R.id.dateSliderOkButton).performClick();
				Calendar expected = (Calendar) c[1].clone();
				// DailyTime sets only a time, so the handed date is today's.
				if (dialog instanceof DailyTime) {
					expected.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
				}
				// Seconds and milliseconds come from now, since the pickers never set them.
				// WeeklyDateTime hands minute 45 where 50 was picked.
				if (c[1] == pick) {
					expected.set(Calendar.SECOND, now.get(Calendar.SECOND));
					expected.set(Calendar.MILLISECOND, now.get(Calendar.MILLISECOND));
					expected.set(Calendar.MINUTE, dialog instanceof WeeklyDateTime ? 45 : 50);
					// The title shows day, two-digit month, two-digit year, then HH:mm, or only
					// HH:mm for DailyTime.
					assertEquals(String.format(dialog instanceof DailyTime ? "Selected Time: %tR"
							: "Selected DateTime: %te/%tm/%ty %tR", expected, expected, expected, expected), title);
				}
				assertEquals(dialog.getClass().getSimpleName(), expected.getTimeInMillis(), handed[0].getTimeInMillis());
				// OK also dismisses the dialog.
				assertTrue(!dialog.isShowing());
			}
		}
	}
}
