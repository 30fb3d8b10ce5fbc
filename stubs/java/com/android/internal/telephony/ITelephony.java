// Stand-in for the phone's hidden ITelephony interface, with the one method the app calls.
package com.android.internal.telephony;

public interface ITelephony {
	boolean endCall();
}
