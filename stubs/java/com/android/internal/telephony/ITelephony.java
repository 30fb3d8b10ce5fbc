// Stand-in for the phone's hidden ITelephony interface, with the one method the app calls.
// Robolectric has no call to end: a telephony object that does not implement endCall() answers
// false (not ended).
package com.android.internal.telephony;

public interface ITelephony {
	default boolean endCall() {
		return false;
	}
}
