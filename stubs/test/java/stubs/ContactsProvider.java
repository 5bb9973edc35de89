/*
 * Only an exact key in NAMES matches, and only DISPLAY_NAME comes back whatever the projection;
 * the device compares numbers loosely.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import java.util.HashMap;
import java.util.Map;

/**
 * Host stand-in: the device's contacts phone lookup (content://com.android.contacts/phone_lookup/<number>),
 * which Robolectric lacks. A number gets the name a test gave it, or no row.
 */
public class ContactsProvider extends ContentProvider {
	public static final Map<String, String> NAMES = new HashMap<String, String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { PhoneLookup.DISPLAY_NAME });
		String name = NAMES.get(uri.getLastPathSegment());
		if (name != null) {
			cursor.addRow(new Object[] { name });
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
