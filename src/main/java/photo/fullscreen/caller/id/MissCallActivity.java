/*
 * Full-screen view shown for a missed call: the caller's name and number are read from Prefs, and
 * colours, sizes and font come from the saved settings. The background photo is the stored image
 * whose contact field equals that name, otherwise the theme thumbnail chosen in Prefs. Reply dials
 * the number again and cancel closes the screen.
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
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import photo.fullscreen.caller.id.prefs.Prefs;

public class MissCallActivity extends Activity {
	/**
	 * Static fields shared with other classes; the code here only sets textTimer.
	 */
	public static MissCallActivity act;
	public static TextView textTimer;
	TextView miss, name, number;
	Context context;
	public static boolean isattendCall = false;
	public static ITelephony telephonyService;
	public String phoneNumber;
	public Intent i;
	ArrayList<PhoneContactNumbers> nameDb;
	ImageView endCall, anserCall, imageBack;
	StartAppAd startAppAd;
	private long startTime = 0L;
	private Handler myHandler = new Handler();
	long timeInMillies = 0L;
	long timeSwap = 0L;
	long finalTime = 0L;
	boolean iscall = false;
	String contactId = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Prefs.getInstanse().loadPref(getApplicationContext());
			// phoneId in each entry is the path of the image file.
			nameDb = DBManager.getInstance(getApplicationContext()).getfiles();
			startAppAd = new StartAppAd(this);
			StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
			setContentView(R.layout.misscall);
			textTimer = (TextView) findViewById(R.id.time);
			miss = (TextView) findViewById(R.id.miss);
			endCall = (ImageView) findViewById(R.id.exit);
			imageBack = (ImageView) findViewById(R.id.imageBack);
			name = (TextView) findViewById(R.id.name);
			number = (TextView) findViewById(R.id.number);
			name.setTextColor(Prefs.getInstanse().custemcolor);
			name.setTextSize(Prefs.getInstanse().font_size);
			number.setTextColor(Prefs.getInstanse().custemcolor);
			number.setTextSize(Prefs.getInstanse().font_size);
			context = this;
			// Name and number come from Prefs, so whatever stored them must do so before this
			// screen starts.
			number.setText(Prefs.getInstanse().number);
			name.setText(Prefs.getInstanse().name);
			number.setTextColor(Prefs.getInstanse().messagecaller);
			name.setTextColor(Prefs.getInstanse().messagecaller);
			// The number is four points larger than the name, and messagecaller overrides the
			// earlier custemcolor.
			number.setTextSize(Prefs.getInstanse().font_size + 4);
			name.setTextSize(Prefs.getInstanse().font_size);
			Typeface face = Typeface.createFromAsset(getAssets(), "fonts/"
					+ Util.tts[Prefs.getInstanse().fontpos]);
			number.setTypeface(face);
			name.setTypeface(face);
			miss.setTypeface(face);
			textTimer.setTypeface(face);
			boolean isMatch = false;
			for (int j = 0; j < nameDb.size(); j++) {
				String contactname = nameDb.get(j).contact;
				// Prefs name must be non-null here; otherwise the exception reaches the catch
				// below and the process is ended.
				if (Prefs.getInstanse().name.equals(contactname)) {
					File imgFile = new File(nameDb.get(j).phoneId);
					if (imgFile.exists()) {
						Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
								.getAbsolutePath()); // setting image in image
														// view.
						isMatch = true;
						imageBack.setImageBitmap(myBitmap);
					}
				}
			}
			// No stored image for this name, or its file is gone, so the theme thumbnail at
			// imageposition is used.
			if (!isMatch) {
				imageBack.setBackgroundResource(Util.mThumbIds[Prefs
						.getInstanse().imageposition]);
			}
			Date dt = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
			String time = sdf.format(dt);
			// textTimer shows the wall-clock time when the screen opened, in 12-hour form such as
			// "09:30 AM".
			textTimer.setText(time);
		} catch (Exception e) {
			// Any failure while building the screen ends the app process rather than leaving a
			// half-built screen.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public void reply(View v) // this method is used for reply.
	{
		// ACTION_CALL dials straight away without a confirm screen, which requires the call-phone
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + Prefs.getInstanse().number));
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
