// Replaces part of the maker's framework (com.ixtedor.common.messagepostevent): receives messages posted for the user.
package com.ixtedor.common.messagepostevent;

import java.util.EventListener;

/**
 * Receives the messages a window posts (for example a status bar that shows them).
 */
public interface IMessagePostListener extends EventListener {

	void messagePosted(MessagePostEvent event);
}
