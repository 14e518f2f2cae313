// Replaces part of the maker's framework (com.ixtedor.common.util): list helpers for Swing.
package com.ixtedor.common.util;

import java.util.List;

import javax.swing.DefaultListModel;

/**
 * Turns lists into Swing list models.
 */
public class ListHelper {

	/**
	 * A list model holding the items of the list in order (empty for null).
	 */
	public static DefaultListModel getModel(List items) {
		DefaultListModel model = new DefaultListModel();
		if (items != null) {
			for (Object item : items) {
				model.addElement(item);
			}
		}
		return model;
	}
}
