/*
 * Home screen of the caller ID app. onCreate shows a splash ad and wires six menu rows to
 * settings, the contact picker, themes, a feedback mail, sharing and another store listing. It
 * also starts a Google+ client and a background thread that reads every phone-book contact with a
 * number into the static allContactOfMyPhone list; that thread sorts the list and only then sets
 * isComplete. Prefs is loaded in onCreate, before the first-run guide check and before onResume
 * reads the chosen font index from it. Back is replaced by a rate-or-exit dialog.
 */
package photo.fullscreen.caller.id;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.GooglePlusUtil;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import photo.fullscreen.caller.id.prefs.Prefs;

/**
 * The activity is its own Google+ client listener, so the client built in onCreate calls back into
 * onConnected, onDisconnected and onConnectionFailed here.
 */
public class MainActivity extends Activity implements
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {
	private static final String TAG = MainActivity.class.getSimpleName();
	TextView callerid, theme, setting, feedbacktext, more, sharetext;
	ImageView caller_id, themes, settings, feedback, share, moreapps;
	LinearLayout callerIdLayout,themeLayout,settingLayout,feedbackLayout,shareLayout,moreAppsLayout;
	/**
	 * False from each onCreate until that instance's loader thread has filled and sorted its list,
	 * so a true value means the current list is complete.
	 */
	public static boolean isComplete;
	Intent intent;
	AlarmManager alarmManager;
	PendingIntent pendingIntent;
	Typeface face;
	/**
	 * Static, so the contact list outlives this activity object and is written from the loader
	 * thread, not the UI thread.
	 */
	public static List<PhoneContactNumbers> allContactOfMyPhone;
	Context context;
	private PlusClient mPlusClient;
	/**
	 * Request code shared by the Google+ app error dialog and the +1 button.
	 */
	private static final int REQUEST_CODE = 0;
	StartAppAd startAppAd;
	private static final String APPURL = "https://play.google.com/store/apps/details?id=photo.fullscreen.caller.id";
	PlusOneButton mPlusOneButton;
	private PlusOneButton mPbutton_standard;
	/**
	 * Request code for the resolution screen that onConnectionFailed starts.
	 */
	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startAppAd=new StartAppAd(this);
		// The SDK is initialised before the splash call and before any StartAppAd is shown.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		StartAppAd.showSplash(this, savedInstanceState,
				new SplashConfig().setTheme(SplashConfig.Theme.BLAZE)
						.setAppName("Photo Caller ID")
						.setLogo(R.drawable.mobile_icon)
						.setOrientation(SplashConfig.Orientation.PORTRAIT));
		setContentView(R.layout.demo);
		// Cleared before the new list and loader thread exist, so a reader never sees true paired
		// with an empty new list.
		isComplete = false;
		callerid = (TextView) findViewById(R.id.callerid);
		theme = (TextView) findViewById(R.id.themes);
		setting = (TextView) findViewById(R.id.setting);
		feedbacktext = (TextView) findViewById(R.id.feedbacktext);
		more = (TextView) findViewById(R.id.more);
		sharetext = (TextView) findViewById(R.id.sharetext);
		caller_id = (ImageView) findViewById(R.id.imageView1);
		themes = (ImageView) findViewById(R.id.imageView2);
		settings = (ImageView) findViewById(R.id.settingss);
		feedback = (ImageView) findViewById(R.id.imageView4);
		share = (ImageView) findViewById(R.id.imageView5);
		moreapps = (ImageView) findViewById(R.id.imageView6);
		callerIdLayout = (LinearLayout) findViewById(R.id.lay1);
		 themeLayout = (LinearLayout) findViewById(R.id.lay2);
		settingLayout = (LinearLayout) findViewById(R.id.lay3);
		 feedbackLayout = (LinearLayout) findViewById(R.id.lay4);
		shareLayout = (LinearLayout) findViewById(R.id.lay5);
		 moreAppsLayout = (LinearLayout) findViewById(R.id.lay6);
		/* Intiallising Google plus */
		mPlusClient = new PlusClient(this, this, this,
				"https://www.googleapis.com/auth/plus.me");
		mPbutton_standard = (PlusOneButton) findViewById(R.id.plus_one_button);
		// The client was just built, so the connect branch is the usual path; the else branch
		// signs out and drops the connection instead.
		if (!mPlusClient.isConnected()) {
			mPlusClient.connect();
		} else if (mPlusClient.isConnected()) {
			mPlusClient.clearDefaultAccount();
			mPlusClient.disconnect();
		}
		// Any nonzero result from checkGooglePlusApp shows the library's own dialog for that code,
		// tagged with REQUEST_CODE.
		int errorCode = GooglePlusUtil.checkGooglePlusApp(this);
		if (errorCode != 0) {
			GooglePlusUtil.getErrorDialog(errorCode, this, REQUEST_CODE)
					.show();
		}

		// The list is replaced with a new one on every onCreate. A loader thread left over from an
		// earlier instance keeps filling the old list, and only the thread filling the current
		// list sets isComplete.
		allContactOfMyPhone = new ArrayList<PhoneContactNumbers>();
		// Contact reading runs off the UI thread; the list is not synchronized, so isComplete is
		// the signal that it may be read.
		Thread t = new Thread(new Runnable() {
			public void run() {
				displayContacts();
			}
		});
		t.start();
		context = this;
		// Must run before the Prefs.dlg check below and before onResume, which indexes Util.tts
		// with the loaded fontpos.
		DBManager.getInstance(getApplicationContext()).init();
		Prefs.getInstanse().loadPref(getApplicationContext());
		settingLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every ad-bearing row shows the ad loaded earlier and then loads the next one, so
				// a fresh ad is ready for the next click.
				startAppAd.showAd();
				startAppAd.loadAd();
				intent = new Intent(getApplicationContext(),
						SettingActivity.class);
				startActivity(intent);

			}
		});
		callerIdLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caller ID row is the only menu row that opens its screen without showing an
				// ad.
				intent = new Intent(getApplicationContext(),
						ContactActivity.class);
				startActivity(intent);
			}
		});
		themeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startAppAd.showAd();
				startAppAd.loadAd();
				intent = new Intent(getApplicationContext(),
						ThemeActivity.class);
				startActivity(intent);
			}
		});
		feedbackLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startAppAd.showAd();
				startAppAd.loadAd();
				// The intent names one fixed mail app's package and compose activity, so it
				// resolves only where that app is installed.
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.setType("plain/text");
				sendIntent.setData(Uri.parse("feedback@mail.example"));
				sendIntent.setClassName("com.google.android.gm",
						"com.google.android.gm.ComposeActivityGmail");
				sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { "feedback@mail.example" });
				sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Your Feedback For Photo Caller ID");
				sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						"Insert Your Feedback Here.. :-)");
				startActivity(sendIntent);
			}
		});
		shareLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startAppAd.showAd();
				startAppAd.loadAd();
				Intent email = new Intent(Intent.ACTION_SEND);
				email.setType("text/plain");
				email.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
				email.putExtra(
						Intent.EXTRA_SUBJECT,
						"Share Photo Caller ID With Your Friends and Family...");
				email.putExtra(Intent.EXTRA_TEXT,
						"http://share.example/photocaller");

				// A chooser lets the user pick any app that accepts plain-text ACTION_SEND.
				startActivity(Intent.createChooser(email, "Share Via:"));
			}
		});
		moreAppsLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startAppAd.showAd();
				startAppAd.loadAd();
				// Opens a fixed store web page with ACTION_VIEW, so a store app or browser handles
				// it.
				Intent more = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=girlfriend.fake.call.sms"));
				startActivity(more);
			}
		});
		// dlg is 1 until the guide's OK button stores 2, so the guide shows on each launch until
		// it is acknowledged.
		if (Prefs.getInstanse().dlg==1) {
			openAlert(moreapps);
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Only failures that carry a resolution are handled; if its intent cannot be sent, the
		// client reconnects once from scratch, and failures without one are ignored.
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
			} catch (IntentSender.SendIntentException e) {
				mPlusClient.disconnect();
				mPlusClient.connect();
			}
		}
	}

	@Override
	public void onConnected() {
		mPlusClient.getAccountName();

	}

	@Override
	public void onDisconnected() {
		Log.e(TAG, "disconnected");
	}

	/**
	 * Runs on the loader thread: walks all contacts, looks up phone numbers only for those flagged
	 * as having one, and adds at most one entry per display name.
	 */
	public void displayContacts() {
		// The list that onCreate made before starting this thread; a later onCreate replaces the
		// field but not this list.
		List<PhoneContactNumbers> allContactOfMyPhone = MainActivity.allContactOfMyPhone;
		ContentResolver cr = null;
		try {
			cr = getContentResolver();

		} catch (Exception e1) {
			e1.printStackTrace();
			System.out.println("" + e1);
		}
		// Null projection, selection and sort order return every column of every contact, in the
		// provider's own order.
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, null);
		System.out.println("curcer size is " + cur.getCount());
		int contactsize = cur.getCount();
		if (contactsize > 0) {
			while (cur.moveToNext()) {
				// Phone._ID and Phone.DISPLAY_NAME carry the same column names as the Contacts
				// table, so they resolve against this cursor.
				String id = cur.getString(cur.getColumnIndex(Phone._ID));
				PhoneContactNumbers phone = new PhoneContactNumbers();
				String name = cur.getString(cur
						.getColumnIndex(Phone.DISPLAY_NAME));
				phone.name = name;
				phone.phoneId = id;
				// HAS_PHONE_NUMBER holds an integer as text; a value above zero leads to a second
				// query for that contact's phone rows.
				if (Integer
						.parseInt(cur.getString(cur
								.getColumnIndex(Phone.HAS_PHONE_NUMBER))) > 0) {
					// Selects the Phone rows whose CONTACT_ID equals this contact's id, passed as
					// a bound argument.
					Cursor pCur = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID
							+ " = ?", new String[] { id }, null);
					while (pCur.moveToNext()) {
						try {
							String no = pCur.getString(pCur.getColumnIndex(Phone.NUMBER));
							boolean isRepeat = false;
							// The same PhoneContactNumbers object stands for every number of one
							// contact, so it keeps the first one.
							if (phone.contact == null)
								phone.contact = no;
							// The very first entry skips the name scan below, since there is
							// nothing to compare against.
							if (allContactOfMyPhone.size() == 0) {
								allContactOfMyPhone.add(phone);
								continue;
							}
							// Linear scan by exact display name; for example, a contact "Ann" with
							// numbers A1 and A2 is added on A1 and skipped on A2, and any later
							// contact also named "Ann" is skipped entirely.
							for (int j = 0; j < allContactOfMyPhone.size(); j++) {
								if (allContactOfMyPhone.get(j).name.equals(name)) {
									isRepeat = true;
									break;
								}
							}
							if (!isRepeat) {
								allContactOfMyPhone.add(phone);
							}
						} catch (Exception e) {
							System.out.println("" + e);
							e.printStackTrace();
						}
					}
					pCur.close();
				}
			}
		}
		cur.close();
		// Sorting happens only after both cursors are closed, so it runs once on the full list.
		IgnoreCaseComparator icc = new IgnoreCaseComparator();
		Collections.sort(allContactOfMyPhone, icc);
		if (allContactOfMyPhone == MainActivity.allContactOfMyPhone)
			isComplete = true;
	}

	/**
	 * First-run guide; its OK button stores dlg = 2 and saves it, which stops the onCreate check
	 * from showing it again.
	 */
	private void openAlert(View view) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Guideline");
		alertDialogBuilder
				.setMessage("1. Click on \"Caller ID\" to choose Image for your contacts.\n\n2. When you get or make a phone call or get any message, it will show image on your calling screen that you select.\n\n3. It will show \"Default Images from themes\" if you don't set Image for your contacts.\n\n4. You can choose default theme from \"Theme\", which will make default image for your contacts.\n\n5. You can also activate or de-activate Full Screen Caller Id and also can Customise (Size) for the caller Name,Number and message from \"Setting\".");
		alertDialogBuilder.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Saved at once so the choice survives even if the app is killed right
						// after.
						Prefs.getInstanse().dlg = 2;
						Prefs.getInstanse().savePref(getApplicationContext());
						dialog.cancel();
						startAppAd.showAd();
						startAppAd.loadAd();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
}

	@Override
	protected void onDestroy() {
		mPlusClient.disconnect();
		super.onDestroy();
	}
	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		// Re-read on every resume so a font picked in the settings screen applies when the user
		// returns; fontpos must be a valid index into Util.tts.
		face = Typeface.createFromAsset(getAssets(), "fonts/"
				+ Util.tts[Prefs.getInstanse().fontpos]);
		callerid.setTypeface(face);
		theme.setTypeface(face);
		setting.setTypeface(face);
		feedbacktext.setTypeface(face);
		more.setTypeface(face);
		sharetext.setTypeface(face);
		// The title bar drops its default title and shows an inflated custom view carrying the
		// activity title in the chosen font.
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setDisplayShowHomeEnabled(true);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		View v = LayoutInflater.from(this).inflate(R.layout.customtitle, null);
		TextView ve = (TextView) v.findViewById(R.id.title);
		ve.setText(getTitle());
		ve.setTypeface(face);
		getActionBar().setCustomView(v);
		super.onResume();
		// The +1 button is bound to the Google+ client and the app's store page, tagged with
		// REQUEST_CODE.
		mPbutton_standard.initialize(mPlusClient,
				APPURL, REQUEST_CODE);
		startAppAd.onResume();
}

	/**
	 * Back never closes the screen directly; leaving goes through the dialog's Exit button.
	 */
	public void onBackPressed() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setIcon(R.drawable.mobile_icon);
		alertDialogBuilder.setTitle(getResources().getString(
				R.string.app_name));
		alertDialogBuilder
				.setMessage(
						"Would you like to Rate "
								+ getResources().getString(
										R.string.app_name)
								+ " on Goggle Play Store ?")
				.setCancelable(true)
				.setPositiveButton(
						getResources().getString(R.string.Rate_Now),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								startAppAd.showAd();
								startAppAd.loadAd();
								dialog.cancel();
								try {
									Intent rate = new Intent(
											Intent.ACTION_VIEW);
									// Builds a market: link from this app's own package name, so
									// it opens the store page of whatever package this build runs
									// as.
									rate.setData(Uri
											.parse("market://details?id="
													+ MainActivity.this
															.getPackageName()));
									startActivity(rate);
								} catch (Exception e) {
									Toast.makeText(getApplicationContext(),
											"Need to install Google Play..",
											Toast.LENGTH_LONG).show();
								}
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.Exit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// After finishing, it loads a rewarded-video ad and then starts
								// the launcher as a new task, so the user lands on the home
								// screen.
								finish();
								startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
								Intent intent = new Intent(Intent.ACTION_MAIN);
								intent.addCategory(Intent.CATEGORY_HOME);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						});
		alertDialogBuilder.show();
	}

	/**
	 * Sorts contacts by each entry's toString() text, ignoring case.
	 */
	class IgnoreCaseComparator implements Comparator<PhoneContactNumbers> {// for sort list in alphabetical order.

		public int compare(PhoneContactNumbers first, PhoneContactNumbers second) {

			return first.toString().compareToIgnoreCase(second.toString());

		}

	}
}
