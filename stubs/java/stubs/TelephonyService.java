// Stand-in for the phone's telephony service behind the hidden ITelephony interface, which this
// host lacks. endCall() hangs up the call that TelephonyManager reports: the phone announces the
// idle line with its phone-state broadcast, and the answer is true; with no call up it is false.
// TelephonyManager keeps the phone's handle to it in its static field sITelephony.
package stubs;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

public class TelephonyService implements ITelephony {

	private final Context context;

	public TelephonyService(Context context) {
		this.context = context;
	}

	@Override
	public boolean endCall() {
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (phone.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
			return false;
		}
		context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		return true;
	}
}
