// Stand-in for Baidu's location SDK (not served by any registry here): a location fix with its city.
package com.baidu.location;

public class BDLocation {
	private final String city;

	public BDLocation(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
