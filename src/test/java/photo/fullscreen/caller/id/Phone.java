package photo.fullscreen.caller.id;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import photo.fullscreen.caller.id.prefs.Prefs;
import stubs.PhoneProvider;

/** Fills the phone's stand-in contacts and call log. */
public class Phone {

	/**
	 * A new, empty contacts and call-log provider, and the app as just installed and opened once:
	 * the statics that outlive a test in this JVM are reset and the photo table is made.
	 */
	public static void install() throws Exception {
		Robolectric.setupContentProvider(PhoneProvider.class, "com.android.contacts;call_log");
		Field db = DBManager.class.getDeclaredField("_instance");
		db.setAccessible(true);
		db.set(null, null);
		DBManager.getInstance(RuntimeEnvironment.getApplication()).init();
		Prefs.getInstanse().loadPref(RuntimeEnvironment.getApplication());
		Util.isThtough = Util.isMatchedForBitmap = Util.muteOff = false;
		Util.speakerOff = true;
		Util.isRecievedFromCustom = Util.isCalled = Util.isMisscall = Util.isRecieved = false;
		RingingActivity.act = CustomActivity.act = OutGoingActivity.act = null;
		MainActivity.isComplete = false;
	}

	public static void contact(String name, String number) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues contact = new ContentValues();
		contact.put("display_name", name);
		ContentValues phone = new ContentValues();
		phone.put("contact_id", Long.parseLong(resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact)
				.getLastPathSegment()));
		phone.put("data1", number);
		resolver.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
	}

	public static void call(String number, String name, long date, int type, int seconds) {
		ContentValues call = new ContentValues();
		call.put("number", number);
		call.put("name", name);
		call.put("date", date);
		call.put("type", type);
		call.put("duration", seconds);
		RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
	}
}
