/*
 * Shows a splash screen whose background matches the saved language and applies that language
 * through AppLanguage. After 3 seconds it finishes itself and starts Login.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixtevo.backup.sms.en.R;

/**
 * The Class SplashScreen.
 */
public class SplashScreen extends Activity {

  /* (non-Javadoc)
   * @see android.app.Activity#onCreate(android.os.Bundle)
   */
  @Override public void onCreate(Bundle savedInstanceState) 
    {
      super.onCreate(savedInstanceState);
      // Must run before setContentView, or the window feature cannot be requested.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.splashscreen);
    /* The logo layout. */
    LinearLayout splashLayout = (LinearLayout) findViewById(R.id.splashLayout);
	SharedPreferences settings = getSharedPreferences("MYPREFS",MODE_PRIVATE);
	// "tvalue" defaults to "en"; only "en" and "ar" are handled, so any other value skips setLng
	// and keeps the layout's own background.
	if( settings.getString("tvalue", "en").compareTo("en")==0)
	{
		AppLanguage.setLng(settings.getString("tvalue", "en"));
		splashLayout.setBackgroundResource(R.drawable.splash);
	}
	else if( settings.getString("tvalue", "en").compareTo("ar")==0)
	{
		AppLanguage.setLng(settings.getString("tvalue", "en"));
		splashLayout.setBackgroundResource(R.drawable.splash_ar);
	}
    // Creates the language instance only when none exists, so an existing one is kept.
    if(AppLanguage.sAppLanguage == null)
    {
    	AppLanguage.sAppLanguage = AppLanguage.getLanguageInstans();
    }
      Handler hl_StartLogin = new Handler();
      // After a 3000 ms delay the splash finishes and Login starts, which keeps the splash out of
      // the back stack.
      hl_StartLogin.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
        	SplashScreen.this.finish();
        	startActivity(new Intent(SplashScreen.this, Login.class));
        }
      }, 3000);
    }
}
