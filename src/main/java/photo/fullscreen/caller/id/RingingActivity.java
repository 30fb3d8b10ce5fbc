/*
 * Shows a full-screen incoming-call screen above the lock screen and lets the user answer or end
 * the call; the caller's number and name come from static fields on PhoneCallReceiver. onCreate
 * saves that caller into Prefs, picks a background photo by matching the caller name against
 * DBManager entries, and wires the two buttons. Answering sends a headset-hook key, either through
 * the input command (Lollipop and later) or a media-button broadcast (earlier). It then starts a
 * once-a-second Timer that drives textTimer and posts CustomActivity on callActionHandler. Ending
 * goes through blockCall and then opens CallLogActivity, and onDestroy cancels the Timer and
 * clears the static act reference.
 */
package photo.fullscreen.caller.id;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import photo.fullscreen.caller.id.prefs.Prefs;
import photo.fullscreen.caller.id.receiver.PhoneCallReceiver;

public class RingingActivity extends Activity {

	public static TextView textTimer;
	public static ITelephony telephonyService;
	
	private long startTime = 0L;
	private Handler myHandler = new Handler();
	long timeInMillies = 0L;
	long timeSwap = 0L;
	long finalTime = 0L;
	LinearLayout contactLay, ansLay;
	Animation animation;
	ArrayList<PhoneContactNumbers> nameDb;
	Context context;
	StartAppAd startAppAd;
	/**
	 * Static reference to the running screen; it is set in onCreate and cleared in onDestroy only
	 * while it still points at that instance.
	 */
	public static Activity act;

