/*
 * Holds app settings and call details as public fields of one shared instance, which is read from
 * and written to a private SharedPreferences file. Fields keep their defaults until loadPref
 * copies in the stored values; callers change fields and then call savePref to keep them. Every
 * field is stored under a key equal to its own name, so the key lists in the two methods must stay
 * in step.
 */
package photo.fullscreen.caller.id.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The app's settings and the state of the call in progress, shared by every screen and receiver
 * and kept in SharedPreferences.
 */
public class Prefs {

	private static final String PREF_NAME = "photo_caller_prefs";
	/**
	 * Created on the first getInstanse call and kept for the life of the process, so every screen
	 * sees the same field values.
	 */
	private static Prefs instance;

	public int imageposition = 0;
	public int dlg = 1;
	public int fontpos = 0;
	public int font_size = 15;
	public int rowposition = 0;
	public int custemcolor = Color.WHITE;
	public int messagecaller = Color.WHITE;
	public String name = "";
	public String number = "";
	public String outgoingnumber = "";
	public boolean iscallConnected = true;
	public boolean isIncoming = true;
	public boolean isOutgoing = true;
	public boolean isSms = true;
	public boolean iscalllog = false;

	public static Prefs getInstanse() {
		if (instance == null) {
			instance = new Prefs();
		}
		return instance;
	}

	public void loadPref(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// The defaults here match the field initialisers, so a first run loads the same values
		// that an unloaded instance holds.
		imageposition = sp.getInt("imageposition", 0);
		dlg = sp.getInt("dlg", 1);
		fontpos = sp.getInt("fontpos", 0);
		font_size = sp.getInt("font_size", 15);
		rowposition = sp.getInt("rowposition", 0);
		custemcolor = sp.getInt("custemcolor", Color.WHITE);
		messagecaller = sp.getInt("messagecaller", Color.WHITE);
		name = sp.getString("name", "");
		number = sp.getString("number", "");
		outgoingnumber = sp.getString("outgoingnumber", "");
		iscallConnected = sp.getBoolean("iscallConnected", true);
		isIncoming = sp.getBoolean("isIncoming", true);
		isOutgoing = sp.getBoolean("isOutgoing", true);
		isSms = sp.getBoolean("isSms", true);
		iscalllog = sp.getBoolean("iscalllog", false);
	}

	public void savePref(Context context) {
		// commit writes before it returns, so a loadPref called right afterwards reads the saved
		// values.
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
				.putInt("imageposition", imageposition)
				.putInt("dlg", dlg)
				.putInt("fontpos", fontpos)
				.putInt("font_size", font_size)
				.putInt("rowposition", rowposition)
				.putInt("custemcolor", custemcolor)
				.putInt("messagecaller", messagecaller)
				.putString("name", name)
				.putString("number", number)
				.putString("outgoingnumber", outgoingnumber)
				.putBoolean("iscallConnected", iscallConnected)
				.putBoolean("isIncoming", isIncoming)
				.putBoolean("isOutgoing", isOutgoing)
				.putBoolean("isSms", isSms)
				.putBoolean("iscalllog", iscalllog)
				.commit();
	}
}
