/*
 * Holds the city of a device, which can only be set from outside because no getter exists.
 */
package com.belvotor.entity;

public class Device {
	private String city;

	public void setCity(String city) {
		this.city = city;
	}
}
