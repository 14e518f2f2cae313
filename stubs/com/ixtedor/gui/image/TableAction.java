// Replaces part of the maker's framework (com.ixtedor.gui.image): the action run when a cell of an image grid is clicked.
package com.ixtedor.gui.image;

/**
 * Called with the object of the clicked cell (null for an empty cell).
 */
public interface TableAction {

	void onClick(Object param);
}
