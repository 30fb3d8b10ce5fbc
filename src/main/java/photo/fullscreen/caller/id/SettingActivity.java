/*
 * Provides a settings screen bound to the shared Prefs singleton. It loads stored values into
 * checkboxes, a seek bar, a font spinner and three button preview images, and writes each change
 * back with savePref as soon as it happens. Choosing a font also reapplies the typeface to the
 * screen's labels. Button style is chosen from a Dialog list, and getRowPosition stores the picked
 * row, updates the previews and closes the dialog. StartAppAd is told of pause, resume and back
 * presses, and the home button shows an ad before closing.
 */
package photo.fullscreen.caller.id;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import photo.fullscreen.caller.id.adapter.ListAdapter;
import photo.fullscreen.caller.id.adapter.SpinnerAdapter;
import photo.fullscreen.caller.id.prefs.Prefs;

public class SettingActivity extends Activity {

	TextView sampleText;
	
	CheckBox incomingCall;
	CheckBox outgoingCall;
	CheckBox callLog;
	CheckBox incomingSms;
	Dialog d;
	Button size;
	public static final String TAG = "";
	SharedPreferences sharedPreferences;
	Context context;
	TextView txt, txt1, txt2, txt3,fonts,fontstext,ve;
	ImageView acc, dec, end;
	StartAppAd startAppAd;
     Typeface face;
     LinearLayout fontLay;
     TextView fontsize;
  	       Spinner spin;
		   Button font;
           Button type;
           /**
            * Static, so it is shared by every instance of this screen.
            */
           public static int selectionCount;
     
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startAppAd = new StartAppAd(this);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);

		setContentView(R.layout.setting);
		// The stock title is hidden and replaced by an inflated customtitle view whose text uses
		// the stored font.
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);

		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.customtitle, null);

		ve = (TextView) v.findViewById(R.id.title);
		ve.setText(getTitle());
		ve.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+Util.tts[Prefs.getInstanse().fontpos]));
		
		getActionBar().setCustomView(v);
		// selectionCount counts spinner selection callbacks. It is reset on each create so the
		// callback fired by the initial setSelection can be told apart from a user choice.
		selectionCount=0;
        fontstext=(TextView)findViewById(R.id.fontstext);
        fonts=(TextView)findViewById(R.id.fonts);
		spin=(Spinner)findViewById(R.id.spinner);
		acc=(ImageView)findViewById(R.id.settingAccept); 
		dec=(ImageView)findViewById(R.id.settingDecline); 
		end=(ImageView)findViewById(R.id.settingEnd); 
		
		
		context = this;
		// Stored values are loaded before the checkbox states below are read from Prefs.
		Prefs.getInstanse().loadPref(getApplicationContext());
		
		incomingCall = (CheckBox) findViewById(R.id.chk_incomimg);
		outgoingCall = (CheckBox) findViewById(R.id.chk_outgoingcall);
		
		incomingSms = (CheckBox) findViewById(R.id.chk_incomingsms);

		 face = Typeface.createFromAsset(SettingActivity.this.getAssets(),
				"fonts/" +Util.tts[Prefs.getInstanse().fontpos]);
		
         fontLay=(LinearLayout)findViewById(R.id.fontLay);
         fontsize=(TextView)findViewById(R.id.fontsize);
		// The checkboxes are set before their listeners are attached, so restoring them triggers
		// no save.
		if (Prefs.getInstanse().isIncoming) {
			incomingCall.setChecked(true);
		}
		if (Prefs.getInstanse().isOutgoing) {
			outgoingCall.setChecked(true);
		}
		
		if (Prefs.getInstanse().isSms) {
			incomingSms.setChecked(true);
		}
		
		if (Prefs.getInstanse().iscalllog) {
			callLog.setChecked(true);
		}

		// Each checkbox listener copies its state into the matching Prefs flag and persists it at
		// once.
		incomingCall
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {

							Prefs.getInstanse().isIncoming = true;
						} else {

							Prefs.getInstanse().isIncoming = false;
						}

						Prefs.getInstanse().savePref(getApplicationContext());
						
					}
				});
		
		
		

		outgoingCall
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {

							Prefs.getInstanse().isOutgoing = true;
						} else {

							Prefs.getInstanse().isOutgoing = false;
						}

						Prefs.getInstanse().savePref(getApplicationContext());
						
					}
				});

		incomingSms
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {

							Prefs.getInstanse().isSms = true;
						} else {

							Prefs.getInstanse().isSms = false;
						}

						Prefs.getInstanse().savePref(getApplicationContext());
						
					}
				});
		
		
	

		sampleText = (TextView) findViewById(R.id.texthello);
		sampleText.setTextSize(Prefs.getInstanse().font_size);
		
		
		
		SeekBar sk = (SeekBar) findViewById(R.id.seekBar1);
		// Changes store progress + 10, so the bar starts at the stored font_size less 10. Bar
		// position 5 therefore stands for size 15.
		sk.setProgress(Prefs.getInstanse().font_size - 10);
		sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Holds the last progress value; the starting 5 is overwritten on the first change.
			int p = 5;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				p = progress;
				// Every progress change, including each step of a drag, writes and persists the
				// size; progress 5 stores 15.
				Prefs.getInstanse().font_size =  p + 10 ; 
				Prefs.getInstanse().savePref(getApplicationContext());
				sampleText.setTextSize(p + 10);
				
			}
		});
		
		// The adapter is built over Util.tts, so a spinner position is also an index into Util.tts
		// and the value kept in fontpos.
		final SpinnerAdapter dataAdapter = new SpinnerAdapter(SettingActivity.this,
				Util.tts);
		spin.setAdapter(dataAdapter); 
		spin.setSelection(Prefs.getInstanse().fontpos);
		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {
					
						// the first call comes from the initial setSelection and is not saved
						selectionCount++;
						if (selectionCount!=1)
							if(Prefs.getInstanse().fontpos!=pos){
						Prefs.getInstanse().fontpos=pos;
						Prefs.getInstanse().savePref(getApplicationContext());
							}
						
  	            	       // This runs on every callback, the first included, so the labels take
  	            	       // the stored font when the screen opens.
  	            	       face = Typeface.createFromAsset(SettingActivity.this.getAssets(),
  	        				"fonts/" +Util.tts[Prefs.getInstanse().fontpos]);
					    fontsize.setTypeface(face);
		        		incomingCall.setTypeface(face);
		        		outgoingCall.setTypeface(face);
		        		incomingSms.setTypeface(face);
		        		fonts.setTypeface(face);
		        		fontstext.setTypeface(face);
		        		ve.setTypeface(face);
		        		sampleText.setTypeface(face);
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});	

	}
	/**
	 * Labels the channels in R, B, G order; for example, 0xFF102030 gives "R: 16 B: 48 G: 32".
	 */
	private void showToast(int color) {
	    String rgbString = "R: " + Color.red(color) + " B: " + Color.blue(color) + " G: " + Color.green(color);
	    Toast.makeText(this, rgbString, Toast.LENGTH_SHORT).show();
	}
	
	public void fontstyle(View v)
	{
		}
	

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	public void onResume() {
		
		// The previews are refreshed on each resume; accept, decline and endcall are all indexed
		// by the same stored row.
		acc.setImageResource(Util.accept[Prefs.getInstanse().rowposition] );
		dec.setImageResource(Util.decline[Prefs.getInstanse().rowposition] );
		end.setImageResource(Util.endcall[Prefs.getInstanse().rowposition] );
		super.onResume();
		startAppAd.onResume();
	}

	@Override
	public void onBackPressed() {

		// The back press goes to the ad first, then to the normal back handling.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

	public void setButtonStyle(View v) {
		
		openDlg();
	}
	/**
	 * Each call builds a new Dialog listing Util.accept and keeps it in d, so getRowPosition can
	 * dismiss it.
	 */
	public void openDlg()
	{
		 d=new Dialog(this);
		 d.setContentView(R.layout.dialog);
		 d.setTitle("Select Button Style");
		 ListView l=(ListView)d.findViewById(R.id.listView);
		 ListAdapter ad=new ListAdapter(SettingActivity.this, Util.accept);
		 l.setAdapter(ad);
		 d.show();
	}
	/**
	 * Saves the picked row, updates the three previews and dismisses d; it relies on openDlg
	 * having set d first.
	 */
	public void getRowPosition(int pos)
	{
		  
		Prefs.getInstanse().rowposition=pos;
		Prefs.getInstanse().savePref(getApplicationContext());
		acc.setImageResource(Util.accept[Prefs.getInstanse().rowposition] );
		dec.setImageResource(Util.decline[Prefs.getInstanse().rowposition] );
		end.setImageResource(Util.endcall[Prefs.getInstanse().rowposition] );
		 d.dismiss();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	    // Home shows an ad, loads the next one, and closes the screen.
	    case android.R.id.home:
	    	startAppAd.showAd(); 
	        startAppAd.loadAd();
	        finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
}
