// Replaces part of the maker's framework (com.ixtedor.gui.identificationtree): receives the mouse events of a petrographic tree.
package com.ixtedor.gui.identificationtree;

/**
 * Empty handlers; subclasses override the ones they need.
 */
public abstract class TreeMouseAdapter {

	public void mouseClicked(PetrographicDescriptionMouseEvent event) {
	}

	public void mousePressed(PetrographicDescriptionMouseEvent event) {
	}

	public void mouseReleased(PetrographicDescriptionMouseEvent event) {
	}
}
