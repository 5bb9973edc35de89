/*
 * Messages sit in an in-memory table of six columns, with read and date as TEXT, where the device
 * stores both as integers.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Host stand-in: the device's SMS provider (content://sms), which Robolectric lacks. Messages live
 * in an in-memory SQLite table; content://sms/inbox and /sent hold types 1 and 2, content://sms/
 * all of them, and content://sms/<id> one message.
 */
public class SmsProvider extends ContentProvider {
	private SQLiteDatabase mDb;

	@Override
	public boolean onCreate() {
		mDb = SQLiteDatabase.create(null);
		mDb.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT, read TEXT DEFAULT '0', date TEXT, type INTEGER)");
		return true;
	}

	private static int type(Uri uri) {
		String folder = uri.getLastPathSegment();
		return "inbox".equals(folder) ? 1 : "sent".equals(folder) ? 2 : 0;
	}

	private static String where(Uri uri, String selection) {
		String folder = uri.getLastPathSegment();
		// Other folders, such as draft or outbox, are read as message ids here.
		String where = folder == null ? "1" : type(uri) > 0 ? "type = " + type(uri) : "_id = " + Long.parseLong(folder);
		return selection == null ? where : where + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mDb.query("sms", projection, where(uri, selection), selectionArgs, null, null, sortOrder == null ? "_id" : sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		row.put("type", type(uri) == 0 ? 1 : type(uri));
		return Uri.withAppendedPath(Uri.parse("content://sms"), String.valueOf(mDb.insert("sms", null, row)));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mDb.delete("sms", where(uri, selection), selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mDb.update("sms", values, where(uri, selection), selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
