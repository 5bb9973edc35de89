/*
 * ArrayAdapter that renders two parallel string lists: each row shows the name from the first list
 * and the caption from the second list at the same position. Only the first list is handed to
 * ArrayAdapter, so its size sets the row count, and both lists are held by reference.
 */
package com.ixtevo.backup.sms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

import java.util.ArrayList;

public class ItemsOperationAdaptar extends ArrayAdapter{
	
	
	ArrayList<String> Items = new ArrayList<String>();
	ArrayList<String> ItemOperate= new ArrayList<String>();

	
	Context ct_AppContext;
	int i_RowResource;
	
	public ItemsOperationAdaptar(Context context, int resource,
			int textViewResourceId,ArrayList<String> aItems,ArrayList<String> aItemOperate) {
		super(context, resource, textViewResourceId,aItems);
		
		ct_AppContext = context;
		Items = aItems;
		ItemOperate=aItemOperate;
		i_RowResource = resource;
		
	}
	
	/**
	 * Reuses convertView when one is offered and otherwise inflates the row layout with no parent.
	 * Either text view may be absent from the layout, and ItemOperate must be at least as long as
	 * Items, or get(position) throws.
	 */
	public View getView(int position, View convertView, ViewGroup parent){
		
		View v = convertView;
		
		if(v==null){
			
			LayoutInflater vi = (LayoutInflater)ct_AppContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(i_RowResource,null);
		}
		
		TextView tv_Text = (TextView)v.findViewById(R.id.id_tv_ItemText);
		
		TextView tv_TextOperate = (TextView)v.findViewById(R.id.id_tv_ItemOperate);
		
		if(tv_Text != null)
			tv_Text.setText(Items.get(position));
		if(tv_TextOperate != null)
			tv_TextOperate.setText(ItemOperate.get(position));
		
		return v;
		
	}

}
