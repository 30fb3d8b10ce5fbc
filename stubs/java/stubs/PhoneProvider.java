// Stand-in for the phone's Contacts and Call log providers, which this host lacks. Rows go in
// with insert() and are kept in an in-memory SQLite store; query() filters and sorts them under
// ContactsContract's and CallLog's column names. Register it for the authorities
// "com.android.contacts" and "call_log".
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class PhoneProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table contacts (_id integer primary key autoincrement, display_name text)");
		db.execSQL("create table phones (_id integer primary key autoincrement, contact_id integer, data1 text)");
		db.execSQL("create table calls (_id integer primary key autoincrement, number text, name text,"
				+ " date integer, type integer, duration integer, new integer default 1)");
		db.execSQL("create view contacts_view as select _id, display_name, exists (select 1 from phones"
				+ " where contact_id = contacts._id) as has_phone_number from contacts");
		db.execSQL("create view lookup_view as select c._id as _id, c.display_name as display_name,"
				+ " p.data1 as number from phones p join contacts c on c._id = p.contact_id");
		return true;
	}

	/** The table that holds the rows of a path, or null for a path the phone would not serve. */
	private static String table(Uri uri) {
		String path = uri.getAuthority() + uri.getPath();
		if (path.equals("com.android.contacts/contacts")) {
			return "contacts";
		}
		if (path.equals("com.android.contacts/data/phones")) {
			return "phones";
		}
		if (path.equals("call_log/calls")) {
			return "calls";
		}
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String table = table(uri);
		if ("contacts".equals(table)) {
			table = "contacts_view";
		} else if (uri.getPathSegments().size() == 2
				&& "phone_lookup".equals(uri.getPathSegments().get(0))) {
			table = "lookup_view";
			selection = "number = ?";
			selectionArgs = new String[] { uri.getLastPathSegment() };
		}
		if (table == null) {
			return null;
		}
		return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		if (table == null) {
			return null;
		}
		return ContentUris.withAppendedId(uri, db.insertOrThrow(table, null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
