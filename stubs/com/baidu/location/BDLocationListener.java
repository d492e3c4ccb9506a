// Stand-in for Baidu's location SDK (not served by any registry here): what a location client reports to.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
