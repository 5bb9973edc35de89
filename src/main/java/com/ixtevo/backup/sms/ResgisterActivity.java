/*
 * Collects a new account's user name, password entered twice, first and last name, e-mail and
 * country, checks them locally, and sends them from a worker thread through
 * NetworkCommunicator.registerNewUser. The worker stores an error code and a localized description
 * in fields, then posts message 0. The handler, created on the main thread, closes the progress
 * dialog and shows either a success dialog, which records the registration in preferences and
 * returns to Main, or a failure dialog. The country comes from CountriesActivity, started for a
 * result with request code 0. onResume applies hints and text alignment for Arabic or
 * left-to-right text, and the options menu defers to a parent activity when one exists.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResgisterActivity extends Activity {
	/**
	 * Results of the last registration request, written by the worker thread and read by the
	 * handler. str_Country starts empty and is sent that way if no country was picked.
	 */
	String	str_ErrorCode 		= "", 
			str_ErrorDescription = "",
			str_Country 			= "";
	NetworkCommunicator mNetworkCommunicator;

	EditText	edt_UserName,
				passwordEditText,
				confirmPasswordEditText,
				edt_Fname,
				edt_Lname,
				edt_Email;
	Button		btnRegister;
	TextView	tvRegisterHeading;
	ProgressDialog prog_Dialog;

	Spinner mCountriesSpinner;
	ArrayAdapter<CharSequence> adapter;
	Button countryButton;

	private TextView mLeftTextView;
	private TextView mRightTextView;


	private Handler hHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0: // registration request finished
				// onDestroy cleared the dialog: the screen is gone (turned or closed), so the reply
				// is dropped.
				if(prog_Dialog == null)
					break;
				prog_Dialog.cancel();
				// Codes are compared as text, so only exactly "0" counts as success. The worker
				// sets "-1" when registerNewUser returns false.
				if(str_ErrorCode.compareTo("0") == 0) {

					AlertDialog.Builder dialog = new AlertDialog.Builder(ResgisterActivity.this);
					dialog.setIcon(android.R.drawable.ic_dialog_info);
					dialog.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.registerSuccessfully));
					dialog.setMessage(str_ErrorDescription);


					dialog.setPositiveButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.ok),
							new DialogInterface.OnClickListener() {
						// OK saves haveReg=true in MYPREFS and finishes. The dialog is then
						// dismissed, so the dismiss listener below also runs.
						public void onClick(DialogInterface dialog,int whichButton)
						{
							// Remember that the user has registered
							SharedPreferences settings = getSharedPreferences("MYPREFS",MODE_PRIVATE);
							SharedPreferences.Editor editor=settings.edit();
							editor.putBoolean("haveReg", true);
							editor.commit();
							ResgisterActivity.this.finish();
						 }
					});

					AlertDialog alertDialog = dialog.create();

					alertDialog.show();
					// Runs on any dismissal, including back without OK, so Main is started with
					// CLEAR_TOP even when haveReg was not saved.
					alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {

							ResgisterActivity.this.finish();
							ResgisterActivity.this.startMain();
						}
					});

				}	else {
					// The failure dialog's OK only closes it, leaving the form filled in so the
					// user can correct it and send again.
					AlertDialog.Builder dialog = new AlertDialog.Builder(ResgisterActivity.this);
					dialog.setIcon(android.R.drawable.ic_dialog_alert);
					dialog.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.registrationFailaid));	       					
					dialog.setMessage(str_ErrorDescription);
					dialog.setPositiveButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.ok),
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton)
						{
						 }
					});

					AlertDialog alertDialog = dialog.create();

					alertDialog.show();
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the country picker. On RESULT_OK its COUNTRY_NAME extra becomes the
		// country sent with the registration; a cancelled pick keeps the previous country.
		if(requestCode==0)
    	{
    		if(resultCode == RESULT_OK)
    		{
    			Bundle bundle = data.getExtras();
    			if(bundle!=null)
    			{
    				str_Country= bundle.getString("COUNTRY_NAME");
    				countryButton.setText(str_Country);
    			}
    		}
    	}
		else
		{
			// Any other request code resets the country to a fixed default name, written in Arabic
			// when the language is ar.
			if(AppLanguage.getLng().compareTo("ar") == 0)
			{
				str_Country= ArabicUtilities.reshape("النظام العالمي لاتصالات الأقمار المنتقلة");
				countryButton.setText(ArabicUtilities.reshape(str_Country));
			}
			else
			{
				str_Country= "Abkhazia";
				countryButton.setText(str_Country);
			}
		}
	}
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regester_user);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

		mLeftTextView = (TextView) findViewById(R.id.left_text);
		mRightTextView = (TextView) findViewById(R.id.right_text);
		
		// Each screen has its own communicator, so a request still running on a screen that was
		// turned reads its reply from the one that sent it.
		mNetworkCommunicator = new NetworkCommunicator(getApplicationContext());
		edt_UserName  		= (EditText)findViewById(R.id.edt_Reg_userName);
		edt_Fname	   		= (EditText)findViewById(R.id.edt_Reg_Fname);
		edt_Lname	   		= (EditText)findViewById(R.id.edt_Reg_Lname);
		passwordEditText		= (EditText) findViewById(R.id.passwordEditText);
		confirmPasswordEditText		= (EditText) findViewById(R.id.confirmPasswordEditText);
		edt_Email 			= (EditText)findViewById(R.id.edt_email);

		btnRegister	   		= (Button)findViewById(R.id.btn_Reg);
		tvRegisterHeading	= (TextView)findViewById(R.id.tv_Reg_Heading);


		edt_UserName.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.userId));

		passwordEditText.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.password));

		confirmPasswordEditText.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.confirmPassword));

		

		edt_Fname.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.firstName));

		edt_Lname.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.lastName));

		edt_Email.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.e_mail));

		// Reshaped once and shared by the heading and the button; onResume sets both again.
		String str_Register		= ArabicUtilities.reshape(AppLanguage.sAppLanguage.register);
		tvRegisterHeading.setText(str_Register);
		btnRegister.setText(str_Register);
		
		countryButton = (Button)findViewById(R.id.countrybutton);
		// Starts the picker with request code 0, the code onActivityResult matches.
		countryButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent in=new Intent(getApplicationContext(), CountriesActivity.class);
				startActivityForResult(in,0);
			}
		});	
	}

	/**
	 * Every check runs before any decision, so each empty or bad field shows its own error at
	 * once. The request is sent only when all checks pass. A field holding only spaces counts as
	 * empty.
	 */
	public void btn_Reg_onClick(View view) {

		/*
		 * check empty fields
		 */
		boolean fillFields = true;
		if(edt_UserName.getText().toString().trim().length() == 0){
			edt_UserName.setError(ArabicUtilities.reshape(AppLanguage.sAppLanguage.userName));
			fillFields = false;

		}
		
		if(passwordEditText.getText().toString().trim().length() == 0){
			passwordEditText.setError(ArabicUtilities.reshape(AppLanguage.sAppLanguage.password));
			fillFields = false;

		}
		
		// The mismatch is only reported when a password was entered. Both sides are compared as
		// typed, as they are sent, so outer spaces count.
		if(passwordEditText.getText().toString().trim().length() > 0 && !passwordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString()) ){
			confirmPasswordEditText.setError(ArabicUtilities.reshape(AppLanguage.sAppLanguage.confirmPassword));
			fillFields = false;
		
		}
		
		if(edt_Fname.getText().toString().trim().length() == 0){
			edt_Fname.setError(ArabicUtilities.reshape(AppLanguage.sAppLanguage.firstName));
			fillFields = false;

		}
		if(edt_Lname.getText().toString().trim().length() == 0){
			edt_Lname.setError(ArabicUtilities.reshape(AppLanguage.sAppLanguage.lastName));
			fillFields = false;
		}	
		if(edt_Email.getText().toString().trim().length() == 0){
			
			edt_Email.setError(ArabicUtilities.reshape(AppLanguage.sAppLanguage.e_mail));
			fillFields = false;
		}
		
		else if (!validateEmail(edt_Email.getText().toString().trim()) ){
			edt_Email.setError(ArabicUtilities.reshape(AppLanguage.sAppLanguage.enterValidE_mail));
			fillFields = false;
		}
		//if succeed in checking in the values of EditText 
		if(fillFields){
			/* show progress bar and connect to server */
			prog_Dialog = ProgressDialog.show(this, "", ArabicUtilities.reshape(AppLanguage.sAppLanguage.registringUser));
			// The request runs off the main thread. It reads the fields, writes the result fields,
			// and then hands control back through hHandler. The progress dialog stays up until
			// message 0 arrives.
			Thread th= new Thread(){

				public void run()
				{
					Bundle b = new Bundle();
					b.putString("userName", edt_UserName.getText().toString());
					// The password comes from the confirm field, which equals the password field
					// because the check above requires an exact match.
					b.putString("psw", confirmPasswordEditText.getText().toString());
					b.putString("fName", edt_Fname.getText().toString());
					b.putString("lName", edt_Lname.getText().toString());
					b.putString("email", edt_Email.getText().toString());
					b.putString("country", str_Country);

					if(mNetworkCommunicator.registerNewUser(b)) {
						// Server texts are matched by substring in this order and replaced with
						// the app's localized message. The first match wins, and any other reply
						// is shown as received, reshaped.
						str_ErrorCode =  mNetworkCommunicator.mParser.GetErrorCode();
						String serverReply = mNetworkCommunicator.mParser.GetErrorDescription();
//						Registration Messages Localization
						if(serverReply.contains("User has been registered successfully"))
						{
							serverReply = AppLanguage.sAppLanguage.mUserHasBeenRegisteredSuccessfully;
						}
						else if(serverReply.contains("User is not registere successfully"))
						{
							serverReply = AppLanguage.sAppLanguage.mUserIsNotRegistereSuccessfully;
						}
						else if(serverReply.contains("Invalid Email or Email does not exist"))
						{
							serverReply = AppLanguage.sAppLanguage.mInvalidEmailOrEmailDoesNotExist;
						}
						else if(serverReply.contains("User name already exists"))
						{
							serverReply = AppLanguage.sAppLanguage.mUserNameAlreadyExists;
						}
						str_ErrorDescription =ArabicUtilities.reshape(serverReply);
					} else {
						str_ErrorCode = "-1";
						str_ErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.invalidReplyFromServerOrNoNetwork);
					}

					hHandler.sendEmptyMessage(0);
				}
			};
			th.start();
		}
	}
	public void btn_Cancel_onClick(View view) {
		ResgisterActivity.this.finish();
	}

	public boolean validateEmail(String emailstring) {
		Pattern emailPattern = Pattern.compile(".+@.+\\.[a-zA-Z]+");
		Matcher emailMatcher = emailPattern.matcher(emailstring);
		return emailMatcher.matches();
	}

	private void startMain() {
		Intent intent = new Intent(this, Main.class);
		// If Main is already in the task, CLEAR_TOP closes the activities above it and brings it
		// forward, instead of adding a new copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}

	public class CountrySpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {


		//Performs an action when an item is selected
		public void onItemSelected(AdapterView<?> parent, View view,
				int pos, long id) {

			str_Country = parent.getItemAtPosition(pos).toString();


		}


		public void onNothingSelected(AdapterView parent) {



		}



		}

	@Override
	protected void onResume() {
		super.onResume();
		// Arabic places the title on the right and right-aligns every field with end ellipsis;
		// other languages use the left side. Hints are set again on each resume so the current
		// AppLanguage strings appear whenever the screen returns.
		if(AppLanguage.getLng().equalsIgnoreCase("ar")){
			mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
			mRightTextView.setVisibility(View.VISIBLE);
			mLeftTextView.setVisibility(View.GONE);
					

			edt_UserName.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.userId));
			edt_UserName.setGravity(Gravity.RIGHT);
			edt_UserName.setEllipsize(TextUtils.TruncateAt.END);	 
			
			passwordEditText.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.password));
			passwordEditText.setGravity(Gravity.RIGHT);
			passwordEditText.setEllipsize(TextUtils.TruncateAt.END);	 
			
			confirmPasswordEditText.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.confirmPassword));
			confirmPasswordEditText.setGravity(Gravity.RIGHT);
			confirmPasswordEditText.setEllipsize(TextUtils.TruncateAt.END);
				 

			edt_Fname.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.firstName));
			edt_Fname.setGravity(Gravity.RIGHT);
			edt_Fname.setEllipsize(TextUtils.TruncateAt.END);	  

			edt_Lname.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.lastName));
			edt_Lname.setGravity(Gravity.RIGHT);
			edt_Lname.setEllipsize(TextUtils.TruncateAt.END);

			edt_Email.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.e_mail));
			edt_Email.setGravity(Gravity.RIGHT);
			edt_Email.setEllipsize(TextUtils.TruncateAt.END);			 
			 
			 
			
		}else{
			mLeftTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
			 mLeftTextView.setVisibility(View.VISIBLE);
			 mRightTextView.setVisibility(View.GONE);
			
			edt_UserName.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.userId));
			edt_UserName.setGravity(Gravity.LEFT);
			

			passwordEditText.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.password));
			passwordEditText.setGravity(Gravity.LEFT);
			
			confirmPasswordEditText.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.confirmPassword));
			confirmPasswordEditText.setGravity(Gravity.LEFT);
			

			edt_Fname.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.firstName));
			edt_Fname.setGravity(Gravity.LEFT);

			edt_Lname.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.lastName));
			edt_Lname.setGravity(Gravity.LEFT);
			
			
			edt_Email.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.e_mail));
			edt_Email.setGravity(Gravity.LEFT);
			
		}
		 
		
		tvRegisterHeading.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.register));		
		btnRegister.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.register));
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A request still running must not show its reply on this closed window.
		if(prog_Dialog != null) {
			prog_Dialog.dismiss();
			prog_Dialog = null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result;
		// When this activity runs inside a parent, the parent builds the menu; otherwise tabmenu
		// is inflated here.
		if (getParent() != null) {
			result = getParent().onCreateOptionsMenu(menu);
		} else {

			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.tabmenu, menu);

			result = true;
		}
		return result;

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {

			// The settings item opens AppPreferences; any other item goes to the default handling.
			case R.id.id_Tabmenu_Settings:

			// Go to the settings
			Intent in = new Intent(getApplicationContext(),
					AppPreferences.class);
			startActivity(in);
			break;
	

			
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
