/*
 * Shows a searchable list of country names and returns the tapped one to the caller. onCreate
 * picks the Arabic or the default string array by AppLanguage, binds an ArrayAdapter to
 * mShownCountriesText and fills it through filter. Every text change runs filter again over the
 * full array, and onListItemClick reads the tapped row back from that same list.
 */
package com.ixtevo.backup.sms;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ixtevo.backup.sms.en.R;

import java.util.ArrayList;

/**
 * Country picker of the registration form. The list follows the language; the search field keeps
 * the countries whose name contains the typed text. A tap returns the shown name as String extra
 * COUNTRY_NAME with RESULT_OK.
 */
public class CountriesActivity extends ListActivity {

	/**
	 * The full array for the current language; filter always starts from it, so names come back
	 * when the search text is shortened.
	 */
	String[] mCountries;
	/**
	 * The countries shown, as stored and reshaped for display; both lists pair by index.
	 */
	ArrayList<String> mShownCountries = new ArrayList<String>();
	ArrayList<String> mShownCountriesText = new ArrayList<String>();
	ArrayAdapter<String> mAdapter;
	EditText mSearchEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.countries_activity);

		mSearchEditText = (EditText) findViewById(R.id.searchEditText);
		mSearchEditText.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.Search));

		if(AppLanguage.getLng().equalsIgnoreCase("ar")) {
			mCountries = getResources().getStringArray(R.array.country_array_ar);
			mSearchEditText.setGravity(Gravity.RIGHT);
		} else {
			mCountries = getResources().getStringArray(R.array.country_array);
			mSearchEditText.setGravity(Gravity.LEFT);
		}

		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mShownCountriesText);
		setListAdapter(mAdapter);
		// Must follow the adapter's creation, since filter notifies mAdapter; an empty search
		// keeps every name, because contains("") is true.
		filter("");

		mSearchEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filter(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void filter(String text) {
		// Both sides are lowercased and the search is trimmed, so " EG " and "eg" keep the same
		// rows; the text may match anywhere in the name, not only at its start.
		String search = text.trim().toLowerCase();
		mShownCountries.clear();
		mShownCountriesText.clear();
		for(String country : mCountries) {
			if(country.toLowerCase().contains(search)) {
				mShownCountries.add(country);
				mShownCountriesText.add(ArabicUtilities.reshape(country));
			}
		}
		// The adapter holds mShownCountriesText itself, so notifying it is enough to redraw the
		// list.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The shown (reshaped) name is returned: the registration form puts it on its button as
		// it is, as it does with its own default country.
		Intent data = new Intent();
		// position counts rows of the filtered list, so it indexes mShownCountriesText, not
		// mCountries.
		data.putExtra("COUNTRY_NAME", mShownCountriesText.get(position));
		setResult(RESULT_OK, data);
		finish();
	}
}
