/*
 * Tests the main screen and the screens its menu opens, each starting from setUp's fresh phone
 * with two contacts, one of them with two numbers. Helpers launch MainActivity through its
 * lifecycle, run queued main-thread work, and reload Prefs from storage, so asserts see what the
 * screens saved, not values held in memory. The tests cover the menu labels, the guideline dialog
 * shown only until dismissed, the background contact load and its order, and a stale loader from
 * an earlier launch. They also cover theme and settings choices and the feedback, share, more-apps
 * and exit actions. SlowContacts holds each contacts query until the test releases it.
 */
package photo.fullscreen.caller.id;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import photo.fullscreen.caller.id.prefs.Prefs;
import stubs.PhoneProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(PhoneRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() throws Exception {
		Phone.install();
		// This contact has two numbers; the load test expects the first, 5550102, as its number.
		Phone.contact("bob Stone", "5550102", "5550188");
		Phone.contact("Alice Walker", "5550101");
	}

	static MainActivity launch() {
		// setup() drives create, start, postCreate, resume and visible, so the screen's views and
		// first dialogs exist on return.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void loadPrefs() {
		// Rereads stored preferences into the Prefs singleton, so a check sees what a screen saved
		// rather than a value it only set in memory.
		Prefs.getInstanse().loadPref(RuntimeEnvironment.getApplication());
	}

	@Test
	public void startShowsMenuGuidelineOnceAndLoadsContactsSorted() throws Exception {
		MainActivity main = launch();
		List<String> labels = new ArrayList<String>();
		for (int id : new int[] { R.id.callerid, R.id.themes, R.id.setting, R.id.feedbacktext,
				R.id.sharetext, R.id.more }) {
			labels.add(((TextView) main.findViewById(id)).getText().toString());
		}
		assertEquals("[Caller ID, Themes, Settings, Feedback, Share, More apps]", labels.toString());
		assertNotNull(((TextView) main.getActionBar().getCustomView()).getTypeface());

		// The first launch shows the guideline; its negative button must save dlg as 2, after idle
		// lets the save run. After the dialog record is reset, a second launch must show none.
		AlertDialog guideline = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Guideline", shadowOf(guideline).getTitle().toString());
		guideline.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		loadPrefs();
		assertEquals(2, Prefs.getInstanse().dlg);
		ShadowAlertDialog.reset();
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Contacts load off the main thread; this waits up to 5 s for isComplete.
		for (int i = 0; i < 100 && !MainActivity.isComplete; i++) {
			Thread.sleep(50);
		}
		assertTrue(MainActivity.isComplete);
		// Alice sorts before bob, and bob keeps his first number.
		assertEquals("Alice Walker", MainActivity.allContactOfMyPhone.get(0).name);
		assertEquals("bob Stone", MainActivity.allContactOfMyPhone.get(1).name);
		assertEquals("5550102", MainActivity.allContactOfMyPhone.get(1).contact);
	}

	/** The phone's contacts, where each read of the contact list waits until its turn is given. */
	public static class SlowContacts extends PhoneProvider {
		/**
		 * One semaphore per contacts-list query, in arrival order; adds are synchronized because
		 * loader threads add while the test reads by index.
		 */
		final List<Semaphore> turns = new ArrayList<Semaphore>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				// A zero-permit semaphore blocks the querying thread until the test releases it;
				// acquireUninterruptibly keeps an interrupt from letting the query through early.
				Semaphore turn = new Semaphore(0);
				synchronized (turns) {
					turns.add(turn);
				}
				turn.acquireUninterruptibly();
			}
			return super.query(uri, projection, selection, args, order);
		}
	}

	@Test
	public void aLoaderLeftFromAnEarlierStartNeitherFillsNorCompletesTheNewList() throws Exception {
		// Registered after setUp, so the contact inserted next and the queries go to this
		// provider, which holds that one contact; the expected list size below is 1.
		SlowContacts phone = Robolectric.setupContentProvider(SlowContacts.class, "com.android.contacts");
		Phone.contact("Alice Walker", "5550101");
		launch();
		// Keeps the first launch's list; the second launch is expected to put a new list in the
		// static field.
		List<PhoneContactNumbers> first = MainActivity.allContactOfMyPhone;
		launch();
		Phone.waitUntil(() -> phone.turns.size() >= 2);
		// Once released, the first loader fills its own list but must not mark loading complete,
		// since a newer launch is pending.
		phone.turns.get(0).release();
		Phone.waitUntil(() -> !first.isEmpty());
		assertEquals(1, first.size());
		assertFalse(MainActivity.isComplete);
		// The second loader then completes, and the new list holds one entry, not one from each
		// loader.
		phone.turns.get(1).release();
		Phone.waitUntil(() -> MainActivity.isComplete);
		assertEquals(1, MainActivity.allContactOfMyPhone.size());
	}

	@Test
	public void themeTapIsSavedAndMarked() throws Exception {
		MainActivity main = launch();
		main.findViewById(R.id.lay2).performClick();
		ThemeActivity themes = Phone.opened(ThemeActivity.class);
		GridView grid = (GridView) themes.findViewById(R.id.gridview);
		// The grid has one cell per theme thumbnail.
		assertEquals(Util.mThumbIds.length, grid.getCount());
		// Tapping cell 2 must save imageposition 2 and show the overlay only on that cell.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		idle();
		loadPrefs();
		assertEquals(2, Prefs.getInstanse().imageposition);
		assertTrue(grid.getChildAt(2).findViewById(R.id.grid_item_imageUp).isShown());
		assertFalse(grid.getChildAt(0).findViewById(R.id.grid_item_imageUp).isShown());
	}

	@Test
	public void settingsSaveScreensFontSizeFontAndButtonStyle() throws Exception {
		MainActivity main = launch();
		main.findViewById(R.id.lay3).performClick();
		SettingActivity settings = Phone.opened(SettingActivity.class);
		CheckBox incoming = (CheckBox) settings.findViewById(R.id.chk_incomimg);
		// Incoming call and incoming SMS start checked; the clicks below turn incoming off and
		// flip outgoing, which is expected saved as false.
		assertTrue(incoming.isChecked());
		assertTrue(((CheckBox) settings.findViewById(R.id.chk_incomingsms)).isChecked());
		incoming.performClick();
		((CheckBox) settings.findViewById(R.id.chk_outgoingcall)).performClick();

		SeekBar bar = (SeekBar) settings.findViewById(R.id.seekBar1);
		// Progress is font_size minus 10, so setting 12 gives size 22, read back from the sample
		// text and later from the saved font_size.
		assertEquals(Prefs.getInstanse().font_size - 10, bar.getProgress());
		bar.setProgress(12);
		TextView hello = (TextView) settings.findViewById(R.id.texthello);
		assertEquals(22f, hello.getTextSize(), 0.01f);

		Spinner spinner = (Spinner) settings.findViewById(R.id.spinner);
		assertEquals(Util.tts.length, spinner.getCount());
		// Spinner entry 1 is DejaVuSerif; idle calls around the selection let queued callbacks
		// run, so the saved fontpos is 1.
		assertEquals("DejaVuSerif", ((TextView) spinner.getAdapter().getView(1, null, spinner)
				.findViewById(R.id.spinnerText)).getText().toString());
		idle();
		spinner.setSelection(1);
		idle();

		((android.view.View) settings.findViewById(R.id.settingAccept).getParent()).performClick();
		Dialog styles = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) styles.findViewById(R.id.listView);
		shadowOf(rows).populateItems();
		// Choosing row 3 closes the dialog, shows accept3 and saves rowposition 3.
		rows.getChildAt(3).performClick();
		assertFalse(styles.isShowing());
		assertEquals(R.drawable.accept3, shadowOf(((ImageView) settings.findViewById(R.id.settingAccept))
				.getDrawable()).getCreatedFromResId());

		loadPrefs();
		assertFalse(Prefs.getInstanse().isIncoming);
		assertFalse(Prefs.getInstanse().isOutgoing);
		assertTrue(Prefs.getInstanse().isSms);
		assertEquals(22, Prefs.getInstanse().font_size);
		assertEquals(1, Prefs.getInstanse().fontpos);
		assertEquals(3, Prefs.getInstanse().rowposition);
	}

	@Test
	public void feedbackShareMoreAndTheRateDialog() throws Exception {
		MainActivity main = launch();
		main.findViewById(R.id.lay4).performClick();
		// Feedback opens the Gmail compose screen by explicit class name.
		assertEquals("com.google.android.gm.ComposeActivityGmail",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.lay5).performClick();
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// Share wraps an ACTION_SEND intent in a chooser.
		assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		main.findViewById(R.id.lay6).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

		// Back shows a rating dialog; its positive button opens the app's market page by package
		// id.
		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=photo.fullscreen.caller.id",
				shadowOf(main).getNextStartedActivity().getDataString());
		// The negative button finishes the screen and starts a home-category intent.
		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}
}
