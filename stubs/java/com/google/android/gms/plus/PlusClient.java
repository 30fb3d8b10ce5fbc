// Stand-in for the Google+ sign-in client: there is no sign-in service here, so connecting
// fails at once (with no resolution) and no account is ever signed in.
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

public class PlusClient {

	private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;

	public PlusClient(Context context,
			GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener,
			String... scopes) {
		this.failedListener = failedListener;
	}

	public boolean isConnected() {
		return false;
	}

	public void connect() {
		failedListener.onConnectionFailed(new ConnectionResult());
	}

	public void disconnect() {
	}

	public void clearDefaultAccount() {
	}

	public String getAccountName() {
		return null;
	}
}
