// Stand-in for the audit log server, which cannot be had here: writes the log lines to standard output (output.log outside debug mode).
package com.ixtedor.geo.controller.log;

import com.ixtedor.common.security.ItfSessionUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Writes "date [session] user: message" lines to System.out.
 */
public class ControllerLogImpl implements IControllerLog {

	private final UUID sessionUID;

	public ControllerLogImpl(UUID sessionUID) {
		this.sessionUID = sessionUID;
	}

	public void log(ItfSessionUser user, String message) {
		String who = (user == null) ? "-" : user.getUsername();
		String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		System.out.println(when + " [" + sessionUID + "] " + who + ": " + message);
	}
}