	ImageView anserCall;
	ImageView endCall;
	ImageView imageBack;
	LinearLayout speakerLay;
	TextView number, name;
	Timer t;
	public String phoneNumber;
	public Intent i;
	public static boolean isattendCall = false;
	/**
	 * Set to true once an answer has been sent and the follow-up screen has been scheduled.
	 */
	boolean iscall = false;
	String contactId = "";

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The flags are added once the window exists. They let the screen wake the display, stay
		// on, and show over the keyguard while the phone rings.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
		                     WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If Prefs says a call is already connected, the screen closes at once and nothing else is
		// set up.
		if (Prefs.getInstanse().iscallConnected) {
			finish();
		} else
			try {
				
				// Loaded first because the caller name is matched against these entries further
				// down.
				nameDb=DBManager.getInstance(getApplicationContext()).getfiles();
				
				startAppAd = new StartAppAd(this);
				StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
				setContentView(R.layout.ringing);
				                	                   	           
				animation = AnimationUtils.loadAnimation(this,R.anim.aa);
				// Shared Util flags are reset for this ring; isRecievedFromCustom stays false
				// until the answer button sets it.
				Util.isRecievedFromCustom=false;
				Util.isThtough=true;
				
				imageBack = (ImageView) findViewById(R.id.imageBack);
				
				ansLay = (LinearLayout) findViewById(R.id.ansLay);

				act = this;
				textTimer = (TextView) findViewById(R.id.textTimer);
				anserCall = (ImageView) findViewById(R.id.accept);
				endCall = (ImageView) findViewById(R.id.exit);
				name = (TextView) findViewById(R.id.name);
				number=(TextView)findViewById(R.id.number);
		        name.setTextColor(Prefs.getInstanse().custemcolor);
				name.setTextSize(Prefs.getInstanse().font_size);
				  number.setTextColor(Prefs.getInstanse().custemcolor);
				  number.setTextSize(Prefs.getInstanse().font_size);
				context = this;
				 number.setText(PhoneCallReceiver.incommingNumber);
			     name.setText(PhoneCallReceiver.incomingName);
				
			     // The caller is stored and persisted before matching, because the loop below
			     // compares against Prefs.getInstanse().name.
			     Prefs.getInstanse().name = PhoneCallReceiver.incomingName;
			     Prefs.getInstanse().number = PhoneCallReceiver.incommingNumber;
				Prefs.getInstanse().savePref(context.getApplicationContext());
				// These lines replace the colors and sizes set above: both labels take
				// messagecaller, and the name gets four points more than the number, so a
				// font_size of 15 gives a name of 19.
				number.setTextColor(Prefs.getInstanse().messagecaller);
				name.setTextColor(Prefs.getInstanse().messagecaller);
				number.setTextSize(Prefs.getInstanse().font_size);
				name.setTextSize(Prefs.getInstanse().font_size+4);
				// The font file is picked by fontpos from Util.tts under assets/fonts; the same
				// face is used for both labels and textTimer.
				final Typeface face = Typeface.createFromAsset(getAssets(), "fonts/"+Util.tts[Prefs.getInstanse().fontpos]);
					number.setTypeface(face);
					name.setTypeface(face);
					
				// Every entry is checked. Each one whose contact equals the caller name and whose
				// phoneId path is an existing file becomes the background, so when several match,
				// the last one wins.
				boolean isMatch=false;
				for (int j = 0; j < nameDb.size(); j++) {
					
					String contactname=nameDb.get(j).contact;
		            if(Prefs.getInstanse().name.equals(contactname)){
		            	File imgFile = new  File(nameDb.get(j).phoneId);
		                  if(imgFile.exists())
		        	              {
		        		 Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		        		          isMatch=true;
		        		        
		        		          imageBack.setImageBitmap(myBitmap);
		        		          Util.image = myBitmap;
									Util.isMatchedForBitmap = true;
		        	      }
		            }
		        	  
	          	  }
				// With no match, the background falls back to the stock thumbnail at imageposition
				// and the shared bitmap flag is cleared.
				if(!isMatch)
				{
					imageBack.setBackgroundResource(Util.mThumbIds[Prefs.getInstanse().imageposition]);
					Util.isMatchedForBitmap = false;
				}
				textTimer.setVisibility(View.INVISIBLE);
				textTimer.setTypeface(face);
				anserCall.setClickable(true);
				anserCall.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						 anserCall.startAnimation(animation);  
						// Disabling the button right away keeps a second tap from sending another
						// key or starting a second Timer.
						anserCall.setClickable(false);
						 try{
		                       
						Util.isRecievedFromCustom=true;
                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				           // A worker thread is used because exec and waitFor block until the
				           // input command exits.
				           new Thread(new Runnable() {
				               public void run() {  
				            	try {
				                  // A nonzero exit status is turned into an IOException so it
				                  // takes the same broadcast fallback as a failed exec.
				                  if (Runtime.getRuntime().exec("input keyevent " +
				                       		                 Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK)).waitFor() != 0)
				                	  throw new IOException("input refused the key event");
				                        iscall = true;
				                        // This is posted from the worker thread, but
				                        // callActionHandler was created on the UI thread, so
				                        // runCustomActivity still runs on the UI thread.
				                        // CustomActivity opens 2.5 s after answering.
				                        callActionHandler.postDelayed(runCustomActivity, 2500);
    
			                      // The Timer starts only after input succeeded. count goes up
			                      // once a second after a one-second delay. The label is set
			                      // through runOnUiThread because TimerTask runs on the Timer's
			                      // own thread; for example, count 75 shows "01:15".
			                      t= new Timer();
				                  
				                  t.scheduleAtFixedRate(new TimerTask()
				                  {
				                           public void run()
				                           { 
				                            count++;
				                             runOnUiThread(new Runnable() {
				                                  public void run() {
				                                      textTimer.setText(getDurationString(count));
				                                      }
				                                         });
				                                  }
				                     }, 1000, 1000);
				                 
				                   } catch ( IOException | InterruptedException e ) {
				                      // input could not run or refused the key, try to fall back
				                     String enforcedPerm = "android.permission.CALL_PRIVILEGED";
				                     // If input fails, a DOWN and then an UP headset-hook
				                     // media-button broadcast are sent, both limited to receivers
				                     // holding CALL_PRIVILEGED.
				                     Intent btnDown = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(
				                         Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 
				                                                      KeyEvent.KEYCODE_HEADSETHOOK));
				                     Intent btnUp = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(
				                          Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, 
				                                                         KeyEvent.KEYCODE_HEADSETHOOK)); 
				                     sendOrderedBroadcast(btnDown, enforcedPerm);
				                     sendOrderedBroadcast(btnUp, enforcedPerm);
				                  }
				                        }
						    }).start();
						 


					} else {
						// Before Lollipop, only an UP event is broadcast, and receivers need no
						// permission.
						Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
						buttonUp.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(
								KeyEvent.ACTION_UP,
								KeyEvent.KEYCODE_HEADSETHOOK));
						context.sendOrderedBroadcast(buttonUp, null);
						startTime = SystemClock.uptimeMillis();
	                  t = new Timer();
				        
	                  // This is the same one-second counter as on the newer path; the follow-up
	                  // screen is posted after 2 s here instead of 2.5 s.
	                  t.scheduleAtFixedRate(new TimerTask() {
									public void run() {
										count++;
										runOnUiThread(new Runnable() {
											public void run() {
												textTimer
														.setText(getDurationString(count));
											}
										});
									}
								}, 1000, 1000);
						callActionHandler.postDelayed(runCustomActivity,
								2000);
						iscall = true;
						
						
					}                                                                             
			  }catch(Exception e)
				{
				// Errors are only printed. The button stays unclickable because
				// setClickable(false) ran before the try.
				e.printStackTrace();
				}

						
					}
				});
				
	              // fetchContactIdFromPhoneNumber also stores the id in the contactId field, which
	              // the URI below reads. An empty result skips the photo lookup.
	              final String foundContactId = fetchContactIdFromPhoneNumber(PhoneCallReceiver.incommingNumber);
					if (foundContactId.length() > 0) {
						Uri my_contact_Uri = Uri.withAppendedPath(
								ContactsContract.Contacts.CONTENT_URI,
								String.valueOf(contactId));
						// openContactPhotoInputStream returns null when the contact has no photo,
						// so the stream is only read and closed when one exists.
						InputStream photo_stream = ContactsContract.Contacts
								.openContactPhotoInputStream(
										getContentResolver(), my_contact_Uri);
						if (photo_stream != null) {

							BufferedInputStream buf = new BufferedInputStream(
									photo_stream);
							BitmapFactory.decodeStream(buf);
							buf.close();

						}
					}

				
					
					endCall.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							endCall.startAnimation(animation);
					  	    // The call is ended through the receiver's stored context. The
					  	    // call-log screen opens next, and isCalled is set before this screen
					  	    // closes. If the call could not be ended, the screen stays.
					  	    if (!blockCall(PhoneCallReceiver.context))
					  	    	return;
					  	   
						     Intent intent = new Intent(RingingActivity.this,CallLogActivity.class);
						    startActivity(intent);
						     
						     Util.isCalled=true;
							finish();
						}
					});

			} catch (Exception e) {

				// Any exception during setup ends the whole app process, not only this screen.
				android.os.Process.killProcess(android.os.Process.myPid());
			}

	}

	/**
	 * Opens the system contacts app's entry activity by explicit component. startActivity throws
	 * ActivityNotFoundException if that component is absent. The View parameter matches the layout
	 * onClick form.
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

	@Override
	protected void onDestroy() {
		 
		// Cancelling stops the Timer thread from updating a screen that is gone.
		if (t != null) {
			t.cancel();
		}
		// The check keeps a newer screen that has already replaced act from losing its reference.
		if (act == this) {
			act = null;
		}
		super.onDestroy();
	}

	/**
	 * Splits seconds into hours, minutes and seconds. Under an hour it returns MM:SS (75 gives
	 * "01:15"); otherwise HH:MM:SS (3725 gives hours 1, minutes 2, seconds 5, so "01:02:05").
	 */
	private String getDurationString(int seconds) {

		int hours = seconds / 3600;
		int minutes = (seconds % 3600) / 60;
		seconds = seconds % 60;
		String time;
		if (twoDigitString(hours).equals("00")) {

			time = twoDigitString(minutes) + ":" + twoDigitString(seconds);

		} else
			time = twoDigitString(hours) + ":" + twoDigitString(minutes) + ":"
					+ twoDigitString(seconds);

		return time;
	}
	
	/**
	 * Pads 1 to 9 with a leading zero, returns "00" for 0, and returns 10 and up unchanged.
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
	
    // Ends the current call through the hidden ITelephony interface, and tells whether it did
    public  boolean blockCall(Context c)
    {
        // c must be non-null, because this call sits outside the try.
        TelephonyManager telephony = (TelephonyManager) c .getSystemService(Context.TELEPHONY_SERVICE);
        try
        {
            // getITelephony is not public, so it is fetched by reflection and made accessible. Any
            // failure is logged and answered false, and the call stays up.
            Class<?> cls = Class.forName(telephony.getClass().getName());
            Method m = cls.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
             telephonyService = (ITelephony) m.invoke(telephony);
            return telephonyService.endCall();
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	return false;
        }
    }

	/**
	 * Looks the number up through PhoneLookup's filter URI. The loop leaves contactId holding the
	 * last row's id; with no rows, the field keeps whatever it held before, which starts as "".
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
	 * Seconds since answering; the Timer thread increments it and the UI thread reads it for the
	 * label.
	 */
	int count = 0;
	Handler callActionHandler = new Handler();
	/**
	 * Starts CustomActivity from the application context. NEW_TASK is needed because that context
	 * is not an activity, SINGLE_TOP reuses an instance already on top, and the screen is kept out
	 * of recents.
	 */
	Runnable runCustomActivity = new Runnable() {

		@Override
		public void run() {

			Intent i = new Intent(context.getApplicationContext(),
					CustomActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.getApplicationContext().startActivity(i);

		}
	};

	@Override
protected void onResume() {
		// Button images are refreshed from rowposition on each resume, so a style picked in
		// settings shows on return.
		anserCall.setImageResource(Util.accept[Prefs.getInstanse().rowposition] );
		endCall.setImageResource(Util.decline[Prefs.getInstanse().rowposition] );
		
		super.onResume();
	}
}
