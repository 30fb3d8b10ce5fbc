/*
 * Lists the phone's contacts, filtered by a search query, and lets the user attach, preview or
 * drop a photo for each one. Once MainActivity.isComplete is set, both waitForContacts and
 * onQueryTextChange refill the shared lastModified list from MainActivity.allContactOfMyPhone
 * through filter, and the adapter redraws because it holds that same list object. A row tap stores
 * its index in selected and opens openImageDialog. The picker or camera result comes back in
 * onActivityResult, which writes the image into the app's files directory and hands the path to
 * savePhoto. Stored photo rows in DBManager are matched to contacts by display name in
 * storedPhoto.
 */
package photo.fullscreen.caller.id;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import photo.fullscreen.caller.id.adapter.CustemContactAdapter;

/**
 * The "Caller ID" screen: the phone's contacts, each with the photo chosen for it. A row opens
 * a dialog to pick or take a photo, preview it or remove it.
 */
public class ContactActivity extends Activity implements SearchView.OnQueryTextListener {

	/**
	 * Request codes that tell onActivityResult how the image came back; it treats any code other
	 * than PICK_IMAGE as a camera result.
	 */
	private static final int PICK_IMAGE = 1;
	private static final int TAKE_IMAGE = 2;

	/** The contacts now shown, in the order of the list. */
	public static List<PhoneContactNumbers> lastModified = new ArrayList<PhoneContactNumbers>();

	LinearLayout progresslayout;
	ListView contactlist;
	CustemContactAdapter adapter;
	Dialog dialog;
	/**
	 * Index into lastModified of the row last tapped; the dialog title, the preview extra and
	 * onActivityResult all read the contact at this index.
	 */
	int selected;
	/**
	 * The search text is kept here so that a query typed while contacts were still loading is
	 * applied by the first filter after loading.
	 */
	String query = "";
	Handler handler = new Handler();

