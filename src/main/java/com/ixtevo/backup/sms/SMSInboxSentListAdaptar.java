/*
 * Draws each row of a list from two parallel lists, one of texts and one of drawable ids, in the
 * row layout passed in. A row view is inflated once and its text and image views are kept in a
 * Holder stored as the view's tag; reused rows only get new text and icon.
 */
package com.ixtevo.backup.sms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

import java.util.ArrayList;

public class SMSInboxSentListAdaptar extends ArrayAdapter<String>
{
	Context ct_myContext;
	int i_RowResource;
	int i_TextId = R.id.inbox_lv_ListText;
	int i_IconId = R.id.inbox_lv_ListImage;
	ArrayList<String> al_list= new ArrayList<String>();
	ArrayList<Integer> al_Icon= new ArrayList<Integer>();
	LayoutInflater inflater;
	
	/**
	 * The fields share the caller's lists; the icon list needs an entry for every text position.
	 */
	public SMSInboxSentListAdaptar(Context context, int resource,int textViewResourceId,ArrayList<String> aTextList,ArrayList<Integer> aIconList) {
		super(context, resource,textViewResourceId, aTextList);
		ct_myContext=context;
		al_list=aTextList;
		al_Icon= aIconList;
		i_RowResource=resource;
	    inflater = (LayoutInflater)ct_myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// On a recycled row this fresh Holder is replaced by the one in the tag.
		Holder holder = new Holder();
		if(v==null)
		{
            // Inflated without a parent; the two ids looked up below must exist in every row
            // layout passed in.
            v = inflater.inflate(i_RowResource, null);
            holder.title =(TextView) v.findViewById(i_TextId);
			holder.icon = (ImageView) v.findViewById(i_IconId);
			 v.setTag(holder);
		}
		else
        {
			holder=(Holder)v.getTag();
        }
		holder.title.setText(al_list.get(position));
		// The icon is set as the view's background, not its image source.
		holder.icon.setBackgroundResource(al_Icon.get(position));	

		return v;
	}
	
	private class Holder
    {
        TextView title;
        ImageView icon;
    }

}
