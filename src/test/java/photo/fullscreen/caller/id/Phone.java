package photo.fullscreen.caller.id;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.PhoneProvider;

/** Fills the phone's stand-in contacts and call log. */
public class Phone {

	/** A new, empty contacts and call-log provider. */
	public static void install() {
		Robolectric.setupContentProvider(PhoneProvider.class, "com.android.contacts;call_log");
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
