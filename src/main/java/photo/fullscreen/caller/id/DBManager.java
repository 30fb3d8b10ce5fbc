/*
 * Stores contact entries (id, contact, name, photoId) in one SQLite table through a process-wide
 * singleton. Every public operation opens the database, runs one statement and closes it again, so
 * no connection is held between calls. init creates the table and should run before the other
 * operations. getfiles returns each row as a PhoneContactNumbers, or null if the query fails.
 */
package photo.fullscreen.caller.id;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DBManager {

	private SQLiteDatabase _db;
	private Context _ctx;

	private static DBManager _instance = null;
	private static final String DB_NAME = "hdcaller_db";
	private static final String TABLE_NAME_FILE_DETAILS = "fileDetails";
	private static final String CREATE_TABLE_FILE_DETAILS = "create table if not exists fileDetails( "
			+ "id integer primary key autoincrement, "
			+ "contact text , name text , photoId text )";

	private static final String COLUMN_ID = "id";
	private static final String COLUMN_CONTACT = "contact";
	private static final String COLUMN_NAME = "name";
	private static final String COLUMN_PHOTOP_ID = "photoId";

	private DBManager(Context ctx) {
		_ctx = ctx;
	}

	/**
	 * Lazily creates the single instance with the first context passed in; contexts passed on
	 * later calls are ignored.
	 */
	public static DBManager getInstance(Context ctx) {

		if (_instance == null) {
			_instance = new DBManager(ctx);
		}

		return _instance;
	}

	public void init() {
		openDB(_ctx);
		createTable();
		closeDB();
	}

	public void dropTableFileDetails() {
		openDB(_ctx);
		_db.execSQL("drop table " + TABLE_NAME_FILE_DETAILS);
		closeDB();
	}

	/**
	 * Open failures are only printed, and _db keeps whatever value it held before.
	 */
	private void openDB(Context ctx) {
		try {
			_db = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void closeDB() {
		if (_db != null) {
			_db.close();
		}
	}

	private void createTable() {
		_db.execSQL(CREATE_TABLE_FILE_DETAILS);
	}

	/**
	 * Writes file.id into the id column as well, so a duplicate id makes insertOrThrow throw;
	 * otherwise it returns the new row ID. The finally block closes the database on both paths.
	 */
	public long addFile(PhoneContactNumbers file) {

		ContentValues values = new ContentValues();

		values.put(COLUMN_ID, file.id);
		values.put(COLUMN_NAME, file.name);
		values.put(COLUMN_CONTACT, file.contact);
		values.put(COLUMN_PHOTOP_ID, file.phoneId);		
		openDB(_ctx);
		try {
			return _db.insertOrThrow(TABLE_NAME_FILE_DETAILS, null, values);
		} finally {
			closeDB();
		}

	}

	/**
	 * Any exception, including a missing table, yields null rather than an empty list; the
	 * database is closed either way.
	 */
	public ArrayList<PhoneContactNumbers> getfiles() {

		Cursor c;
		try {
			openDB(_ctx);

			c = _db.query(TABLE_NAME_FILE_DETAILS, null, null, null, null,
					null, null);

			return fetchFiles(c);
		} catch (Exception e) {
			return null;
		} finally {
			closeDB();
		}

	}

	private ArrayList<PhoneContactNumbers> fetchFiles(Cursor c) {

		ArrayList<PhoneContactNumbers> files = new ArrayList<PhoneContactNumbers>();

		if (c != null) {

			// Walks every row starting at the first; on an empty table isAfterLast is true at
			// once, so an empty list comes back.
			c.moveToFirst();
			while (!c.isAfterLast()) {
				PhoneContactNumbers file = new PhoneContactNumbers();
				// Reads by position: column 1 is contact and column 2 is name.
				file.id = c.getString(0);
				file.contact = c.getString(1);
				file.name = c.getString(2);
				// Column 3 is photoId, stored in the phoneId field.
				file.phoneId = c.getString(3);
				files.add(file);
				c.moveToNext();
			}
			c.close();

		}
		return files;
	}
	/**
	 * Deletes by id with a bound argument; an id that matches nothing changes no rows.
	 */
	public void deleteFile(String id) {
		openDB(_ctx);
		String sql = "delete from " + TABLE_NAME_FILE_DETAILS + " where id=?";
		_db.execSQL(sql, new Object[] { id });
		closeDB();

	}
	/**
	 * Changes only photoId and name of the row whose id matches file.id, and leaves contact as
	 * stored.
	 */
	public void updateFile(PhoneContactNumbers file) {
		openDB(_ctx);

		String sql = "update " + TABLE_NAME_FILE_DETAILS + " set photoId=?, name=?  where id= ?";
		_db.execSQL(sql, new Object[] { file.phoneId, file.name, file.id });
		closeDB();

	}

}
