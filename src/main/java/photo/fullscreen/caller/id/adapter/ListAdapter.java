/*
 * Shows one row per entry of styles, using that entry as the accept image and the decline and
 * end-call images at the same index in Util. A tapped row's index is reported to
 * SettingActivity.getRowPosition.
 */
package photo.fullscreen.caller.id.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import photo.fullscreen.caller.id.R;
import photo.fullscreen.caller.id.SettingActivity;
import photo.fullscreen.caller.id.Util;

/**
 * The button-style dialog: a row per style with its accept, decline and end-call images; a tap
 * on a row chooses that style.
 */
public class ListAdapter extends BaseAdapter {

	private final SettingActivity activity;
	/**
	 * These are the accept images; their count sets the row count, so the array must not be longer
	 * than Util.decline or Util.endcall, which hold seven entries each.
	 */
	private final int[] styles;

	public ListAdapter(SettingActivity activity, int[] styles) {
		this.activity = activity;
		this.styles = styles;
	}

	@Override
	public int getCount() {
		return styles.length;
	}

	@Override
	public Object getItem(int position) {
		return styles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.listrow, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.acceptImage)).setImageResource(styles[position]);
		((ImageView) convertView.findViewById(R.id.declineImage)).setImageResource(Util.decline[position]);
		((ImageView) convertView.findViewById(R.id.endImage)).setImageResource(Util.endcall[position]);
		// Set again on each bind because rows are reused; the final position is captured so each
		// row reports its own index.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getRowPosition(position);
			}
		});
		return convertView;
	}
}
