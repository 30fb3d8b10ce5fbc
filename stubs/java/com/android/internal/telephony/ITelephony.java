// Stand-in for the phone's hidden ITelephony interface, with the one method the app calls.
// stubs/TelephonyService ends calls; a telephony object that does not implement endCall(), as on
// phones that dropped it, answers false (not ended).
package com.android.internal.telephony;

public interface ITelephony {
	default boolean endCall() {
		return false;
	}
}
