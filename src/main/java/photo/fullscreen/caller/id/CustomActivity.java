/*
 * Shows a full-screen in-call screen. On creation it closes any open outgoing or ringing screen,
 * registers itself in the static act, and styles the caller's name and number from saved
 * preferences. It also picks a background image and starts a once-a-second timer that shows the
 * elapsed call time. Buttons wired from the layout toggle mute and speakerphone, open the contacts
 * app, and end the call through reflection on the telephony manager. The window shows over the
 * lock screen and back presses are ignored; onDestroy stops the timer and clears act only when it
 * still points at this instance.
 */
package photo.fullscreen.caller.id;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import photo.fullscreen.caller.id.prefs.Prefs;
import photo.fullscreen.caller.id.receiver.PhoneCallReceiver;

@SuppressLint("NewApi")
public class CustomActivity extends Activity {
	Button showpad;
	Button callSpeakerOne;
	Button endCall;
	public Intent intent;
	ImageView mute, contacts, speaker;
	ImageView imageBack;
	boolean iscall = false;
	TextView name, number;
	ImageView afterEndcall;
	Context context;
	/**
	 * Seconds elapsed since the timer started; only the timer thread increments it, and each tick
	 * posts the new value to the UI thread for display.
	 */
	int count = 0;

	Timer t;
	public static boolean isCancel;
	ArrayList<PhoneContactNumbers> nameDb;
	private Handler myHandler = new Handler();
	StartAppAd startAppAd;
	TextView textTimer;
	String contactId = "";
	/**
	 * Static handle to the most recently created instance; set in onCreate and cleared in
	 * onDestroy only if it still refers to that instance.
	 */
	public static Activity act;
	long timeInMillies = 0L;
	long timeSwap = 0L;
	long finalTime = 0L;
	private long startTime = 0L;

	@SuppressLint({ "NewApi", "CutPasteId" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup kills the whole process rather than leaving a half-built
		// screen.
		try {
			startAppAd = new StartAppAd(this);
			StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
			setContentView(R.layout.outgoing);
			textTimer = (TextView) findViewById(R.id.textTimer);
			// Finishes any outgoing or ringing screen still open, so only this in-call screen
			// remains.
			if (OutGoingActivity.act != null) {
				OutGoingActivity.act.finish();
			}
			if (RingingActivity.act != null) {
				RingingActivity.act.finish();
			}

			act = this;
			Util.isThtough = false;

			imageBack = (ImageView) findViewById(R.id.imageBack);
			mute = (ImageView) findViewById(R.id.mute);
			Prefs.getInstanse().loadPref(getApplicationContext());
			nameDb = DBManager.getInstance(getApplicationContext()).getfiles();
			speaker = (ImageView) findViewById(R.id.speaker);
			contacts = (ImageView) findViewById(R.id.contacts);
			name = (TextView) findViewById(R.id.name);
			number = (TextView) findViewById(R.id.number);
			name.setTextColor(Prefs.getInstanse().custemcolor);
			name.setTextSize(Prefs.getInstanse().font_size);
			number.setTextColor(Prefs.getInstanse().custemcolor);
			number.setTextSize(Prefs.getInstanse().font_size);

			afterEndcall = (ImageView) findViewById(R.id.aftercallend);
			context = this;
			name.setText(Prefs.getInstanse().number);
			number.setText(Prefs.getInstanse().name);

			// These settings override the colour and size set just above: both texts end up in the
			// messagecaller colour, with the number four sp larger than the name.
			number.setTextColor(Prefs.getInstanse().messagecaller);
			name.setTextColor(Prefs.getInstanse().messagecaller);
			number.setTextSize(Prefs.getInstanse().font_size + 4);
			name.setTextSize(Prefs.getInstanse().font_size);

			// The font file name comes from Util.tts indexed by the saved font position, and the
			// same typeface is used for the name, number and timer.
			Typeface font = Typeface.createFromAsset(getAssets(), "fonts/"
					+ Util.tts[Prefs.getInstanse().fontpos]);

			number.setTypeface(font);
			name.setTypeface(font);
			textTimer.setTypeface(font);

			afterEndcall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only ends the call when the receiver has kept a context; otherwise, or when
					// the call could not be ended, the tap does nothing and the screen stays open.
					if (PhoneCallReceiver.context != null) {
						if (blockCall(PhoneCallReceiver.context))
							finish();
					}

				}
			});

			// Uses the bitmap in Util.image when Util.isMatchedForBitmap is set, otherwise a
			// built-in drawable chosen by the saved image position. The flag is reset afterwards,
			// so a later screen uses the bitmap only if the flag is set again.
			if (Util.isMatchedForBitmap) {
				imageBack.setImageBitmap(Util.image);
			} else {
				imageBack
						.setBackgroundResource(Util.mThumbIds[Prefs
								.getInstanse().imageposition]);
			}
			Util.isMatchedForBitmap = false;

