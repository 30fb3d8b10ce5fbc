// Stand-in for the Google+ "+1" button: an empty view that shows and fetches nothing.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PlusOneButton extends View {

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(PlusClient client, String url, int requestCode) {
	}
}
