/*
 * Holds a message title and content, which are read-only from outside because no setters exist.
 */
package com.belvotor.entity;

public class Message {
	private String messageTitle;
	private String messageContent;

	public String getMessageTitle() {
		return messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}
}
