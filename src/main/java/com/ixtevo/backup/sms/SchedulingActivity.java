/*
 * Lets the user pick how often and when one of two SMS jobs, upload or retrieve, should run, then
 * saves that choice to a server, to local preferences and to an alarm. onResume rebuilds the
 * screen and, given an "index" extra of 0 or 1, loads that job's stored schedule from its
 * preferences file into the shared mSchedule and checks the matching radio buttons. Choosing a
 * frequency sets type and interval on mSchedule and opens a picker dialog. The picker's callback
 * stores the chosen time and starts ScheduleAsyncTask. The task posts its outcome to mHandler,
 * which on success writes the preferences, arms the alarm and updates the label.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtevo.backup.sms.en.R;

import java.util.Calendar;

public class SchedulingActivity extends Activity {
	private Context mContext;
	private TextView mSchedualDisplayTextView;
	/**
	 * Dialog ids passed to showDialog and onCreateDialog; mCurrentDateTimeId holds one of them for
	 * the saved schedule type.
	 */
	static final int ONCE_DATE_TIME_ID = 0;
	static final int DAILY_TIME_ID = 1;
	static final int WEEKLY_DATE_TIME_ID = 2;
	static final int MONTHLY_DATE_TIME_ID = 3;
	static final int YEARLY_DATE_TIME_ID = 4;
	/**
	 * -1 matches no dialog id, so until a schedule is loaded or saved every picker opens at the
	 * current time.
	 */
	private int mCurrentDateTimeId = -1;
	/**
	 * Preferences file for the job chosen in getSchedule: "upload" for index 0 or "retrieve" for
	 * index 1. The save handler writes into the same file, so a save relies on getSchedule having
	 * run first.
	 */
	private SharedPreferences mPrefs;
	private RadioGroup mMainRadioGroup;
	private RadioButton mInboxRadioButton;
	private RadioButton mSentRadioButton;
	private RadioButton mKeepCopyAllRadioButton;
	private RadioButton mReplaceAllRadioButton;
	private RadioButton mManualRadioButton;
	private RadioButton mDailyRadioButton;
	private RadioButton mMonthlyRadioButton;
	private RadioButton mWeeklyRadioButton;
	private RadioButton mYearlyRadioButton;
	/**
	 * Outcome of the last server call: either the parser's code, where "0" counts as success in
	 * mHandler, or "-1" set locally when the call fails or throws.
	 */
	private String mErrorCode = "";
	private String mErrorDescription = "";
	private ProgressDialog mProgDialog;
	private String mMessage = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mMessage);
	private String mHeading = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mHeading);
	/**
	 * Working copy of the schedule, filled by getSchedule and the listeners on the UI thread and
	 * read by ScheduleAsyncTask in the background.
	 */
	private Schedule mSchedule = null;
	private ScheduleAsyncTask mScheduleAsyncTask;
	int mMode = 0;//0=get settings,1=save settings

	// the callback received when the user "sets" the date in the dialog
	private DateSlider.OnDateSetListener mDateTimeSetListener = 
		new DateSlider.OnDateSetListener() {

		// Rolls a past time forward by one period so a repeating alarm is not set in the past.
		// Example: a daily pick of 07:30 made at 09:00 lands today at 07:30, is earlier than now,
		// and becomes tomorrow at 07:30. The time is then stored on mSchedule both as a Calendar
		// and as epoch milliseconds in text.
		public void onDateSet(DateSlider view, Calendar selectedDate) {
			if(selectedDate.getTimeInMillis() < System.currentTimeMillis()){
				// These checks must match the exact intervals set in onListener. A value of 30 *
				// 24 * 60 * 60 * 1000L is 2,592,000,000 ms. A once-only time is saved as chosen.
				if (mSchedule.getInterval() == 30 * 24 * 60 * 60 * 1000L) {// a month
					selectedDate.add(Calendar.MONTH, 1);
				} else if (mSchedule.getInterval() == 24 * 60 * 60 * 1000L) {// a daily
					selectedDate.add(Calendar.DAY_OF_YEAR, 1);
				}else if (mSchedule.getInterval() == 7 * 24 * 60 * 60 * 1000L) {// weekly
					selectedDate.add(Calendar.DAY_OF_YEAR, 7);
				}else if (mSchedule.getInterval() == 365 * 24 * 60 * 60 * 1000L) {// yearly
					selectedDate.add(Calendar.YEAR, 1);
				}
			}
			mSchedule.setCalendar(selectedDate);
			mSchedule.setValue(String.valueOf(selectedDate.getTimeInMillis()));
			saveSchedule();
		}
	};    

	/**
	 * A tap on a frequency button opens its picker, even when the button was already checked and
	 * the group reports no change.
	 */
	View.OnClickListener onClickListerner = new View.OnClickListener() {
		public void onClick(View v) {
			onListener(true);
		}
	};

	/**
	 * A check change only updates type and interval. This also runs when getSchedule checks a
	 * button in code, so loading a schedule never opens a picker.
	 */
	RadioGroup.OnCheckedChangeListener onCheckedChangeListerner = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			onListener(false);
		}
	};
	
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		// Managed dialogs are built once per id and then reused by showDialog, so this starting
		// time only applies the first time each picker opens.
		Calendar currentCal = Calendar.getInstance();
		// reopen the dialog on the saved schedule time when it is of the same kind
		if (mCurrentDateTimeId == id) {
			currentCal = mSchedule.getCalendar();
		}

			switch (id) {

			case ONCE_DATE_TIME_ID:
				// Times before now are not offered for a one-time run; no upper limit is passed.
				Calendar minTime = Calendar.getInstance();
				dialog = new DateTimeSlider(this, mDateTimeSetListener,
						currentCal, minTime, null);
				break;
			case DAILY_TIME_ID:
				// Keeps the hour and minute of the start time but moves it onto today. For
				// example, a saved run three days ago at 07:30 opens as today at 07:30.
				Calendar today = Calendar.getInstance();
				currentCal.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
				currentCal.set(Calendar.MONTH, today.get(Calendar.MONTH));
				currentCal.set(Calendar.YEAR, today.get(Calendar.YEAR));
				dialog = new DailyTime(this, mDateTimeSetListener,
						currentCal);
				break;
			case WEEKLY_DATE_TIME_ID:
				// The weekly picker spans from now to seven days ahead.
				minTime = Calendar.getInstance();
				Calendar maxTime = Calendar.getInstance();
				maxTime.add(Calendar.DAY_OF_MONTH, 7);
				dialog = new WeeklyDateTime(this, mDateTimeSetListener,
						currentCal, minTime, maxTime);
				break;
			case MONTHLY_DATE_TIME_ID:
				Calendar monthCal = Calendar.getInstance();
				// Days in the current month, such as 30 or 31, or 28 or 29 for February, so the
				// monthly picker runs from this month's first day to its last.
				int numberOfDays = monthCal
				.getActualMaximum(Calendar.DAY_OF_MONTH);
				minTime = Calendar.getInstance();
				minTime.set(Calendar.DAY_OF_MONTH, 1);
				maxTime = Calendar.getInstance();
				maxTime.set(Calendar.DAY_OF_MONTH, numberOfDays);
				dialog = new MonthlyDateTime(this, mDateTimeSetListener,
						currentCal, minTime, maxTime);
				break;
			case YEARLY_DATE_TIME_ID:
				Calendar minDate = Calendar.getInstance();
				Calendar maxDate = Calendar.getInstance();
				minDate.set(Calendar.DAY_OF_YEAR, 1);
				// The year's last day: 365, or 366 in a leap year.
				maxDate.set(Calendar.DAY_OF_YEAR, maxDate.getActualMaximum(Calendar.DAY_OF_YEAR));
				dialog = new YearlyDateTime(this, mDateTimeSetListener,
						currentCal, minDate, maxDate);
				break;
			}
		return dialog;
	}

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds the same views and listeners as onResume, which runs right after and rebuilds
		// them again, so mSchedule is created here once and kept across resumes.
		super.onCreate(savedInstanceState);
		// An "ar" language picks the separate Arabic layout. The button labels come from
		// AppLanguage strings passed through ArabicUtilities.reshape.
		if (AppLanguage.getLng().equalsIgnoreCase("ar")) {
			setContentView(R.layout.scheduling_ar);
		}else{
			setContentView(R.layout.scheduling);
		}
		mContext = this;
		UiUtils.sActiveActivity = this;
		mSchedule = new Schedule();
		mMainRadioGroup = (RadioGroup) findViewById(R.id.scheduleRadioGroup);
		mSchedualDisplayTextView = (TextView) findViewById(R.id.dateTimeTextView);
		// Marquee scrolling only runs while the view is selected, so a long label scrolls instead
		// of being cut off.
		mSchedualDisplayTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mSchedualDisplayTextView.setSelected(true);

		mInboxRadioButton = (RadioButton) findViewById(R.id.inboxRadioButton);
		mInboxRadioButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.Inbox));
		mSentRadioButton = (RadioButton) findViewById(R.id.sentRadioButton);
		mSentRadioButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.Sent));
		
		mKeepCopyAllRadioButton = (RadioButton) findViewById(R.id.keepCopyAllRadioButton);
		mKeepCopyAllRadioButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mCopyAll));
		mReplaceAllRadioButton = (RadioButton) findViewById(R.id.replaceAllRadioButton);
		mReplaceAllRadioButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mReplaceAll));
		
		mManualRadioButton = (RadioButton) findViewById(R.id.onceRadioButton);
		mManualRadioButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mManual));
		mDailyRadioButton = (RadioButton) findViewById(R.id.dailyRadioButton);
		mDailyRadioButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mDaily));
		mWeeklyRadioButton = (RadioButton) findViewById(R.id.weeklyRadioButton);
		mWeeklyRadioButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mWeekly));
		mMonthlyRadioButton = (RadioButton) findViewById(R.id.monthlyRadioButton);
		mMonthlyRadioButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mMonthly));
		mYearlyRadioButton = (RadioButton) findViewById(R.id.yearlyRadioButton);
		mYearlyRadioButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mYearly));
		
		
		mMainRadioGroup.setOnCheckedChangeListener(onCheckedChangeListerner);

		mManualRadioButton.setOnClickListener(onClickListerner);
		mDailyRadioButton.setOnClickListener(onClickListerner);
		mWeeklyRadioButton.setOnClickListener(onClickListerner);
		mMonthlyRadioButton.setOnClickListener(onClickListerner);
		mYearlyRadioButton.setOnClickListener(onClickListerner);

		Button cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mBackButton));
		cancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		
		RadioGroup userDecisionRadioGroup = (RadioGroup) findViewById(R.id.userDecisionRadioGroup);
		// Keeps mSchedule's keep-copy flag in step with the two choices; a change with neither
		// button checked leaves the flag as it was.
		userDecisionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (mKeepCopyAllRadioButton.isChecked()) {
					mSchedule.setKeepCopy(true);
				}else if (mReplaceAllRadioButton.isChecked()){
					mSchedule.setKeepCopy(false);
				}
			}
		});
		
		RadioGroup folderNameRadioGroup = (RadioGroup) findViewById(R.id.folderNameRadioGroup);
		// Stores the folder as lower-case "inbox" or "sent", the same strings getSchedule compares
		// against when it restores the buttons.
		folderNameRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (mInboxRadioButton.isChecked()) {
					mSchedule.setFolder("inbox");
				}else if (mSentRadioButton.isChecked()){
					mSchedule.setFolder("sent");
				}
			}
		});
	}
