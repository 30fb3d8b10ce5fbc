package photo.fullscreen.caller.id;

import android.content.ContentResolver;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import photo.fullscreen.caller.id.prefs.Prefs;
import stubs.PhoneProvider;
import stubs.TelephonyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Fills the phone's stand-in contacts and call log, and builds the screens the app opens. */
public class Phone {

	/**
	 * A new, empty contacts and call-log provider, the phone's telephony service, and the app as
	 * just installed and opened once: the statics that outlive a test in this JVM are reset and
	 * the photo table is made.
	 */
	public static void install() throws Exception {
		Robolectric.setupContentProvider(PhoneProvider.class, "com.android.contacts;call_log");
		ReflectionHelpers.setStaticField(TelephonyManager.class, "sITelephony",
				new TelephonyService(RuntimeEnvironment.getApplication()));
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

	public static void contact(String name, String... numbers) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues contact = new ContentValues();
		contact.put("display_name", name);
		long id = Long.parseLong(resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact).getLastPathSegment());
		for (String number : numbers) {
			ContentValues phone = new ContentValues();
			phone.put("contact_id", id);
			phone.put("data1", number);
			resolver.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
		}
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

	/** Lets the phone run, its main thread included, until done answers true or 2 s pass. */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets the phone run until the app opens a screen, then builds that screen. */
	static <T extends Activity> T opened(Class<T> type) throws Exception {
		Intent intent = null;
		for (int i = 0; i < 100 && intent == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull("no screen opened", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