	/** Shows the list once MainActivity's loader has finished, checking again until it has. */
	Runnable waitForContacts = new Runnable() {
		@Override
		public void run() {
			if (MainActivity.isComplete) {
				progresslayout.setVisibility(View.GONE);
				contactlist.setVisibility(View.VISIBLE);
				filter();
			} else {
				// If the contacts are not loaded yet, this checks again in 200 ms; onDestroy
				// removes the callback, so the polling stops with the screen.
				handler.postDelayed(this, 200);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_activity);
		progresslayout = (LinearLayout) findViewById(R.id.progresslayout);
		contactlist = (ListView) findViewById(R.id.contactlist);
		// A new list is made each time the screen is created and is passed to the adapter next, so
		// from here on lastModified and the adapter's list are the same object.
		lastModified = new ArrayList<PhoneContactNumbers>();
		adapter = new CustemContactAdapter(this, lastModified);
		contactlist.setAdapter(adapter);
		contactlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selected = position;
				openImageDialog();
			}
		});
		// The first check runs at once, not after a delay, so if contacts are already loaded the
		// list shows straight away.
		waitForContacts.run();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.serchmenu, menu);
		SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
		search.setOnQueryTextListener(this);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		query = newText;
		// Before loading finishes, only the query is kept; waitForContacts filters with it later.
		if (MainActivity.isComplete) {
			filter();
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String text) {
		// Submitting the query acts the same as typing it.
		return onQueryTextChange(text);
	}

	/** Shows the loaded contacts whose name holds the search text, whatever its case. */
	void filter() {
		// The list is cleared and refilled in place because the adapter reads this same object;
		// assigning a new list here would leave the adapter showing the old rows.
		lastModified.clear();
		for (PhoneContactNumbers contact : MainActivity.allContactOfMyPhone) {
			// Both sides are lower-cased, so "ali" matches "Alice Walker"; contact names must not
			// be null.
			if (contact.name.toLowerCase().contains(query.toLowerCase())) {
				lastModified.add(contact);
			}
		}
		adapter.notifyDataSetChanged();
	}

	void openImageDialog() {
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.image_dialoge);
		dialog.setTitle(lastModified.get(selected).name);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every button closes the dialog first; the cancel button has no branch below, so
				// closing is all it does.
				dialog.dismiss();
				if (v.getId() == R.id.select) {
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
				} else if (v.getId() == R.id.take) {
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_IMAGE);
				} else if (v.getId() == R.id.preview) {
					Intent intent = new Intent(ContactActivity.this, PreviewImage.class);
					// The extra carries the position in the filtered list, not in the full contact
					// list.
					intent.putExtra("posi", selected);
					startActivity(intent);
				} else if (v.getId() == R.id.remove) {
					removePhoto(lastModified.get(selected));
				}
			}
		};
		for (int id : new int[] { R.id.select, R.id.take, R.id.preview, R.id.remove, R.id.cancel }) {
			dialog.findViewById(id).setOnClickListener(listener);
		}
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture, or one that returns no data, leaves the stored photo as it
		// was.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// This uses the position saved when the row was tapped, so the list must still hold that
		// contact at the same index.
		PhoneContactNumbers contact = lastModified.get(selected);
		// There is one file per contact, named from its phoneId, so a new image for the same
		// contact overwrites the old file.
		File file = new File(getFilesDir(), "photo_" + contact.phoneId);
		// The database row is written only after this block finishes without an exception; a
		// failed write returns before savePhoto.
		try (OutputStream out = new FileOutputStream(file)) {
			if (requestCode == PICK_IMAGE) {
				try (InputStream in = getContentResolver().openInputStream(data.getData())) {
					byte[] buffer = new byte[8192];
					// Copies the picked image in 8 KB chunks until read returns no more bytes.
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				}
			} else {
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		} catch (IOException | RuntimeException e) {
			// The catch covers I/O failures and runtime ones such as absent extras; the toast
			// takes the place of the save.
			Toast.makeText(this, "Could not keep this image", Toast.LENGTH_LONG).show();
			return;
		}
		savePhoto(contact, file.getPath());
	}

	/**
	 * The row stored for a contact, found as the call screens find it: by the display name kept in
	 * contact.
	 */
	PhoneContactNumbers storedPhoto(PhoneContactNumbers contact) {
		// Scans every stored row and returns the first whose contact field exactly equals the
		// display name, or null when none does.
		for (PhoneContactNumbers file : DBManager.getInstance(getApplicationContext()).getfiles()) {
			if (contact.name.equals(file.contact)) {
				return file;
			}
		}
		return null;
	}

	void savePhoto(PhoneContactNumbers contact, String path) {
		PhoneContactNumbers stored = storedPhoto(contact);
		PhoneContactNumbers file = new PhoneContactNumbers();
		// Stored rows reuse the contact type: contact holds the display name, name holds the file
		// name and phoneId holds the full path.
		file.contact = contact.name;
		file.name = new File(path).getName();
		file.phoneId = path;
		if (stored == null) {
			DBManager.getInstance(getApplicationContext()).addFile(file);
		} else {
			// With an existing row, the new data takes over its id, so that row is updated in
			// place and no second row is added for the same name.
			file.id = stored.id;
			DBManager.getInstance(getApplicationContext()).updateFile(file);
		}
		// The adapter re-reads the stored rows in its notifyDataSetChanged, so the new photo shows
		// at once.
		adapter.notifyDataSetChanged();
	}

	void removePhoto(PhoneContactNumbers contact) {
		PhoneContactNumbers stored = storedPhoto(contact);
		// With no stored row nothing is deleted, but the list is still refreshed.
		if (stored != null) {
			DBManager.getInstance(getApplicationContext()).deleteFile(stored.id);
			// The file path comes from the row's phoneId, where savePhoto put it.
			new File(stored.phoneId).delete();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(waitForContacts);
		super.onDestroy();
	}
}
