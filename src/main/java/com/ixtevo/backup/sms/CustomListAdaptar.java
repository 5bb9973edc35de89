/*
 * Binds a list of SMS objects to rows that each hold one CheckedTextView. Each row shows the
 * contact name looked up from the SMS address and a check mark taken from the SMS's own marked
 * state. The list given to the constructor is shared with ArrayAdapter, so the counts and items
 * from both sides come from the same list.
 */
package com.ixtevo.backup.sms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.ixtevo.backup.sms.en.R;

import java.util.ArrayList;
import java.util.List;

public class CustomListAdaptar extends ArrayAdapter<SMS>
{

	List<SMS> mContactsFiltered;
	ArrayList<Boolean> mCheckedPositions = new ArrayList<Boolean>();
	List<SMS> mSms = new ArrayList<SMS>();
	Context mContext;
	SMSReadWrite objSmsReadWrite;
	LayoutInflater mInflater;

	public CustomListAdaptar(Context context, List<SMS> smsList,ArrayList<Boolean> checkedPositions)
	{
		// Resource ids of 0 are accepted because getView is overridden and never uses the base
		// class's row inflation.
		super(context, 0, 0, smsList);
		mContext = context;
		mCheckedPositions = checkedPositions;
		mSms = smsList;
		objSmsReadWrite = new SMSReadWrite(context);
		mInflater =LayoutInflater.from(context);
	}

	@Override
	public SMS getItem(int position)
	{
		// Reads from mSms, which is the same list the base ArrayAdapter was given.
		return mSms.get(position); 
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		ViewHolder viewHolder;

		// A row is inflated and its CheckedTextView cached only when there is no view to recycle.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.explorecontactsrow, null);
			viewHolder = new ViewHolder();
			viewHolder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.checkedTextView);
			convertView.setTag(viewHolder);

		}
		else
			viewHolder = (ViewHolder)convertView.getTag(); 

		SMS objSms = mSms.get(position);
		// The name is looked up again from the phone number on every bind.
		viewHolder.checkedTextView.setText(objSmsReadWrite.getNameByPhoneNumber(objSms.getAddress()));

		// The check state is set on every bind from SMS.isMarked, so a recycled row does not keep
		// an old check mark.
		viewHolder.checkedTextView.setChecked(objSms.isMarked());

		return convertView;
	}

	static class ViewHolder{
		CheckedTextView checkedTextView;
	}
}
