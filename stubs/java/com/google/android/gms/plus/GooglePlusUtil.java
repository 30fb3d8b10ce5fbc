// Stand-in for the Google+ app check: it reports no problem, so no error dialog shows.
package com.google.android.gms.plus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GooglePlusUtil {

	public static int checkGooglePlusApp(Context context) {
		return 0;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new Dialog(activity);
	}
}
