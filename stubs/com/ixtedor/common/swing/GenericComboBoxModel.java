// Replaces part of the maker's framework (com.ixtedor.common.swing): a combo box model over a list.
package com.ixtedor.common.swing;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box model holding the items of a list, in order; the first item is selected.
 */
public class GenericComboBoxModel<E> extends DefaultComboBoxModel<E> {

	private static final long serialVersionUID = 1L;

	public GenericComboBoxModel(List<? extends E> items) {
		super();
		if (items != null) {
			for (E item : items) {
				addElement(item);
			}
		}
	}
}
