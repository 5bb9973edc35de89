package com.ixtevo.backup.sms;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Share
{
	
	private Bitmap getBitmapFromAsset(String strName, Activity activity) throws IOException
	{
	    AssetManager assetManager = activity.getAssets();
	    // The stream is closed only after decodeStream has read it fully.
	    InputStream istr = assetManager.open(strName);
	    Bitmap bitmap = BitmapFactory.decodeStream(istr);
	    istr.close();
	    return bitmap;
	}
	
	private String getshareText(String title, String urlKey)
	{
		// Example: title "Backup" and urlKey "k1" give "Backup\n\nk1\n\n\nShared via Smart
		// backup".
		return title 
		+ "\n" + "\n"
		+ urlKey + "\n" 
		+ "\n" + "\n" + "Shared via Smart backup";
	}
	public void share(Activity activity, String title, String urlKey, File file)
	{
	    Intent shareIntent;
	    // Stays an empty Uri if writing the icon fails, because the IOException is only printed
	    // and the intent is still sent.
	    Uri uri = Uri.parse("");
	    if(file != null && file.exists())
	    {
	        uri = Uri.parse("file://" + file.getAbsolutePath());
	    }
	    else
	    {
	    	try{
	    		Bitmap icon = getBitmapFromAsset("app_logo.png", activity);
	            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	            // PNG is lossless, so the quality value 100 has no effect on the output.
	            icon.compress(Bitmap.CompressFormat.PNG, 100, bytes);
	    	    // copy the app icon to external storage so it can be attached
	    	    File f = new File(Environment.getExternalStorageDirectory()
	    	                            + File.separator + "appicon.png");
	    	    // Does nothing if the file already exists; the FileOutputStream then overwrites
	    	    // its contents.
	    	    f.createNewFile();
	    	    //write the bytes in file
	    	    FileOutputStream fo = new FileOutputStream(f);
	    	    fo.write(bytes.toByteArray());
	    	    fo.close();
	            uri = Uri.parse("file://" + f.getAbsolutePath());
			}
			catch(IOException e){
				e.printStackTrace();}
		}
	    shareIntent = new Intent(Intent.ACTION_SEND);
	    shareIntent.setType("text/plain");
	    shareIntent.putExtra(Intent.EXTRA_SUBJECT, ArabicUtilities.reshape(activity.getTitle().toString()));
	    shareIntent.putExtra(Intent.EXTRA_TEXT, ArabicUtilities.reshape(getshareText(title,urlKey)));
	    shareIntent.putExtra(Intent.EXTRA_TITLE, ArabicUtilities.reshape(activity.getTitle().toString()));
	    shareIntent.putExtra(Intent.EXTRA_STREAM, uri); 
	    activity.startActivityForResult(Intent.createChooser(shareIntent, "Share via:"),0);
	}
}
