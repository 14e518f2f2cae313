// Replaces part of the maker's framework (com.ixtedor.common.swing): a combo of the attributes of an ontology concept.
package com.ixtedor.common.swing;

import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.ontology.model.ItfOntologyConcept;

import javax.swing.JComboBox;

/**
 * Offers the attributes of a concept; subclasses choose which ones through accept.
 */
public class JComboBoxAttributes extends JComboBox<Object> {

	private static final long serialVersionUID = 1L;

	public JComboBoxAttributes() {
		super();
	}

	/**
	 * Fills the combo with the accepted attributes of the concept (none for a null concept); the
	 * first one is selected.
	 */
	public void setConcept(ItfOntologyConcept concept) {
		removeAllItems();
		if (concept != null) {
			for (ItfOntologyAttribute attribute : concept.getAttributes()) {
				if (accept(attribute)) {
					addItem(attribute);
				}
			}
		}
	}

	/**
	 * Whether the attribute is offered; every attribute here.
	 */
	protected boolean accept(ItfOntologyAttribute attribute) {
		return true;
	}
}
