// Replaces part of the maker's framework (com.ixtedor.common.swing.combobox): a combo of the main attributes of a composition concept.
package com.ixtedor.common.swing.combobox;

import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.swing.JComboBoxAttributes;

/**
 * Offers the main attributes of a composition concept (constituent, location, habit, sets...),
 * leaving out numeric ones.
 */
public class JComboBoxCompositionMainAttributes extends JComboBoxAttributes {

	private static final long serialVersionUID = 1L;

	public JComboBoxCompositionMainAttributes() {
		super();
	}

	@Override
	protected boolean accept(ItfOntologyAttribute attribute) {
		return attribute.isMain() && !attribute.isNumeric();
	}
}
