/*
 * Handles phone-state broadcasts by reading EXTRA_STATE and the incoming number, resolving the
 * caller name into static fields, and then acting on the state. RINGING marks a possible missed
 * call, may post RingingActivity, and clears iscallConnected. OFFHOOK records that the call was
 * taken and may open CustomActivity. IDLE restores iscallConnected, finishes open call screens,
 * may show MissCallActivity, and resets the Util flags. Prefs.iscallConnected and the Util flags
 * carry state from one broadcast to the next, so the order RINGING, OFFHOOK, IDLE decides which
 * screens appear.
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
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.TelephonyManager;
import android.util.Log;

import photo.fullscreen.caller.id.CustomActivity;
import photo.fullscreen.caller.id.MissCallActivity;
import photo.fullscreen.caller.id.OutGoingActivity;
import photo.fullscreen.caller.id.RingingActivity;
import photo.fullscreen.caller.id.Util;
import photo.fullscreen.caller.id.prefs.Prefs;

public class PhoneCallReceiver extends BroadcastReceiver {

	long timeInMillies = 0L;
	long timeSwap = 0L;
	long finalTime = 0L;
	public static String incommingNumber;
	public static String incomingName;

	String name;
	/**
	 * Static because the delayed runnables below start activities through it after onReceive has
	 * returned.
	 */
	public static Context context = null;

	@Override
	public void onReceive(Context context, Intent intent) {	
		Bundle bundle = intent.getExtras();
		Prefs.getInstanse().loadPref(context.getApplicationContext());
		this.context = context;
		if(bundle != null)
		{
			if(intent.getAction().equals("android.intent.action.SCREEN_ON"))
			{}			
			String state = bundle.getString(TelephonyManager.EXTRA_STATE);
			incommingNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
			incomingName = getContactName(context, incommingNumber);			
			// Example: on the first ring after an IDLE, iscallConnected is true and isCalled is
			// false, so the ringing screen is posted 100 ms later if isIncoming is set.
			if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
				Util.isMisscall =true;
				Util.isRecieved = false;
				if(Prefs.getInstanse().isIncoming && Prefs.getInstanse().iscallConnected  && !Util.isCalled)
				{
					callActionHandler.postDelayed(runRingingActivity, 100);
				}						
				// Clearing and saving the flag stops a repeated RINGING broadcast for the same
				// call from posting the screen again. It also stops MessageReceiver from opening
				// MessageActivity while the phone rings.
				Prefs.getInstanse().iscallConnected = false;
				Prefs.getInstanse().savePref(context.getApplicationContext());			
			}
			if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
				Prefs.getInstanse().iscallConnected = true;
				Prefs.getInstanse().savePref(context.getApplicationContext());
				// isCalled is set only by OFFHOOK, so this branch covers calls that were answered
				// or dialled, and it only closes the call screens.
				if( Util.isCalled )
				{	
					if(OutGoingActivity.act != null)
						OutGoingActivity.act.finish();
					if(RingingActivity.act != null)
						RingingActivity.act.finish();
					if(CustomActivity.act != null)
						CustomActivity.act.finish();

				}
				else if(Util.isMisscall)
				{	
					if(OutGoingActivity.act != null)
						OutGoingActivity.act.finish();
					if(RingingActivity.act != null)
						RingingActivity.act.finish();
					if(CustomActivity.act != null)
						CustomActivity.act.finish();


					Prefs.getInstanse().iscallConnected = true;
					Prefs.getInstanse().savePref(context.getApplicationContext());
					// The missed-call screen opens only when RingingActivity.act is still non-null
					// at this point, so an unanswered call without a ringing screen shows nothing.
					if(RingingActivity.act != null )
					{
						RingingActivity.act.finish();
						// The application context with FLAG_ACTIVITY_NEW_TASK is used because the
						// start happens outside any Activity.
						Intent i  = new Intent(context.getApplicationContext(), MissCallActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
						context.getApplicationContext().startActivity(i);
					}			
					Util.isMissCallAccepted = false;
				}
				// The flags are reset so the next call's RINGING starts from a clean state
				// whichever branch ran.
				Util.isCalled = false;
				Util.isMisscall = false;
				Util.isRecieved = false;
			}
			if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
				// Clearing isThtough after the launch limits CustomActivity to one launch until
				// other code sets that flag again.
				if(Util.isRecievedFromCustom == false && Util.isThtough && Prefs.getInstanse().isOutgoing)
				{
					Intent i  = new Intent(context.getApplicationContext(), CustomActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.getApplicationContext().startActivity(i);
					Util.isThtough = false;
				}			
				// Setting isCalled makes the next IDLE take the answered branch instead of the
				// missed-call branch. It also blocks RingingActivity for any RINGING that arrives
				// before that IDLE.
				Util.isCalled = true;
				Util.isMisscall = false;
				Util.isRecieved =true;

				Util.isMissCallAccepted = true;
				Log.i("CallReceiver","State(OffHuck): "+state);
			}
		}		
	}	

	/**
	 * Same contract as in OutgoingCallReceiver: display name, "Unknown" with no match, or null
	 * with no cursor.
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

	Handler outGoingHandler = new Handler();
	Runnable runOutGoingActivity = new Runnable() {
		public void run() {
			Intent intentPhoneCall = new Intent(context, OutGoingActivity.class);									
			intentPhoneCall.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);					
			intentPhoneCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentPhoneCall);					
		}
	};
	Handler callActionHandler = new Handler();
	/**
	 * Reads the static context, which holds the value from the latest onReceive when this runs 100
	 * ms after being posted.
	 */
	Runnable runRingingActivity = new Runnable() {
		public void run() {

			Intent intentPhoneCall = new Intent(context, RingingActivity.class);
			intentPhoneCall.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentPhoneCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentPhoneCall);
		}
	};
}
