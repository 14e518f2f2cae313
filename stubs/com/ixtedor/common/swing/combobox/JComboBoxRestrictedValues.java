// Replaces part of the maker's framework (com.ixtedor.common.swing.combobox): a combo of the restricted values of an ontology attribute.
package com.ixtedor.common.swing.combobox;

import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueIndex;
import com.ixtedor.common.ontology.model.ItfOntologyAttribute;

import javax.swing.JComboBox;

/**
 * Offers the names (Strings, in the ontology's language) of the restricted values of an attribute;
 * attribute.getValue(name) gives the value back.
 */
public class JComboBoxRestrictedValues extends JComboBox<Object> {

	private static final long serialVersionUID = 1L;

	private ItfOntologyAttribute attribute;

	public JComboBoxRestrictedValues() {
		super();
	}

	/**
	 * Fills the combo with the value names of the attribute; anything that is not an attribute
	 * (null included) empties it.
	 */
	public void setAttribute(Object attribute) {
		this.attribute = (attribute instanceof ItfOntologyAttribute) ? (ItfOntologyAttribute) attribute : null;
		removeAllItems();
		if (this.attribute != null) {
			for (OntologyDefinedValueIndex value : this.attribute.getValues()) {
				addItem(value.getValue());
			}
		}
	}

	public ItfOntologyAttribute getAttribute() {
		return this.attribute;
	}
}