			// The first tick comes one second after creation and then one every second. The
			// counter changes on the timer thread, but the text is set on the UI thread, because
			// views may only be touched there.
			t = new Timer();
			t.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {

					count = count + 1;
					runOnUiThread(new Runnable() {
						public void run() {
							textTimer.setText(getDurationString(count));
						}
					});
				}
			}, 1000, 1000);

		} catch (Exception e) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	/**
	 * Toggles the microphone using Util.muteOff as the current state; each tap flips the mute
	 * setting, the icon and the flag together.
	 */
	public void mute(View v) {
		AudioManager audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_IN_CALL);

		if (Util.muteOff) {
			audioManager.setMicrophoneMute(false);
			mute.setImageResource(R.drawable.icon_muteon);
			Util.muteOff = false;
		} else {
			audioManager.setMicrophoneMute(true);
			mute.setImageResource(R.drawable.icon_muteoff);
			Util.muteOff = true;
		}

	}

	/**
	 * Formats a second count as mm:ss, or as hh:mm:ss once an hour is reached. For example, 3725
	 * gives 1 hour, 2 minutes and 5 seconds, so "01:02:05", while 125 gives "02:05".
	 */
	private String getDurationString(int seconds) {
		int hours = seconds / 3600;
		int minutes = (seconds % 3600) / 60;
		seconds = seconds % 60;

		String timeString;

		if (twoDigitString(hours).equals("00")) {
			timeString = twoDigitString(minutes) + ":"
					+ twoDigitString(seconds);
		} else {
			timeString = twoDigitString(hours) + ":" + twoDigitString(minutes)
					+ ":" + twoDigitString(seconds);
		}
		return timeString;
	}

	/**
	 * Pads values below ten with a leading zero, so 7 becomes "07". Values of ten and up, such as
	 * 42 or 120, come back unchanged.
	 */
	private String twoDigitString(int number) {
		if (number == 0) {
			return "00";
		}
		if (number / 10 == 0) {
			return "0" + number;
		}
		return String.valueOf(number);
	}

	/**
	 * Opens the contacts app by explicit component name rather than through an intent filter.
	 */
	public void contacts(View v) {
		Intent i = new Intent();
		i.setComponent(new ComponentName("com.android.contacts",
				"com.android.contacts.DialtactsContactsEntryActivity"));
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		startActivity(i);
	}

	/**
	 * Holds the telephony interface obtained by the most recent blockCall.
	 */
	public static ITelephony telephonyService;

	/**
	 * Returns true only when endCall reports that the call ended; the afterEndcall listener
	 * finishes the screen only on true.
	 */
	public boolean blockCall(Context c) {
		TelephonyManager telephony = (TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Reaches the hidden getITelephony method by reflection; any failure is logged and
			// answered false, and the call stays up.
			Class<?> cls = Class.forName(telephony.getClass().getName());
			Method m = cls.getDeclaredMethod("getITelephony");
			m.setAccessible(true);
			telephonyService = (ITelephony) m.invoke(telephony);
			return telephonyService.endCall(); // Reject the call
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The back press is swallowed, so the in-call screen cannot be dismissed that way.
	 */
	@Override
	public void onBackPressed() {
		return;
	}

	/**
	 * Toggles speakerphone the same way mute works, keeping the state in Util.speakerOff.
	 */
	public void speaker(View v) {
		AudioManager audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_IN_CALL);

		if (Util.speakerOff) {
			audioManager.setSpeakerphoneOn(true);
			speaker.setImageResource(R.drawable.icon_speakeroff);
			Util.speakerOff = false;
		} else {
			audioManager.setSpeakerphoneOn(false);
			speaker.setImageResource(R.drawable.icon_speakeron);
			Util.speakerOff = true;
		}

	}

	/**
	 * Looks up contacts matching the number. When several rows match, the loop leaves the last
	 * row's ID in contactId; when none match, the field keeps its previous value.
	 */
	public String fetchContactIdFromPhoneNumber(String phoneNumber) {
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNumber));

		Cursor cursor = getContentResolver().query(uri,
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID },
				null, null, null);
		if (cursor.moveToFirst()) {
			do {
				contactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.PhoneLookup._ID));
			} while (cursor.moveToNext());
		}
		cursor.close();

		return contactId;
	}

	/**
	 * Passes pause and resume on to the StartApp ad object so it follows the activity lifecycle.
	 */
	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();

	}

	@Override
	protected void onDestroy() {
		// Cancels the timer so its thread stops updating a destroyed screen.
		if (t != null) {
			t.cancel();
		}
		if (act == this) {
			act = null;
		}

		super.onDestroy();

	}

	@Override
	public void onResume() {
		// Refreshes the end-call button image from the saved row position each time the screen
		// returns to the foreground.
		afterEndcall.setImageResource(Util.endcall[Prefs.getInstanse().rowposition]);
		super.onResume();
		startAppAd.onResume();

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Shows the window over the lock screen, turns the display on, dismisses a non-secure
		// keyguard and keeps the screen awake during the call.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

}
