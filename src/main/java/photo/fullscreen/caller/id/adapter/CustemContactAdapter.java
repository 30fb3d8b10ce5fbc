/*
 * Binds each contact in the given list to a row and takes its photo from the stored rows that
 * DBManager.getfiles returns. Those rows are read once in the constructor and again on every
 * notifyDataSetChanged, and they are matched to a contact by display name.
 */
package photo.fullscreen.caller.id.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import photo.fullscreen.caller.id.DBManager;
import photo.fullscreen.caller.id.PhoneContactNumbers;
import photo.fullscreen.caller.id.R;

/**
 * A row per contact: its name, its number and the photo chosen for it, or the default picture.
 */
public class CustemContactAdapter extends BaseAdapter {

	private final Context context;
	private final List<PhoneContactNumbers> contacts;
	/**
	 * A cached copy of the stored rows, kept current only through notifyDataSetChanged.
	 */
	private List<PhoneContactNumbers> stored;

	public CustemContactAdapter(Context context, List<PhoneContactNumbers> contacts) {
		this.context = context;
		this.contacts = contacts;
		stored = DBManager.getInstance(context.getApplicationContext()).getfiles();
	}

	@Override
	public void notifyDataSetChanged() {
		// The rows are re-read before super is called, so the rows the list rebuilds see the new
		// photos.
		stored = DBManager.getInstance(context.getApplicationContext()).getfiles();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contat_item, parent, false);
		}
		PhoneContactNumbers contact = contacts.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(contact.name);
		((TextView) convertView.findViewById(R.id.number)).setText(contact.contact);
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		// The default icon is set before the search so a reused row never keeps the previous
		// contact's photo.
		image.setImageResource(R.drawable.contact_icon);
		// There is no break, so if several stored rows name this contact and their files exist,
		// the last one wins.
		for (PhoneContactNumbers file : stored) {
			if (contact.name.equals(file.contact) && new File(file.phoneId).exists()) {
				image.setImageBitmap(BitmapFactory.decodeFile(file.phoneId));
			}
		}
		return convertView;
	}
}
