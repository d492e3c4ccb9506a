// Stand-in for Baidu's location SDK (not served by any registry here), standing for the device's position:
// start() reports one fix to each registered listener, its city taken from the system property location.city.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(new BDLocation(System.getProperty("location.city")));
		}
	}
}
