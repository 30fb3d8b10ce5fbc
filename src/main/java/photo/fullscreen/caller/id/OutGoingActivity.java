/*
 * Shows a full-screen view during an outgoing call. It displays the dialed number and the name
 * from OutgoingCallReceiver, styled from Prefs, and a background picture found by matching that
 * name against the stored DBManager entries. A per-second counter shows the call's duration.
 * Buttons toggle speakerphone and microphone mute through AudioManager, open the contacts app, or
 * end the call by reflection. The static act points at this instance from onStart and onResume
 * until onDestroy clears it, and onDestroy also cancels the counter's Timer.
 */
package photo.fullscreen.caller.id;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import photo.fullscreen.caller.id.prefs.Prefs;
import photo.fullscreen.caller.id.receiver.OutgoingCallReceiver;

public class OutGoingActivity extends Activity {
	public Intent intent;
	public static Activity act;
	public String phoneNumber;
	ImageView speaker, mute;
	ImageView contacts;
	public static boolean isCancel;
	Button showpad;
	TextView textTimer;
	TextView name, number;
	Button callSpeakerOne, endCall;
	ImageView afterEndcall;
	Animation animationScale;
	Context context;
	boolean iscall = false;
	String contactId = "";
	ArrayList<PhoneContactNumbers> nameDb;
	Timer t;
	int count = 0;
	ImageView imageBack;
	StartAppAd startAppAd;

	 
	Handler callActionHandler = new Handler();
	/**
	 * Closes this screen only when Prefs reports that the call is not connected; once connected it
	 * does nothing.
	 */
	Runnable finishIfNotConnected = new Runnable() {

		@Override
		public void run() {
			if (!Prefs.getInstanse().iscallConnected) {
				finish();
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Any exception during setup, such as a bad font or picture index, kills the whole app
		// process instead of leaving a half-built screen.
		try{
			startAppAd = new StartAppAd(this);
			StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.outgoing);
		
		animationScale = AnimationUtils.loadAnimation(this, R.anim.aa);
		textTimer = (TextView) findViewById(R.id.textTimer);
		imageBack = (ImageView) findViewById(R.id.imageBack);
	 
		// Settings are loaded before any Prefs field is read below, so colors, sizes, font and
		// picture indices reflect the stored values.
		Prefs.getInstanse().loadPref(getApplicationContext());
		nameDb = DBManager.getInstance(getApplicationContext()).getfiles();
		speaker = (ImageView) findViewById(R.id.speaker);
		mute = (ImageView) findViewById(R.id.mute);
		contacts = (ImageView) findViewById(R.id.contacts);
		name = (TextView) findViewById(R.id.name);
		number = (TextView) findViewById(R.id.number);

		// These colors and sizes are replaced further down: both views end in the messagecaller
		// color, and number's text is 4 larger than font_size (for example, 18 becomes 22).
		name.setTextColor(Prefs.getInstanse().custemcolor);
		name.setTextSize(Prefs.getInstanse().font_size);
		number.setTextColor(Prefs.getInstanse().custemcolor);
		number.setTextSize(Prefs.getInstanse().font_size);

		afterEndcall = (ImageView) findViewById(R.id.aftercallend);
		context = this;
		// The name view gets the dialed number and the number view gets the receiver's name
		// string.
		name.setText(Prefs.getInstanse().outgoingnumber);
		number.setText(OutgoingCallReceiver.OutgoingName);

		number.setTextColor(Prefs.getInstanse().messagecaller);
		name.setTextColor(Prefs.getInstanse().messagecaller);

		number.setTextSize(Prefs.getInstanse().font_size + 4);
		name.setTextSize(Prefs.getInstanse().font_size);

		// fontpos indexes Util.tts for a file under assets/fonts; an index outside the array
		// throws into the catch below.
		Typeface face = Typeface.createFromAsset(getAssets(),	"fonts/" + Util.tts[Prefs.getInstanse().fontpos]);
		number.setTypeface(face);
		name.setTypeface(face);
		textTimer.setTypeface(face);

		// Ends the active call through the hidden telephony interface, then closes this screen;
		// it stays while the call could not be ended.
		afterEndcall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					afterEndcall.startAnimation(animationScale);
					if (blockCall(OutGoingActivity.this))
						finish();
				} catch (Exception e) {
				}
			}
		});

		// Timer ticks on a background thread every 1000 ms after a 1 s delay; the text is posted
		// to the UI thread because views may only be changed there. After 75 ticks it shows
		// "01:15".
		t = new Timer();
		t.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				count++;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						textTimer.setText(getDurationString(count));
					}
				});
			}
		}, 1000, 1000);
		
		// The lookup fills the contactId field as a side effect.
		fetchContactIdFromPhoneNumber(Prefs.getInstanse().outgoingnumber);			
		boolean isMatch = false;
		// Every entry whose contact equals the receiver's name and whose file exists is decoded,
		// so with several matches the last one stays shown; isMatch is set only when a file was
		// found.
		for (int j = 0; j < nameDb.size(); j++) {
			String contactname = nameDb.get(j).contact;

			if (OutgoingCallReceiver.OutgoingName.equals(contactname)) {
				File imgFile = new File(nameDb.get(j).phoneId);	
				
				if (imgFile.exists()) {
					Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
					isMatch = true;
					imageBack.setImageBitmap(myBitmap);
				} 
			}
		}
		// With no stored image, the background comes from Util.mThumbIds at the saved
		// imageposition.
		if(!isMatch){
			imageBack.setBackgroundResource(Util.mThumbIds[Prefs.getInstanse().imageposition]);
		}
		}catch(Exception e)
		{
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * Back is swallowed, so this screen stays until the call is ended or another screen covers it.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Starts the system contacts entry component by explicit name; startActivity throws
	 * ActivityNotFoundException on a device without it.
	 */
	public void contacts(View v) {
		Intent i = new Intent();
		i.setComponent(new ComponentName("com.android.contacts",	"com.android.contacts.DialtactsContactsEntryActivity"));
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		startActivity(i);
	}

	/**
	 * Hours appear only when nonzero: 3725 gives 1 h, 2 min, 5 s, so "01:02:05", while 75 gives
	 * "01:15".
	 */
	private String getDurationString(int seconds) {

		int hours = seconds / 3600;
		int minutes = (seconds % 3600) / 60;
		seconds = seconds % 60;
		String time = "";
		if (twoDigitString(hours).equals("00")) {
			time = twoDigitString(minutes) + ":" + twoDigitString(seconds);
		} else {
			time = twoDigitString(hours) + ":" + twoDigitString(minutes) + ":"
					+ twoDigitString(seconds);
		}
		return time;
	}

	/**
	 * Pads a single digit with a leading zero (7 gives "07"); two or more digits are returned as
	 * they are (123 gives "123").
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
	 * Set on each blockCall from the reflected getITelephony result; static, so all instances
	 * share it.
	 */
	public static ITelephony telephonyService;

	/**
	 * Reaches ITelephony by reflection on TelephonyManager's private getITelephony, and tells
	 * whether the call was ended; any failure is printed and the call stays up.
	 */
	public boolean blockCall(Context c) {
		TelephonyManager telephony = (TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Class<?> cls = Class.forName(telephony.getClass().getName());
			Method m = cls.getDeclaredMethod("getITelephony");
			m.setAccessible(true);
			telephonyService = (ITelephony) m.invoke(telephony);
			return telephonyService.endCall();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The static Util.speakerOff flag records the current state and flips on each tap; the call
	 * audio mode is set before every toggle.
	 */
	public void speaker(View v) {
		AudioManager audioManager = (AudioManager) OutGoingActivity.this.getSystemService(Context.AUDIO_SERVICE);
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
	 * Same toggle pattern as speaker: when Util.muteOff is true the microphone is unmuted and the
	 * flag cleared, otherwise it is muted and the flag set.
	 */
	public void mute(View v) {
		AudioManager audioManager = (AudioManager) OutGoingActivity.this.getSystemService(Context.AUDIO_SERVICE);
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
	 * The number is URI-encoded so characters such as '+' or '#' survive in the path; each result
	 * row overwrites contactId, so the last row's _ID is kept, and no match leaves the previous
	 * value, initially "".
	 */
	public String fetchContactIdFromPhoneNumber(String phoneNumber) {

		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNumber));

		Cursor cursor = getContentResolver().query(uri,
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID },
				null, null, null);
		
		if (cursor.moveToFirst()) {
			do {
				contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));

			} while (cursor.moveToNext());
		}
		cursor.close();
		return contactId;

	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the tick thread, which would otherwise keep counting and posting to
		// this screen after it is gone.
		if (t != null) {
			t.cancel();
		}
		// Clears act only while it still points here, so a newer instance registered in its own
		// onStart or onResume is not wiped.
		if (act == this) {
			act = null;
		}
		super.onDestroy();

	}

	@Override
	protected void onStart() {
		// Publishing in both onStart and onResume keeps act pointing at the visible instance.
		act = OutGoingActivity.this;

		super.onStart();

	}

	@Override
	public void onResume() {
		act = OutGoingActivity.this;
		// The end-call icon is reloaded from rowposition on every resume, picking up a choice
		// changed while this screen was paused.
		afterEndcall.setImageResource(Util.endcall[Prefs.getInstanse().rowposition]);
		super.onResume();
		startAppAd.onResume();
	}

}
