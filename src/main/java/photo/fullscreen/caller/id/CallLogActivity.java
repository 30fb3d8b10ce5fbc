/*
 * Shows the phone's call log in an expandable list, grouped by phone number, with an extra first
 * entry for the current caller built from saved preferences. onCreate builds that entry, shows a
 * blocking progress dialog and starts a worker thread that reads the call log provider, newest
 * first, into Call objects. Back on the UI thread it keeps the first Call per contact as a group
 * header. getAllList then files every Call with that contact under its header before the adapter
 * is set and the dialog dismissed.
 */
package photo.fullscreen.caller.id;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import photo.fullscreen.caller.id.adapter.CustemContactAdapter;
import photo.fullscreen.caller.id.adapter.ExpandableListAdapter;
import photo.fullscreen.caller.id.model.Call;
import photo.fullscreen.caller.id.prefs.Prefs;

public class CallLogActivity extends Activity {

	ExpandableListView expandableListView;
	ProgressDialog dia;
	/**
	 * Filled on the worker thread and read only in the UI runnable posted after the loop ends;
	 * element 0 is the caller entry, so it heads its contact's group.
	 */
	List<Call> callLogs;
	CustemContactAdapter ada;
	EditText editText;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// These flags let the activity appear over the lock screen, dismiss the keyguard and wake
		// the display.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

	}

	StartAppAd startAppAd;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startAppAd = new StartAppAd(this);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.calllog);
		// Preferences must be loaded before fontpos, name and number are read below.
		Prefs.getInstanse().loadPref(getApplicationContext());
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.customtitle, null);
		TextView ve = ((TextView) v.findViewById(R.id.title));
		ve.setText(this.getTitle());
		ve.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/" + Util.tts[Prefs.getInstanse().fontpos]));
		getActionBar().setCustomView(v);

		dia = new ProgressDialog(this);
		dia.setCancelable(false);
		dia.setMessage("Please wait");
		callLogs = new ArrayList<Call>();
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
		df.format(c.getTime());
		Call call = new Call();
		// A stored name of "Unknown" is replaced by the stored number as the label.
		if (Prefs.getInstanse().name.equals("Unknown")) {
			call.name = Prefs.getInstanse().number;
		} else {
			call.name = Prefs.getInstanse().name;
		}
		call.callType = "Incoming";

		// The date field holds clock time such as "03:07 PM", while the time field holds relative
		// text, matching what getCallDetails fills in.
		call.date = getCurrentTimeFormat("hh:mm a");
		call.time = "0 second ago";
		call.duration = "-Na-";
		call.contact = Prefs.getInstanse().number;
		callLogs.add(call);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		expandableListView.setOnGroupExpandListener(new OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
			}
		});
		expandableListView
				.setOnGroupCollapseListener(new OnGroupCollapseListener() {
					@Override
					public void onGroupCollapse(int groupPosition) {
					}
				});

		expandableListView.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				return false;
			}
		});
		// The dialog cannot be cancelled by the user and is dismissed only when the adapter has
		// been set.
		dia.show();
		// The provider query and row parsing run off the UI thread.
		final Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				getCallDetails();
			}
		});
		t.start();

	}

	public void cancel(View v) {
		finish();
	}

	/**
	 * ACTION_CALL dials directly rather than opening the dialer, which needs the CALL_PHONE
	 * permission.
	 */
	public void Call(String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ number));
		startActivity(intent);
	}

	private String getCurrentTimeFormat(String timeFormat) {
		SimpleDateFormat df = new SimpleDateFormat(timeFormat);
		Calendar c = Calendar.getInstance();
		String formattedDate = df.format(c.getTime());

		return formattedDate;
	}

	/**
	 * Formats only hour, minute and AM/PM; java.sql.Date is used here as a java.util.Date holding
	 * epoch milliseconds.
	 */
	public String convertDateFromLongToCompleteString(long date) {
		Date d = new Date(date);

		SimpleDateFormat dateformat = new SimpleDateFormat("hh:mm a");

		String formattedDateFromLong = dateformat.format(d);

		return formattedDateFromLong;
	}

	private void getCallDetails() {

		// Newest-first order makes each contact's first row its latest call, and that row becomes
		// the group header.
		String strOrder = android.provider.CallLog.Calls.DATE + " DESC";

		Cursor cur = getContentResolver().query(CallLog.Calls.CONTENT_URI,
				null, null, null, strOrder);

		while (cur.moveToNext()) {
			String callNumber = cur.getString(cur
					.getColumnIndex(CallLog.Calls.NUMBER));
			String callName = cur.getString(cur
					.getColumnIndex(CallLog.Calls.CACHED_NAME));
			String callDate = cur.getString(cur
					.getColumnIndex(CallLog.Calls.DATE));
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
			formatter.format(new Date(Long.parseLong(callDate)));
			String callType = cur.getString(cur
					.getColumnIndex(CallLog.Calls.TYPE));

			cur.getString(cur.getColumnIndex(CallLog.Calls.NEW));

			// DURATION is stored as seconds in string form, such as "65", which becomes "01:05".
			String duration = getDurationString(Integer.parseInt(cur
					.getString(cur.getColumnIndex(CallLog.Calls.DURATION))));
			// Relative text like "5 minutes ago", computed to second resolution against the
			// current time.
			String time = (String) DateUtils.getRelativeTimeSpanString(
					Long.parseLong(callDate), System.currentTimeMillis(),
					DateUtils.SECOND_IN_MILLIS);
			String dateReal = convertDateFromLongToCompleteString(Long
					.parseLong(callDate));

			// Rejected calls are labelled Incoming, and any type not listed keeps its numeric
			// string as the label.
			switch (Integer.parseInt(callType)) {
			case CallLog.Calls.OUTGOING_TYPE:
				callType = "Outgoing";
				break;

			case CallLog.Calls.INCOMING_TYPE:
				callType = "Incoming";
				break;

			case CallLog.Calls.MISSED_TYPE:
				callType = "Missed";
				break;
			case CallLog.Calls.REJECTED_TYPE:
				callType = "Incoming";
				break;
			}
			Call call = new Call();
			// With no cached name, such as an unsaved number, the number itself is shown.
			if (callName == null || callName.equals("")) {
				callName = callNumber;
			}
			call.name = callName;
			call.callType = callType;

			call.date = dateReal;
			call.time = time;
			call.duration = duration;
			call.contact = callNumber;
			callLogs.add(call);
		}
		System.out.println();
		runOnUiThread(new Runnable() {
			public void run() {

				// Keeps the first Call seen for each contact string and preserves order. For
				// example, contacts [A, B, A] give headers [A, B].
				List<Call> noRepeat = new ArrayList<Call>();
				 for (Call event : callLogs) {
				        boolean isFound = false;
				        // check if the contact exists in noRepeat
				        for (Call e : noRepeat) {
				            if (e.contact.equals(event.contact)){
				                isFound = true;
				            }
				        }
				        if (!isFound){
				        	noRepeat.add(event);
				        }
				    }

				ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(
						CallLogActivity.this, noRepeat, getAllList(noRepeat));
				expandableListView.setAdapter(expandableListAdapter);
				dia.dismiss();

			}

		});
		cur.close();
	}

	/**
	 * For each header, collects every entry of callLogs with an equal contact in log order, header
	 * included. With contacts [A, B, A] the map is A→[first A, third A], B→[B]. LinkedHashMap
	 * keeps the header order for the adapter.
	 */
	public LinkedHashMap<Call, List<Call>> getAllList(List<Call> noRepeat) {
		LinkedHashMap<Call, List<Call>> expandableListDetail = new LinkedHashMap<Call, List<Call>>();
		for (int i = 0; i < noRepeat.size(); i++) {
			List<Call> list = new ArrayList<>();

			for (int j = 0; j < callLogs.size(); j++) {
				if (noRepeat.get(i).contact
						.equals(callLogs.get(j).contact)) {
					list.add(callLogs.get(j));
				}
			}
			expandableListDetail.put(noRepeat.get(i), list);
		}

		return expandableListDetail;
	}

	/**
	 * Hours are shown only when non-zero. Worked values: 3725 gives 1 h, 2 min, 5 s, so
	 * "01:02:05"; 65 gives "01:05"; 42 gives "0:42".
	 */
	private String getDurationString(int seconds) {
		int hours = seconds / 3600;
		int minutes = (seconds % 3600) / 60;
		seconds = seconds % 60;
		String time;
		if (twoDigitString(hours).equals("00")
				&& twoDigitString(minutes).equals("00")) {
			time = "0:" + twoDigitString(seconds);
		} else if (twoDigitString(hours).equals("00")) {
			time = twoDigitString(minutes) + ":" + twoDigitString(seconds);
		} else {
			time = twoDigitString(hours) + ":" + twoDigitString(minutes) + ":"
					+ twoDigitString(seconds);
		}

		return time;
	}

	/**
	 * Pads values 0 to 9 to two digits, so 7 becomes "07" and 12 stays "12".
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

	@Override
	public void onBackPressed() {
		// The ad hook runs before the default back handling finishes the activity.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}
}
