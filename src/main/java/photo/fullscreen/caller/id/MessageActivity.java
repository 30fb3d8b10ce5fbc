/*
 * Full-screen view of an incoming text message: sender, body and contact name come from static
 * fields on MessageReceiver, and colours, sizes, font and fallback theme image come from Prefs.
 * The background photo is the stored image whose contact field equals the sender's name, or the
 * chosen theme thumbnail when none matches. Reply opens an SMS compose screen for the sender and
 * cancel closes the screen.
 */
package photo.fullscreen.caller.id;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import photo.fullscreen.caller.id.prefs.Prefs;
import photo.fullscreen.caller.id.receiver.MessageReceiver;

public class MessageActivity extends Activity {
	TextView message, number,messageTime;
	Context context;
	public String phoneNumber;
	public Intent i;
	@SuppressLint("NewApi")
	ImageView imageBack;
	public TelephonyManager tm;
	ArrayList<PhoneContactNumbers> nameDb;
	StartAppAd startAppAd;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Prefs.getInstanse().loadPref(getApplicationContext());
		
		// Any exception while building the screen ends the whole app process instead of showing a
		// partial screen.
		try {
			startAppAd=new StartAppAd(this);
			StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
			setContentView(R.layout.message);
			// Each entry's phoneId holds an image file path.
			nameDb = DBManager.getInstance(getApplicationContext()).getfiles();
		
			messageTime=(TextView) findViewById(R.id.messageTime);
			Date dt = new Date();
			// Twelve-hour clock with AM/PM marker; 14:05 shows as "02:05 PM".
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
			String time = sdf.format(dt);
			imageBack=(ImageView) findViewById(R.id.imageBack);
			messageTime.setText(time);
			message = (TextView) findViewById(R.id.message);
			number=(TextView) findViewById(R.id.number);
			context = this;
			number.setText("Mobile No : "+MessageReceiver.msg_from);
			message.setText("Message  : "+MessageReceiver.msgBody);
			
			// Each colour is set twice, so messagecaller is the colour that shows.
			message.setTextColor(Prefs.getInstanse().custemcolor);
			number.setTextColor(Prefs.getInstanse().custemcolor);
			number.setTextColor(Prefs.getInstanse().messagecaller);
			message.setTextColor(Prefs.getInstanse().messagecaller);
			// The number line is four points larger than the body; with font_size 16, the number
			// gets 20 and the message 16.
			number.setTextSize(Prefs.getInstanse().font_size+4);
			message.setTextSize(Prefs.getInstanse().font_size);
			Typeface face=Typeface.createFromAsset(getAssets(), "fonts/"+Util.tts[Prefs.getInstanse().fontpos]);
			number.setTypeface(face);
			message.setTypeface(face);
			// Replaces the number text set above; a null or empty name shows "Unknown" beside the
			// raw number.
			if (MessageReceiver.name!=null&&!MessageReceiver.name.equals("")) {
				number.setText("From :"+MessageReceiver.name + " ("
						+ MessageReceiver.msg_from
						+ ")");
			} else {
				number.setText("From :Unknown ("+MessageReceiver.msg_from+")");
			}
			boolean isMatch = false;
			// The scan does not stop at a match, so if several entries match and their files
			// exist, the last one is shown.
			for (int j = 0; j < nameDb.size(); j++) {
				String contactname = nameDb.get(j).contact;
				if (MessageReceiver.name != null && MessageReceiver.name.equals(contactname)) {
					File imgFile = new File(nameDb.get(j).phoneId);
					if (imgFile.exists()) {
						Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
								.getAbsolutePath()); // setting image in
														// image view.
						isMatch=true;
						imageBack.setImageBitmap(myBitmap);
					}
				}
			}
			// With no usable photo, imageposition picks a drawable from Util.mThumbIds as the
			// background.
			if(!isMatch)
			{
				imageBack.setBackgroundResource(Util.mThumbIds[Prefs.getInstanse().imageposition]);
			}
		} catch (Exception e) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public void reply(View v) // this method is used for reply.
	{
		final Intent intent;
		String number = MessageReceiver.msg_from;
		// An sms: URI built from the sender's number opens a compose screen addressed to that
		// number.
		intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number,
				null));
		startActivity(intent);
	}

	public void cancel(View v) {
		finish();
	}
	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
}

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
}


}
