/*
 * Shows a list of the sub-folders for one item and operation, both passed in through the launching
 * Intent, and reacts when a row is tapped. onCreate reads the "Item" and "Operation" extras and
 * shows them in the heading. It fills two parallel lists: one holds the row names, and the other
 * gives each row the same sync caption. ItemsOperationAdaptar then renders both lists by position.
 * A tap is dispatched on Operation, then on Item, then on the row text, and each branch that
 * matches shows a toast. A progress dialog is guarded by isProgressDialogActive, and hHandler
 * closes it when a message arrives, showing str_ErrorDescription in an alert for showMsg.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtevo.backup.sms.en.R;

import java.util.ArrayList;

public class ItemFolder extends Activity {
	

	/**
	 * Row names; entry i of this list and entry i of al_ItemOperationList describe row i.
	 */
	ArrayList<String> al_ItemTextList = new ArrayList<String>();
	/**
	 * Always holds two captions, but the adapter takes its row count from al_ItemTextList, so an
	 * Item matching none of the four tags gives zero rows even though this list has two entries.
	 */
	ArrayList<String> al_ItemOperationList = new ArrayList<String>();
	
	String Item="";
	String Operation="";
	
	/**
	 * Static, so every onCreate replaces it and all instances share the latest one.
	 */
	public static NetworkCommunicator myNetworkCommunicator;//object of the NetworkCommunicator for communication
	
	private Context ct;//instance variable for storing the current context
	
	ProgressDialog prog_Dialog;
	/**
	 * Keeps show_ProgressDialog from opening a second dialog and stop_ProgressDialog from
	 * cancelling when nothing is shown.
	 */
	boolean isProgressDialogActive = false;
	/**
	 * Message text used by the showMsg case of hHandler; it must be set before that message is
	 * sent.
	 */
	String str_ErrorDescription = "";
	
	/**
	 * Instance variable of the SMSReadWrite class
	 */
	SMSReadWrite objSms;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/* connect to layout */
		this.setContentView(R.layout.itemfolder);
	
		// Kept because ProgressDialog.show needs this Activity context rather than the application
		// context.
		ct = this;
		
		myNetworkCommunicator = new NetworkCommunicator(ct);//initializes the object to be used for communication
		objSms = new SMSReadWrite(this, this);//initializes the object to be Used for read write sms messages
		
		 // getExtras returns null when the Intent has no extras, so the launcher must supply both
		 // the "Item" and the "Operation" strings; a missing Item fails at the first compareTo
		 // below.
		 Bundle b = getIntent().getExtras();
		 Item = b.getString("Item");
		 Operation = b.getString("Operation");
		
		 TextView tv_Heading = (TextView) findViewById(R.id.id_tv_Heading);
		 // For example, Operation "X" and Item "Y" give the heading "X->Y".
		 tv_Heading.setText(Operation+"->"+Item);
		
		
		// compareTo(...)==0 is an exact, case-sensitive string match against the localized tag.
		if(Item.compareTo(getResources().getString(R.string.Tag_SMS))==0
				||Item.compareTo(getResources().getString(R.string.Tag_MMS))==0)
		{				
			 al_ItemTextList.add(getResources().getString(R.string.Tag_Inbox));
			 al_ItemTextList.add(getResources().getString(R.string.Tag_Sent));
		}
		else if(Item.compareTo(getResources().getString(R.string.Tag_Images))==0
				||Item.compareTo(getResources().getString(R.string.Tag_Videos))==0)
		{				
			 al_ItemTextList.add(getResources().getString(R.string.Tag_Phone_Memory));
			 al_ItemTextList.add(getResources().getString(R.string.Tag_Card_Memory));
		}
		
		 // Two identical captions, one for each of the two rows added above.
		 al_ItemOperationList.add(getResources().getString(R.string.Tag_Sync_It));
		 al_ItemOperationList.add(getResources().getString(R.string.Tag_Sync_It));		
		
		ListView lv_GetViewList = (ListView) findViewById(R.id.id_lv_ItemFolderViewList);
		/* set the divider between each item of the list view */
		lv_GetViewList.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { 
		0x00000000, 0xFFFB8200, 0x00000000 }));
		// The divider fades from transparent at both ends to opaque orange in the middle and is
		// drawn 1 pixel high.
		lv_GetViewList.setDividerHeight(1);
		// A transparent cache hint lets the layout background show through while the list scrolls.
		lv_GetViewList.setCacheColorHint(Color.TRANSPARENT);

		ItemsOperationAdaptar adapter = new ItemsOperationAdaptar(
				getApplicationContext(), R.layout.itemrow,
				R.id.id_tv_ItemText, al_ItemTextList,al_ItemOperationList);

		lv_GetViewList.setAdapter(adapter);
		lv_GetViewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// arg2 is the tapped position, and it indexes the row-name list directly.
				String selection = al_ItemTextList.get(arg2);
				System.out.println(selection);

				try {

					// Dispatch runs on Operation (KeepIt, GetIt, or anything else), then on Item,
					// then on the row text; for Images or Videos under KeepIt or GetIt no branch
					// matches and the tap has no effect.
					if(Operation.compareTo(getResources().getString(R.string.Tag_KeepIt))==0)
					{
						if(Item.compareTo(getResources().getString(R.string.Tag_SMS))==0)
						{
							if(selection.compareTo(getResources().getString(R.string.Tag_Inbox))==0)
							{
								Toast.makeText(getApplicationContext(),R.string.underConstruction_msg, Toast.LENGTH_LONG).show();
							}	
							else if(selection.compareTo(getResources().getString(R.string.Tag_Sent))==0)		
							{
								Toast.makeText(getApplicationContext(),R.string.underConstruction_msg, Toast.LENGTH_LONG).show();
							}							
						}
						else if(Item.compareTo(getResources().getString(R.string.Tag_MMS))==0)
						{
							if(selection.compareTo(getResources().getString(R.string.Tag_Inbox))==0)
							{
								Toast.makeText(getApplicationContext(),R.string.underConstruction_msg, Toast.LENGTH_LONG).show();
							}	
							else if(selection.compareTo(getResources().getString(R.string.Tag_Sent))==0)		
							{
								Toast.makeText(getApplicationContext(),R.string.underConstruction_msg, Toast.LENGTH_LONG).show();
							}								
						}	
					}
					else if(Operation.compareTo(getResources().getString(R.string.Tag_GetIt))==0)
					{
						if(Item.compareTo(getResources().getString(R.string.Tag_SMS))==0)
						{
							if(selection.compareTo(getResources().getString(R.string.Tag_Inbox))==0)
							{
								Toast.makeText(getApplicationContext(),R.string.underConstruction_msg, Toast.LENGTH_LONG).show();								
							}	
							else if(selection.compareTo(getResources().getString(R.string.Tag_Sent))==0)		
							{
								Toast.makeText(getApplicationContext(),R.string.underConstruction_msg, Toast.LENGTH_LONG).show();
							}							
						}
						else if(Item.compareTo(getResources().getString(R.string.Tag_MMS))==0)
						{
							if(selection.compareTo(getResources().getString(R.string.Tag_Inbox))==0)
							{
								Toast.makeText(getApplicationContext(),R.string.underConstruction_msg, Toast.LENGTH_LONG).show();								
							}	
							else if(selection.compareTo(getResources().getString(R.string.Tag_Sent))==0)		
							{
								Toast.makeText(getApplicationContext(),R.string.underConstruction_msg, Toast.LENGTH_LONG).show();
							}								
						}	
					}
	
							
					else
					{
						// For any other operation only Item matters, and the row tapped is
						// ignored.
						if(Item.compareTo(getResources().getString(R.string.Tag_SMS))==0)
						{							
							Toast.makeText(getApplicationContext(),R.string.underConstruction_msg, Toast.LENGTH_LONG).show();
						}
						else if(Item.compareTo(getResources().getString(R.string.Tag_MMS))==0)
						{							
							Toast.makeText(getApplicationContext(),R.string.underConstruction_msg, Toast.LENGTH_LONG).show();
						}
							
					}
					
					
				} catch (Exception ex) {
					// Closes any open progress dialog first (this does nothing when none is open),
					// then toasts the exception message.
					stop_ProgressDialog();
					Toast.makeText(getApplicationContext(),ex.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		});

	}
	
	
	/**Used to initiate the progress dialog and display into screen*/
    private void show_ProgressDialog(String msg){
    	try{
    		// Opens a dialog only if none is showing; its title is empty and its body is msg.
    		if(isProgressDialogActive==false){
	    		prog_Dialog = ProgressDialog.show(ct, "", msg);
	    		isProgressDialogActive = true;
    		}
    	}
    	catch(Exception ex){
    		
    	}
    }
    
    /**Used to terminate the progress dialog*/
    private void stop_ProgressDialog(){
    	try{
    		// Cancels only a dialog it knows is open, then clears the flag so a later show can
    		// open a new one.
    		if(isProgressDialogActive==true){
    			prog_Dialog.cancel();
    			isProgressDialogActive = false;
    		}
    	}
    	catch(Exception ex){
    		
    	}
    }
	
	/**Called when the user press menu button*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		
		// When hosted inside a parent activity, the parent builds the menu so both share one menu.
		if(getParent() != null)
			return getParent().onCreateOptionsMenu(menu);
		
		MenuInflater mif = getMenuInflater();
		mif.inflate(R.menu.tabmenu,menu );
		
	    return true;
		
	}
	
	/**Responds to user clicking menu item */
	public boolean onOptionsItemSelected(MenuItem mi){
		
		boolean returnValue = false;
		
		// Only the Settings entry is handled here, by opening AppPreferences; any other id falls
		// through to the superclass.
		switch(mi.getItemId()){
		 	case R.id.id_Tabmenu_Settings:{
		 			Intent in = new Intent( getApplicationContext() , AppPreferences.class);
		            startActivity( in );

		            returnValue = true;
		    		break;
		 	}
		}
		
		if(returnValue == false)
			returnValue = super.onOptionsItemSelected(mi);
		
		return(returnValue);
		
	}
		
	/**Message handler for status messages; shows the error description dialog
	 * and closes the progress dialog*/
	private Handler hHandler = new Handler(){
        // Created during construction of the activity, so messages run on that thread's looper,
        // which lets them touch views.
        @Override
        public void handleMessage(Message msg){
            // msg.what carries string resource ids that are used as message codes.
            switch(msg.what){
	            case R.string.showGeted_smsinbox_BackupSets:{
	
	                break;
	            }
	            case R.string.showGeted_smsSent_BackupSets:{
	                	                
	                break;
	            }
	            
	            case R.string.showMsg:
	            {
	            	 // Closes the progress dialog before building the alert so the alert is not
	            	 // covered by it.
	            	 stop_ProgressDialog();
	            	 
	            	AlertDialog.Builder builder = new AlertDialog.Builder(ItemFolder.this);
				    builder.setIcon(android.R.drawable.ic_dialog_alert);
				    builder.setTitle("MobiBackup");
				    builder.setMessage(str_ErrorDescription);
				    // The OK button only closes the alert.
				    builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				            
				        	
				        }
				    });
				    AlertDialog alertDialog = builder.create();
				    alertDialog.show();
	            	 
	            	break;
	            }
	            	
	            default:{
	            	// Any code not listed above just closes the progress dialog.
	            	stop_ProgressDialog();	            	
	            }
	            	
            }
        }
    };
	

}
