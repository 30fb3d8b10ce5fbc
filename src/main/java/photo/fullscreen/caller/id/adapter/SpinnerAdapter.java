/*
 * Lists font file names for a spinner and draws each label in the typeface loaded from
 * assets/fonts/ plus that name.
 */
package photo.fullscreen.caller.id.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import photo.fullscreen.caller.id.R;

/**
 * The font spinner: each font file under assets/fonts, named and shown in its own typeface.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

	private final Context context;
	private final String[] fonts;

	public SpinnerAdapter(Context context, String[] fonts) {
		super(context, R.layout.spinner_text, fonts);
		this.context = context;
		this.fonts = fonts;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.spinner_text, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.spinnerText);
		// "DejaVuSerif.ttf" shows as "DejaVuSerif"; every ".ttf" in the name is removed.
		text.setText(fonts[position].replace(".ttf", ""));
		// The typeface is loaded from the assets again on each bind.
		text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts[position]));
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Dropdown rows use the same layout, label and typeface as the closed spinner.
		return getView(position, convertView, parent);
	}
}
