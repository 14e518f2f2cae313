// Replaces part of the maker's framework (com.ixtedor.common.security): a signed-in session of a program.
package com.ixtedor.common.security;

/**
 * A signed-in session: its owner, its system and the evaluation check.
 */
public interface ItfSession {

	ItfSessionUser getOwner();

	String getSystemID();

	/**
	 * False when the evaluation period is over; shows the date messages.
	 */
	boolean canEvaluateAPP();

	boolean isRockEditorMediator();
}
