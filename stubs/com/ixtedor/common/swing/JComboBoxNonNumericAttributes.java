// Replaces part of the maker's framework (com.ixtedor.common.swing): a combo of the attributes of a concept that have restricted values.
package com.ixtedor.common.swing;

import com.ixtedor.common.ontology.model.ItfOntologyAttribute;

/**
 * Offers the attributes of a concept that are not numeric.
 */
public class JComboBoxNonNumericAttributes extends JComboBoxAttributes {

	private static final long serialVersionUID = 1L;

	public JComboBoxNonNumericAttributes() {
		super();
	}

	@Override
	protected boolean accept(ItfOntologyAttribute attribute) {
		return !attribute.isNumeric();
	}
}
