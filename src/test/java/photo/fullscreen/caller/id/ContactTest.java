/*
 * Drives the contacts screen through its user paths. setUp installs a fresh phone with two
 * contacts, opens the contacts screen from the main screen's first menu entry and waits for its
 * list to fill. Helpers tap a row and a button of the dialog the tap opens, hand a picked image
 * file back to the screen, and read the image a row shows. Tests tell pictures apart by bitmap
 * width. They cover search filtering, storing, replacing and removing a contact photo, the preview
 * and ringing screens finding that photo, and the preview's pinch zoom and pan.
 */
package photo.fullscreen.caller.id;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(PhoneRunner.class)
public class ContactTest {

	ContactActivity contacts;
	ListView list;

	@Before
	public void setUp() throws Exception {
		// Must run before the contacts below are added: it sets up the provider they are inserted
		// into and resets app statics left by earlier tests.
		Phone.install();
		// Bob is inserted first, yet the tests treat row 0 as Alice, so the list is expected in
		// name order, not insertion order.
		Phone.contact("Bob Stone", "5550102");
		Phone.contact("Alice Walker", "5550101");
		MainActivity main = MainScreenTest.launch();
		// This click starts ContactActivity; Phone.opened waits for that start and builds the
		// activity from its intent.
		main.findViewById(R.id.lay1).performClick();
		contacts = Phone.opened(ContactActivity.class);
		list = (ListView) contacts.findViewById(R.id.contactlist);
		// The list fills asynchronously, so this polls up to 100 rounds, sleeping 50 ms and
		// advancing the main looper 200 ms each round, and stops as soon as a row appears; if none
		// appears, the tests fail at their own asserts.
		for (int i = 0; i < 100 && list.getCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		}
	}

	/** Taps a row and a button of the dialog it opens. */
	void tap(int row, int button) {
		// getLatestDialog below takes the newest dialog, so each row tap must open a fresh one for
		// the button lookup to hit it.
		shadowOf(list).performItemClick(row);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
	}

	/** Picks an image file of the given width for the contact of a row. */
	void pick(int row, int width) throws Exception {
		// Each picked image is 20 pixels tall and as wide as asked, and the width is in the file
		// name, so picks of 30 and 40 write separate files and show as different widths.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + width + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		tap(row, R.id.select);
		// The select button must start a gallery pick for a result; the file's URI is then
		// returned as a RESULT_OK result, as a gallery would.
		Intent pickIntent = shadowOf(contacts).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pickIntent.getData());
		shadowOf(contacts).receiveResult(pickIntent, ContactActivity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
	}

	Drawable rowImage(int row) {
		// Lays out the list's child views so getChildAt(row) returns a row view.
		shadowOf(list).populateItems();
		return ((ImageView) list.getChildAt(row).findViewById(R.id.image)).getDrawable();
	}

	static int width(Drawable drawable) {
		return ((BitmapDrawable) drawable).getBitmap().getWidth();
	}

