package org.ksoap2.transport;

import java.net.HttpURLConnection;

/** STAND-IN for ksoap2-android: the HTTP connection of the last call. */
public class ServiceConnection {
	HttpURLConnection connection;

	public void disconnect() {
		if (connection != null) {
			connection.disconnect();
		}
	}
}
