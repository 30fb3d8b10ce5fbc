/*
 * Reacts to a broadcast with extras by saving the dialled number from EXTRA_PHONE_NUMBER into
 * Prefs and resolving its contact name into the static OutgoingName. It then registers a fresh
 * MyPhoneStateListener for call-state changes. The listener sets and saves iscallConnected on IDLE
 * and OFFHOOK. On OFFHOOK with isOutgoing enabled, it posts runOutGoingActivity to open
 * OutGoingActivity 550 ms later. Both the runnable and the listener read the static context, which
 * onReceive assigns first.
 */
package photo.fullscreen.caller.id.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import photo.fullscreen.caller.id.OutGoingActivity;
import photo.fullscreen.caller.id.Util;
import photo.fullscreen.caller.id.prefs.Prefs;

public class OutgoingCallReceiver extends BroadcastReceiver {
	public boolean isoutgoing = false;
	long timeInMillies = 0L;
	long timeSwap = 0L;
	long finalTime = 0L;
	private long startTime = 0L;

	/**
	 * Static so that the runnable and the listener, which outlive onReceive, can still start
	 * activities and save Prefs.
	 */
	public static Context context;
	public static String OutgoingName;
	public static boolean isConnect = false;
	// The listener of the last outgoing call; the next call's listener replaces it.
	private static PhoneStateListener lastListener;

	private Handler myHandler = new Handler();

	int seconds;
	int minutes;

	Handler callActionHandler = new Handler();
	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the context is a receiver context, not an Activity.
	 */
	Runnable runOutGoingActivity = new Runnable() {

		public void run() {		
			Intent intentPhoneCall = new Intent(context, OutGoingActivity.class);
			intentPhoneCall.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentPhoneCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentPhoneCall);
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("APP", "ACTION:" + intent.getAction());
		OutgoingCallReceiver.context = context;
		Prefs.getInstanse().loadPref(context.getApplicationContext());
		Bundle bundle = intent.getExtras();
		// Broadcasts without extras are ignored, so no number is stored and no listener is
		// registered.
		if(bundle != null){			

			Prefs.getInstanse().outgoingnumber =intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
			Prefs.getInstanse().savePref(context.getApplicationContext());
			OutgoingName = getContactName(context, Prefs.getInstanse().outgoingnumber);
			PhoneStateListener phoneListener = new MyPhoneStateListener();
			TelephonyManager telephonyManager = (TelephonyManager)
					context.getSystemService(Context.TELEPHONY_SERVICE);
			// Unregistering the previous listener leaves a single active listener. Without this,
			// each outgoing call would add another listener, and IDLE and OFFHOOK handling would
			// run once per registered listener. lastListener is static, so this works across
			// receiver instances in the same process.
			if (lastListener != null)
				telephonyManager.listen(lastListener, PhoneStateListener.LISTEN_NONE);
			lastListener = phoneListener;
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);			
		}		
	}

	/**
	 * Returns the first matching display name, "Unknown" when the lookup finds no row, and null
	 * when the query returns no cursor.
	 */
	String getContactName(Context context, String phone)
	{
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone)), 
				new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup._ID},
				null, 
				null, 
				null);
		String contactName = null;
		if(cursor != null)
		{
			if(cursor.moveToFirst())
			{
				contactName = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
			}
			else
				contactName = "Unknown";
			cursor.close();
		}
		return contactName;
	}

	public class MyPhoneStateListener extends PhoneStateListener {

		/**
		 * IDLE and OFFHOOK both set iscallConnected, as PhoneCallReceiver's IDLE does; the flag is
		 * saved each time so later receivers that reload Prefs see it.
		 */
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				Prefs.getInstanse().iscallConnected = true;
				Prefs.getInstanse().savePref(context.getApplicationContext());
				// IDLE also clears Util.isSecondTime, so the next call starts with that flag
				// reset.
				Util.isSecondTime =false;				
				Log.d("DEBUG", "IDLE");
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:		
				if(Prefs.getInstanse().isOutgoing)
				{
					// The activity is started on the handler's thread after a delay rather than
					// directly inside the callback.
					callActionHandler.postDelayed(runOutGoingActivity, 550);
				}
				Log.d("DEBUG", "OFFHOOK");
				Prefs.getInstanse().iscallConnected = true;
				Prefs.getInstanse().savePref(context.getApplicationContext());
				startTime = SystemClock.uptimeMillis();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				Log.d("DEBUG", "RINGING");
				break;
			default:
				break;
			}
		}
	}	
}
