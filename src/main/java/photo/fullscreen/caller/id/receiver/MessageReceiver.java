/*
 * Reacts to an SMS_RECEIVED broadcast by reloading Prefs, parsing each PDU in the intent extras,
 * joining their bodies into msgBody and resolving the sender's contact name. Sender, name and body
 * are published in static fields. When the Prefs flags iscallConnected and isSms are both set, it
 * then starts MessageActivity in a new task.
 */
package photo.fullscreen.caller.id.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.gsm.SmsMessage;
import android.util.Log;

import photo.fullscreen.caller.id.MessageActivity;
import photo.fullscreen.caller.id.prefs.Prefs;

public class MessageReceiver extends BroadcastReceiver
{
	public static String msg_from;
	public static String msgBody = "";
	public static String name = null;
	Context context;
	String contactName;
	public void onReceive(Context context, Intent intent)
	{
		Prefs.getInstanse().loadPref(context.getApplicationContext());
		this.context = context;
		if(intent.getAction().equals("android.intent.action.SCREEN_ON"))
		{}
		// The body is reset on every broadcast so only this message's parts are joined; for
		// example, PDUs with bodies "Hel" and "lo" give "Hello".
		msgBody = "";
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED"))
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				try
				{
					Object[] pdus = (Object[]) bundle.get("pdus");
					SmsMessage[] msgs = new SmsMessage[pdus.length];
					for (int i=0; i<msgs.length; i++){
						msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);		        
						// Each PDU overwrites msg_from and name, so the last PDU's sender is the
						// one kept.
						msg_from = msgs[i].getOriginatingAddress();				
						name = getContactName(msg_from);
						msgBody += msgs[i].getMessageBody();
					}
					if(Prefs.getInstanse().iscallConnected &&  Prefs.getInstanse().isSms)
					{
						Intent i = new Intent(context, MessageActivity.class);					
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
						name = getContactName(msg_from);
					}
				}				
				catch(Exception e){
					Log.d("Exception caught",e.getMessage());
				}
			}
		}
	}

	/**
	 * Starts from the Contacts filter URI and a "name" column, then switches to PhoneLookup's
	 * filter URI and display_name if reflection finds that class. Uses the context field, so it
	 * must run after onReceive sets it. Returns "" when no row matches.
	 */
	public String getContactName(String phoneNumber) {
		Uri mBaseUri = ContactsContract.Contacts.CONTENT_FILTER_URI;
		String[] projection = new String[] {"name"};
		try {
			Class<?> c =
					Class.forName("android.provider.ContactsContract$PhoneLookup");
			// For a static field, Field.get ignores its argument, so passing mBaseUri has no
			// effect on the result.
			mBaseUri = (Uri) c.getField("CONTENT_FILTER_URI").get(mBaseUri);
			projection = new String[] {"display_name"};
		}
		catch (Exception e) {
		}
		// Encoding keeps characters such as '+' or '#' in the number from breaking the URI path
		// segment.
		mBaseUri = Uri.withAppendedPath(mBaseUri, Uri.encode(phoneNumber));
		Cursor cursor = context.getContentResolver().query(mBaseUri,
				projection,null, null, null);		
		contactName = "";
		if (cursor.moveToFirst())
		{
			contactName = cursor.getString(0);
		}
		cursor.close();
		return contactName;	     
	}
}
