// Replaces part of the maker's framework (com.ixtedor.gui.identificationtree.petrobrimpl): listener of the well search panel.
package com.ixtedor.gui.identificationtree.petrobrimpl;

import com.ixtedor.gui.identificationtree.StandardPetrographicTree;

/**
 * Told which tree the window should show after a well search.
 */
public class WellSearchPanelAdapter {

	public void updateParentInterface(StandardPetrographicTree tree) {
	}
}
