// Replaces part of the maker's framework (com.ixtedor.common.messagepostevent): a message posted for the user.
package com.ixtedor.common.messagepostevent;

import java.util.EventObject;

/**
 * A message that a window posts for a status bar: its text, a kind (INFO, WARNING, ERROR) and how
 * long to show it in milliseconds (0 = until replaced).
 */
public class MessagePostEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public static final int INFO = 0;

	public static final int WARNING = 1;

	public static final int ERROR = 2;

	private final String message;

	private final int type;

	private final int timeout;

	public MessagePostEvent(Object source, String message) {
		this(source, message, INFO, 0);
	}

	public MessagePostEvent(Object source, String message, int type, int timeout) {
		super(source);
		this.message = message;
		this.type = type;
		this.timeout = timeout;
	}

	public String getMessage() {
		return message;
	}

	public int getType() {
		return type;
	}

	public int getTimeout() {
		return timeout;
	}
}
