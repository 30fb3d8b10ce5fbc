/*
 * Shows every entry of Util.mThumbIds in a grid, saves the tapped position as Prefs.imageposition
 * and marks that cell. Preferences are loaded before the adapter is set, so the first draw marks
 * the saved choice; each tap saves at once and redraws the grid.
 */
package photo.fullscreen.caller.id;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import photo.fullscreen.caller.id.prefs.Prefs;

/**
 * The "Themes" screen: a grid of the theme pictures. The one tapped is saved as the picture the
 * call screens show for callers with no photo of their own, and is marked in the grid.
 */
public class ThemeActivity extends Activity {

	GridView gridview;
	ThemeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme);
		Prefs.getInstanse().loadPref(getApplicationContext());
		gridview = (GridView) findViewById(R.id.gridview);
		adapter = new ThemeAdapter();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the grid position, not a resource id; with the ten entries of
				// Util.mThumbIds it runs from 0 to 9, and position 4 picks theme5.
				Prefs.getInstanse().imageposition = position;
				Prefs.getInstanse().savePref(getApplicationContext());
				// Redraws all cells so the mark leaves the old choice and appears on the new one.
				adapter.notifyDataSetChanged();
			}
		});
	}

	class ThemeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Util.mThumbIds.length;
		}

		@Override
		public Object getItem(int position) {
			return Util.mThumbIds[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ThemeActivity.this).inflate(R.layout.griditem, parent, false);
			}
			((ImageView) convertView.findViewById(R.id.grid_item_image)).setImageResource(Util.mThumbIds[position]);
			// INVISIBLE rather than GONE keeps every cell the same size whether or not it is
			// marked, and a reused cell is reset either way.
			convertView.findViewById(R.id.grid_item_imageUp).setVisibility(
					position == Prefs.getInstanse().imageposition ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