@Override
public void onResume(){
	// Calling setContentView again replaces every view, so each field and listener from onCreate
	// is found and attached again here before getSchedule checks buttons. Without this, the fields
	// would still point at the discarded views.
	if (AppLanguage.getLng().equalsIgnoreCase("ar")) {
		setContentView(R.layout.scheduling_ar);
	}else{
		setContentView(R.layout.scheduling);
	}
	mMainRadioGroup = (RadioGroup) findViewById(R.id.scheduleRadioGroup);
	mSchedualDisplayTextView = (TextView) findViewById(R.id.dateTimeTextView);
	mSchedualDisplayTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	mSchedualDisplayTextView.setSelected(true);

	mInboxRadioButton = (RadioButton) findViewById(R.id.inboxRadioButton);
	mInboxRadioButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.Inbox));
	mSentRadioButton = (RadioButton) findViewById(R.id.sentRadioButton);
	mSentRadioButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.Sent));
	
	mKeepCopyAllRadioButton = (RadioButton) findViewById(R.id.keepCopyAllRadioButton);
	mKeepCopyAllRadioButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mCopyAll));
	mReplaceAllRadioButton = (RadioButton) findViewById(R.id.replaceAllRadioButton);
	mReplaceAllRadioButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mReplaceAll));
	
	mManualRadioButton = (RadioButton) findViewById(R.id.onceRadioButton);
	mManualRadioButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mManual));
	mDailyRadioButton = (RadioButton) findViewById(R.id.dailyRadioButton);
	mDailyRadioButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mDaily));
	mWeeklyRadioButton = (RadioButton) findViewById(R.id.weeklyRadioButton);
	mWeeklyRadioButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mWeekly));
	mMonthlyRadioButton = (RadioButton) findViewById(R.id.monthlyRadioButton);
	mMonthlyRadioButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mMonthly));
	mYearlyRadioButton = (RadioButton) findViewById(R.id.yearlyRadioButton);
	mYearlyRadioButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mYearly));
	
	
	mMainRadioGroup.setOnCheckedChangeListener(onCheckedChangeListerner);

	mManualRadioButton.setOnClickListener(onClickListerner);
	mDailyRadioButton.setOnClickListener(onClickListerner);
	mWeeklyRadioButton.setOnClickListener(onClickListerner);
	mMonthlyRadioButton.setOnClickListener(onClickListerner);
	mYearlyRadioButton.setOnClickListener(onClickListerner);

	Button cancelButton = (Button) findViewById(R.id.cancelButton);
	cancelButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mBackButton));
	cancelButton.setOnClickListener(new View.OnClickListener() {

		public void onClick(View v) {
			finish();
		}
	});
	
	RadioGroup userDecisionRadioGroup = (RadioGroup) findViewById(R.id.userDecisionRadioGroup);
	userDecisionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (mKeepCopyAllRadioButton.isChecked()) {
				mSchedule.setKeepCopy(true);
			}else if (mReplaceAllRadioButton.isChecked()){
				mSchedule.setKeepCopy(false);
			}
		}
	});
	
	RadioGroup folderNameRadioGroup = (RadioGroup) findViewById(R.id.folderNameRadioGroup);
	folderNameRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (mInboxRadioButton.isChecked()) {
				mSchedule.setFolder("inbox");
			}else if (mSentRadioButton.isChecked()){
				mSchedule.setFolder("sent");
			}
		}
	});

	// The "index" extra selects the job, 0 for upload and 1 for retrieve. With no extras nothing
	// is loaded and mPrefs stays unset.
	Bundle bundle = getIntent().getExtras();

	if (bundle != null) {		
	    int index = bundle.getInt("index");
	    getSchedule(index);
	}
    super.onResume();
}

	/**
	 * showDialog is true for a tap and false for a group change. Each interval in milliseconds
	 * must match the values onDateSet compares; manual uses 0, which none of them match. With no
	 * frequency checked, the schedule label is hidden.
	 */
	private void onListener(boolean showDialog){
		if (mManualRadioButton.isChecked()) {
			mSchedule.setType("manual");
			mSchedule.setInterval(0L);
			if(showDialog)
			showDialog(ONCE_DATE_TIME_ID);

		} else if (mDailyRadioButton.isChecked()) {
			mSchedule.setType("daily");
			mSchedule.setInterval(24 * 60 * 60 * 1000L);
			if(showDialog)
			showDialog(DAILY_TIME_ID);

		} else if (mWeeklyRadioButton.isChecked()) {
			mSchedule.setType("weekly");
			mSchedule.setInterval(7 * 24 * 60 * 60 * 1000L);
			if(showDialog)
			showDialog(WEEKLY_DATE_TIME_ID);
		} else if (mMonthlyRadioButton.isChecked()) {
			mSchedule.setType("monthly");
			mSchedule.setInterval(30 * 24 * 60 * 60 * 1000L);
			if(showDialog)
			showDialog(MONTHLY_DATE_TIME_ID);
		}else if (mYearlyRadioButton.isChecked()) {
			mSchedule.setType("yearly");
			mSchedule.setInterval(365 * 24 * 60 * 60 * 1000L);
			if(showDialog)
			showDialog(YEARLY_DATE_TIME_ID);
		}
		if (!mManualRadioButton.isChecked() && !mDailyRadioButton.isChecked() && !mWeeklyRadioButton.isChecked()
				&& !mMonthlyRadioButton.isChecked() && !mYearlyRadioButton.isChecked()) {
			mSchedualDisplayTextView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void startManagingCursor(Cursor c) {
		// Fails at once with a clear message instead of handing a null cursor to the framework.
		if (c == null) {
			throw new IllegalStateException("cannot manage cursor: cursor == null");
		}

		super.startManagingCursor(c);
	}

	/**
	 * Loads the stored schedule for index 0 or 1 from that job's own preferences file. Name and
	 * folder are always set, with folder defaulting to "inbox". The rest, along with the button
	 * checks and the label, is set only when a type was stored.
	 */
	private void getSchedule(int index){
		mSchedule.setIndex(index);
		String name = "";
		switch (index) {
		case 0://upload
			mPrefs = getSharedPreferences("upload", Context.MODE_PRIVATE);
			name =  mPrefs.getString("name", "upload");

			break;

		case 1://retrieve				
			mPrefs = getSharedPreferences("retrieve", Context.MODE_PRIVATE);
			mPrefs.getLong("interval", 0);
			name =  mPrefs.getString("name", "retrieve");

			break;
		}
		String type = mPrefs.getString("type", "");
		String value = mPrefs.getString("value", "");
		long interval = mPrefs.getLong("interval", 0);
		boolean keepCopyAll = mPrefs.getBoolean("copy_all", false);
		String folder = mPrefs.getString("folder", "inbox");
		
		mSchedule.setName(name);
		mSchedule.setFolder(folder);

		// An empty type means nothing was saved yet, so no button is checked and the label keeps
		// its layout state.
		if (!TextUtils.isEmpty(type)) {
			mSchedule.setInterval(interval);
			mSchedule.setType(type);
			mSchedule.setValue(value);
			mSchedule.setKeepCopy(keepCopyAll);

			Calendar cal = Calendar.getInstance();
			// The value holds epoch milliseconds as text. The handler writes type and value
			// together, so a stored type comes with a number that parseLong accepts.
			cal.setTimeInMillis(Long.parseLong(mSchedule.getValue()));
			mSchedule.setCalendar(cal);
			if (!mSchedule.getName().equalsIgnoreCase("upload")) {
				mSchedule.getName().equalsIgnoreCase("retrieve");
			}
			
			// These setChecked calls fire the group listeners attached in onResume, which write
			// the same keep-copy and folder values back into mSchedule.
			if (mSchedule.isKeepCopy()) {
				mKeepCopyAllRadioButton.setChecked(true);
			}else{
				mReplaceAllRadioButton.setChecked(true);
			}
			
			if (mSchedule.getFolder().equalsIgnoreCase("inbox")) {
				mInboxRadioButton.setChecked(true);
			}else if (mSchedule.getFolder().equalsIgnoreCase("sent")){
				mSentRadioButton.setChecked(true);
			}

			String dateTimeLabel = "";

			// Records the dialog id so the next picker of this kind opens on the saved time, then
			// builds the label. In English the text comes before the time; otherwise the time
			// comes first. %tR gives a 24-hour HH:MM time such as 07:30, %tA the full weekday
			// name, and %tB %te the full month name and unpadded day of month.
			if (mSchedule.getType().equalsIgnoreCase("manual")) {
				mCurrentDateTimeId = ONCE_DATE_TIME_ID;
				dateTimeLabel = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mScheduleOnceAt);
				// Checking a frequency button triggers onListener(false), which resets type and
				// interval to that button's fixed values without opening a dialog.
				mManualRadioButton.setChecked(true);

			} else if (mSchedule.getType().equalsIgnoreCase("daily")) {
				mCurrentDateTimeId = DAILY_TIME_ID;
				if (AppLanguage.getLng().equals("en")) {
					dateTimeLabel = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mScheduleDailyAt) +" "+ String.format("%tR",
							mSchedule.getCalendar());
				} else {
					dateTimeLabel = String.format("%tR",
							mSchedule.getCalendar()) +" "+ ArabicUtilities.reshape(AppLanguage.sAppLanguage.mScheduleDailyAt);
				}
				mDailyRadioButton.setChecked(true);

			} else if (mSchedule.getType().equalsIgnoreCase("weekly")) {
				mCurrentDateTimeId = WEEKLY_DATE_TIME_ID;
				if (AppLanguage.getLng().equals("en")) {
					dateTimeLabel = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mScheduleWeeklyAt)+ " " + String.format("%tA %tR",
							mSchedule.getCalendar(), mSchedule.getCalendar());
				} else {
					dateTimeLabel = String.format("%tA %tR", mSchedule.getCalendar(),
							mSchedule.getCalendar())+ " " + ArabicUtilities.reshape(AppLanguage.sAppLanguage.mScheduleWeeklyAt);
				}
				mWeeklyRadioButton.setChecked(true);
			}else if (mSchedule.getType().equalsIgnoreCase("monthly")) {
				mCurrentDateTimeId = MONTHLY_DATE_TIME_ID;
				if (AppLanguage.getLng().equals("en")) {
					dateTimeLabel = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mScheduleMonthlyAt)+ " " + String.format("%tB %te, %tR",
							mSchedule.getCalendar(), mSchedule.getCalendar(),
							mSchedule.getCalendar());
				} else {
					dateTimeLabel =
						String.format("%tB %te, %tR",
							mSchedule.getCalendar(), mSchedule.getCalendar(),
							mSchedule.getCalendar())+ " " + ArabicUtilities.reshape(AppLanguage.sAppLanguage.mScheduleMonthlyAt);
				}
				mMonthlyRadioButton.setChecked(true);
			}else if (mSchedule.getType().equalsIgnoreCase("yearly")) {
					mCurrentDateTimeId = YEARLY_DATE_TIME_ID;
					dateTimeLabel = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mScheduleYearlyAt);
					mYearlyRadioButton.setChecked(true);
				}
			mSchedualDisplayTextView.setText(dateTimeLabel);
			mSchedualDisplayTextView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Switches the task to its save branch and starts a new ScheduleAsyncTask for every save,
	 * cancelling any earlier one first.
	 */
	private void saveSchedule() {
		mMode = 1;
		if (mScheduleAsyncTask == null) {
	            mScheduleAsyncTask = new ScheduleAsyncTask();
	            mScheduleAsyncTask.execute();
	        }else {
	            mScheduleAsyncTask.cancel(true);
	            mScheduleAsyncTask = new ScheduleAsyncTask();
	            mScheduleAsyncTask.execute();
	        }
	}
	
	/**
	 * Sends the current mSchedule without opening a picker, using the time last chosen or loaded.
	 */
	public void OnClickUpdateSaveButton(View view)
	{
		saveSchedule();
	}
	
	private void showProgressDialog() {
		mProgDialog = ProgressDialog.show(mContext, mHeading, mMessage);
		mProgDialog.show();
	}

	/**
	 * The null check lets both mHandler and onPostExecute call this; whichever runs second finds
	 * nothing to dismiss.
	 */
	private void stopProgressDialog() {
		if (mProgDialog != null) {
			mProgDialog.dismiss();
			mProgDialog = null;
		}
	}

	/**
	 * Runs one server call off the UI thread, chosen by mMode. Mode 0 fetches the schedule and
	 * replaces mSchedule with the parsed one; mode 1 sends mSchedule. Results go into mErrorCode
	 * and mErrorDescription, and mHandler is told which mode finished.
	 */
	class ScheduleAsyncTask extends AsyncTaskEx<Void, Void, Void> {
		@Override
		public void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Void doInBackground(Void... args) {
			try {
				NetworkCommunicator networkCommunicator = new NetworkCommunicator(mContext);

				switch (mMode) {
				case 0://Get Setting
					boolean result0 = networkCommunicator.getShedule();
				if (result0) {
					mErrorCode = networkCommunicator.mParser.GetErrorCode();
					mErrorDescription = networkCommunicator.mParser.GetErrorDescription();
					mSchedule = networkCommunicator.mParser.mSchedule;
				}else {
					mErrorCode = "-1";
					mErrorDescription = AppLanguage.sAppLanguage.invalidReplyFromServerOrNoNetwork;
				}
				break;
				case 1://Save Setting
					// Every setting is sent as a string; the keep-copy flag becomes "true" or
					// "false".
					Bundle settings = new Bundle();
					settings.putString("settingName", mSchedule.getName());
					settings.putString("settingType", mSchedule.getType());
					settings.putString("settingValue", mSchedule.getValue());
					settings.putString("copyAll", String.valueOf(mSchedule.isKeepCopy()));
					settings.putString("folderName", mSchedule.getFolder());
					
					boolean result1 = networkCommunicator.saveShedule(settings);
				if (result1) {
					mErrorCode = networkCommunicator.mParser.GetErrorCode();
					mErrorDescription = networkCommunicator.mParser.GetErrorDescription();
				}else{
					mErrorCode = "-1";
					mErrorDescription = AppLanguage.sAppLanguage.invalidReplyFromServerOrNoNetwork;
				}
				break;

				}
			}
			catch (Exception e) {
				// Any exception is reported like a network failure, so the handler still gets its
				// message and clears the progress dialog.
				mErrorCode = "-1";
				mErrorDescription = AppLanguage.sAppLanguage.invalidReplyFromServerOrNoNetwork;
			}		    	

			// The handler is created with the activity and so is bound to the main thread's
			// looper. Toasts and view changes therefore happen there, not on this background
			// thread.
			mHandler.sendEmptyMessage(mMode);
			return null;			
		}

		@Override
		public void onProgressUpdate(Void... args) {

		}

		@Override
		public void onPostExecute(Void args) {
			stopProgressDialog();			
		}

		@Override
		public void onCancelled() {
		}
	}    

	Handler mHandler = new Handler() {			
		@SuppressWarnings("deprecation")
		public void handleMessage(Message message) {
			// Any message first dismisses the progress dialog; only what == 1, a finished save, is
			// acted on.
			stopProgressDialog();
			switch(message.what) {
			case 1://SaveSetting
				// On success the schedule is written under the keys getSchedule reads, so it is
				// restored on the next visit.
				if (mErrorCode.compareTo("0") == 0) {
					Intent intent = null;
					SharedPreferences.Editor editor = mPrefs.edit();
					// Index 0 targets AlarmReceiver and index 1 RetrieveReceiver. The index must
					// be one of these, since the intent is only built for them.
					switch (mSchedule.getIndex()) {
					case 0://upload
						editor.putString("name", "upload" );
						intent = new Intent(getApplicationContext(), AlarmReceiver.class);

						break;

					case 1://retrieve				
						editor.putString("name", "retrieve" );
						intent = new Intent(getApplicationContext(), RetrieveReceiver.class);

						break;
					}
					editor.putString("type", mSchedule.getType());
					editor.putString("value", mSchedule.getValue());
					editor.putLong("interval", mSchedule.getInterval());
					editor.putBoolean("copy_all", mSchedule.isKeepCopy());
					editor.putString("folder", mSchedule.getFolder());
					editor.commit();

					// Uses the same label rules as getSchedule. mCurrentDateTimeId is updated so
					// the next picker of this kind opens on the time just saved.
					String dateTimeLabel = "";
					if (mSchedule.getType().equalsIgnoreCase("manual")) {
						mCurrentDateTimeId = ONCE_DATE_TIME_ID;
						dateTimeLabel = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mScheduleOnceAt);
					} else if (mSchedule.getType().equalsIgnoreCase("daily")) {
						mCurrentDateTimeId = DAILY_TIME_ID;
						if (AppLanguage.getLng().equals("en")) {
							dateTimeLabel = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mScheduleDailyAt) +" "+ String.format("%tR",
									mSchedule.getCalendar());
						} else {
							dateTimeLabel = String.format("%tR",
									mSchedule.getCalendar()) +" "+ ArabicUtilities.reshape(AppLanguage.sAppLanguage.mScheduleDailyAt);
						}
					} else if (mSchedule.getType().equalsIgnoreCase("weekly")) {
						mCurrentDateTimeId = WEEKLY_DATE_TIME_ID;
						if (AppLanguage.getLng().equals("en")) {
							dateTimeLabel = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mScheduleWeeklyAt) +" "+ String.format("%tA %tR",
									mSchedule.getCalendar(), mSchedule.getCalendar());
						} else {
							dateTimeLabel = String.format("%tA %tR", mSchedule.getCalendar(),
									mSchedule.getCalendar())+" "+ ArabicUtilities.reshape(AppLanguage.sAppLanguage.mScheduleWeeklyAt);
						}
					} else if (mSchedule.getType().equalsIgnoreCase("monthly")) {
						mCurrentDateTimeId = MONTHLY_DATE_TIME_ID;
						if (AppLanguage.getLng().equals("en")) {
							dateTimeLabel = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mScheduleMonthlyAt)+" "+ String.format("%tB %te, %tR",
									mSchedule.getCalendar(), mSchedule.getCalendar(),
									mSchedule.getCalendar());
						} else {
							dateTimeLabel = String.format("%tB %te, %tR",
									mSchedule.getCalendar(), mSchedule.getCalendar(),
									mSchedule.getCalendar())+" "+ ArabicUtilities.reshape(AppLanguage.sAppLanguage.mScheduleMonthlyAt);
						}
					}else if (mSchedule.getType().equalsIgnoreCase("yearly")) {
						mCurrentDateTimeId = YEARLY_DATE_TIME_ID;
						dateTimeLabel = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mScheduleYearlyAt);
					}
					AlarmManager mgr = (AlarmManager) mContext
					.getSystemService(ALARM_SERVICE);
					// The extras carry the schedule and the parts of its calendar to the receiver.
					intent.putExtra("name", mSchedule.getName());
					intent.putExtra("type", mSchedule.getType());
					intent.putExtra("interval", mSchedule.getInterval());
					intent.putExtra("copy_all", mSchedule.isKeepCopy());
					intent.putExtra("folder", mSchedule.getFolder());
					Calendar cal = mSchedule.getCalendar();

					int month = cal.get(Calendar.MONTH);
					intent.putExtra("month", month);
					int day = cal.get(Calendar.DAY_OF_MONTH);
					intent.putExtra("day_of_month", day);
					int hour = cal.get(Calendar.HOUR);
					intent.putExtra("hour", hour);
					int minutes = cal.get(Calendar.MINUTE);
					intent.putExtra("minute", minutes);
					int seconds = cal.get(Calendar.SECOND);
					intent.putExtra("second", seconds);

					// Request code 0 is shared, but the two receiver classes keep the upload and
					// retrieve intents distinct, so each job has its own alarm. Extras play no
					// part in that match, and FLAG_UPDATE_CURRENT swaps in the new ones.
					PendingIntent pendingIntent = PendingIntent
					.getBroadcast(mContext, 0,
							intent, PendingIntent.FLAG_UPDATE_CURRENT);

					// Cancelling first drops any alarm set by an earlier save for this job. set
					// then arms one wake-up at the chosen wall-clock time.
					mgr.cancel(pendingIntent);
					mgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);

					Toast.makeText(getApplicationContext(), ArabicUtilities.reshape(AppLanguage.sAppLanguage.mSavedsuccessfully), Toast.LENGTH_LONG).show();
					mSchedualDisplayTextView.setText(dateTimeLabel);
					mSchedualDisplayTextView.setVisibility(View.VISIBLE);
				}else{
					// On failure nothing is stored or scheduled; the server's error text or the
					// local one is shown.
					Toast.makeText(getApplicationContext(), mErrorDescription, Toast.LENGTH_LONG).show();
				}
				break;
			}			
		}
	};	
}
