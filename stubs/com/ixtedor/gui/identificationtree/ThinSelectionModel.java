// Replaces part of the maker's framework (com.ixtedor.gui.identificationtree): selection model of the thin section trees.
package com.ixtedor.gui.identificationtree;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * One node at a time; which node is a thin section is decided by the tree (getSelectedThin).
 */
public class ThinSelectionModel extends DefaultTreeSelectionModel {

	private static final long serialVersionUID = 1L;

	public ThinSelectionModel() {
		super();
		setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	}
}