	@Test
	public void listsContactsAndSearchNarrowsThem() {
		assertEquals(2, list.getCount());
		// One lastModified entry is expected per listed contact.
		assertEquals(list.getCount(), ContactActivity.lastModified.size());
		SearchView search = (SearchView) shadowOf(contacts).getOptionsMenu()
				.findItem(R.id.action_search).getActionView();
		// "BOB" must match "Bob Stone", so the filter ignores case and leaves one row.
		search.setQuery("BOB", false);
		assertEquals(1, list.getCount());
		shadowOf(list).populateItems();
		assertEquals("Bob Stone", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void pickedPhotoIsStoredShownPreviewedUpdatedRemovedAndFoundByTheCallScreen() throws Exception {
		pick(0, 30);
		// The first pick stores a single record for Alice; its name must equal the file name of
		// the path kept in phoneId.
		assertEquals(1, DBManager.getInstance(contacts).getfiles().size());
		PhoneContactNumbers stored = DBManager.getInstance(contacts).getfiles().get(0);
		assertEquals("Alice Walker", stored.contact);
		assertEquals(new File(stored.phoneId).getName(), stored.name);
		assertEquals(30, width(rowImage(0)));
		// Bob has no photo yet, so his row shows the default contact_icon resource.
		assertEquals(R.drawable.contact_icon, shadowOf(rowImage(1)).getCreatedFromResId());

		tap(0, R.id.preview);
		PreviewImage preview = Phone.opened(PreviewImage.class);
		assertEquals(30, width(((ImageView) preview.findViewById(R.id.img)).getDrawable()));

		// Picking again for the same contact replaces her record instead of adding one: the count
		// stays 1 and the row now shows width 40.
		pick(0, 40);
		assertEquals(1, DBManager.getInstance(contacts).getfiles().size());
		assertEquals(40, width(rowImage(0)));

		// A ringing broadcast for Alice's number, 5550101, must open RingingActivity with her
		// latest photo (width 40) as its background and set Util.isMatchedForBitmap.
		Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550101");
		RuntimeEnvironment.getApplication().sendBroadcast(ringing);
		RingingActivity screen = Phone.opened(RingingActivity.class);
		assertEquals(40, width(((ImageView) screen.findViewById(R.id.imageBack)).getDrawable()));
		assertTrue(Util.isMatchedForBitmap);

		// The take button must start a camera capture; the returned bitmap in the "data" extra, 50
		// wide, becomes Bob's photo.
		tap(1, R.id.take);
		Intent camera = shadowOf(contacts).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(contacts).receiveResult(camera, ContactActivity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(50, 20, Bitmap.Config.ARGB_8888)));
		assertEquals(50, width(rowImage(1)));

		// Removing Alice's photo leaves only Bob's camera photo stored, and her row goes back to
		// the default icon.
		tap(0, R.id.remove);
		assertEquals(1, DBManager.getInstance(contacts).getfiles().size());
		assertEquals(R.drawable.contact_icon, shadowOf(rowImage(0)).getCreatedFromResId());
	}

	/** Sends one touch event with a pointer at each x, y pair given. */
	static void touch(TouchImageView view, int action, float... xy) {
		// xy holds x, y pairs, so the pointer count is half its length and an odd trailing value
		// is ignored; pointer ids run 0, 1, … in order.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		long now = android.os.SystemClock.uptimeMillis();
		// Down time and event time are both now; the event goes straight to onTouchEvent, with no
		// dispatch through the view tree.
		view.onTouchEvent(MotionEvent.obtain(now, now, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void previewZoomsWithTwoFingersAndPansOnlyWhenZoomed() throws Exception {
		tap(0, R.id.preview);
		TouchImageView image = (TouchImageView) Phone.opened(PreviewImage.class)
				.findViewById(R.id.img);
		// At zoom 1 an 80 px one-finger drag must not pan: the scroll center stays at 0.5 and the
		// image stays unzoomed.
		touch(image, MotionEvent.ACTION_DOWN, 100, 200);
		touch(image, MotionEvent.ACTION_MOVE, 20, 200);
		assertEquals(0.5f, image.getScrollPosition().x, 0.01f);
		touch(image, MotionEvent.ACTION_UP, 20, 200);
		assertFalse(image.isZoomed());

		// Puts pointer index 1 into the action's pointer-index bits, so the POINTER_DOWN and
		// POINTER_UP below refer to the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(image, MotionEvent.ACTION_DOWN, 60, 200);
		// The fingers start 200 px apart, move to 240 apart, then to 520 apart.
		touch(image, MotionEvent.ACTION_POINTER_DOWN | second, 60, 200, 260, 200);
		touch(image, MotionEvent.ACTION_MOVE, 40, 200, 280, 200);
		touch(image, MotionEvent.ACTION_MOVE, -100, 200, 420, 200);
		touch(image, MotionEvent.ACTION_POINTER_UP | second, -100, 200, 420, 200);
		touch(image, MotionEvent.ACTION_UP, -100, 200);
		assertTrue(image.isZoomed());
		// Expected zoom is 520 / 240 ≈ 2.17, so scale is measured from the span at the first move,
		// not the starting 200. The visible height fraction is the inverse, 240 / 520 ≈ 0.46.
		assertEquals(520f / 240, image.getCurrentZoom(), 0.01f);
		assertEquals(240f / 520, image.getZoomedRect().height(), 0.01f);

		// Once zoomed, a 60 px drag to the left must pan the view, moving the scroll center past
		// 0.5.
		touch(image, MotionEvent.ACTION_DOWN, 160, 200);
		touch(image, MotionEvent.ACTION_MOVE, 100, 200);
		float x = image.getScrollPosition().x;
		assertTrue(x > 0.5f);
		// A drag of 1900 px to the right is clamped, leaving the visible rect's left edge at the
		// image's left edge, 0.
		touch(image, MotionEvent.ACTION_MOVE, 2000, 200);
		assertEquals(0f, image.getZoomedRect().left, 0.001f);
	}
}
