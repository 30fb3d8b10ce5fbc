// Stand-in for Google Play services' client callbacks, as the app implements them.
package com.google.android.gms.common;

public interface GooglePlayServicesClient {

	interface ConnectionCallbacks {
		void onConnected();

		void onDisconnected();
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
