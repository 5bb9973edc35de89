/*
 * Reuses the SMS list adapter's row binding for the main menu, changing only which view ids get
 * the text and the icon.
 */
package com.ixtevo.backup.sms;

import android.content.Context;

import com.ixtevo.backup.sms.en.R;

import java.util.ArrayList;

/**
 * The menu rows (mainlistrow, mainlistrow_ar): SMSInboxSentListAdaptar's text and icon rows, with
 * the text in textViewResourceId and the icon in id_iv_MainListImage.
 */
public class MainListAdaptar extends SMSInboxSentListAdaptar
{
	public MainListAdaptar(Context context, int resource, int textViewResourceId, ArrayList<String> aTextList, ArrayList<Integer> aIconList) {
		super(context, resource, textViewResourceId, aTextList, aIconList);
		// These assignments run after the superclass constructor, so they replace whatever it
		// stored in these fields.
		i_TextId = textViewResourceId;
		i_IconId = R.id.id_iv_MainListImage;
	}
}
