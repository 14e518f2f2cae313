// Replaces part of the maker's framework (com.ixtedor.gui.identificationtree): a mouse event on a petrographic tree.
package com.ixtedor.gui.identificationtree;

import java.awt.event.MouseEvent;

/**
 * Wraps the Swing mouse event that happened on the tree.
 */
public class PetrographicDescriptionMouseEvent {

	private final MouseEvent originalEvent;

	public PetrographicDescriptionMouseEvent(MouseEvent originalEvent) {
		this.originalEvent = originalEvent;
	}

	public MouseEvent getOriginalEvent() {
		return originalEvent;
	}
}
