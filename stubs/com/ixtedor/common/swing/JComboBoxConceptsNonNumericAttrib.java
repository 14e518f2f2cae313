// Replaces part of the maker's framework (com.ixtedor.common.swing): a combo of the ontology concepts that have attributes with restricted values.
package com.ixtedor.common.swing;

import com.ixtedor.common.ontology.model.ItfOntology;
import com.ixtedor.common.ontology.model.ItfOntologyConcept;

import java.util.List;

import javax.swing.JComboBox;

/**
 * Offers concepts: those of an ontology that have at least one attribute that is not numeric, or a
 * given list of concepts.
 */
public class JComboBoxConceptsNonNumericAttrib extends JComboBox<Object> {

	private static final long serialVersionUID = 1L;

	public JComboBoxConceptsNonNumericAttrib() {
		super();
	}

	/**
	 * Fills the combo with the concepts of the ontology that have a non-numeric attribute.
	 */
	public void setOntology(ItfOntology ontology) {
		removeAllItems();
		if (ontology != null) {
			for (ItfOntologyConcept concept : ontology.getConcepts()) {
				if (concept.hasNonNumericAttributes()) {
					addItem(concept);
				}
			}
		}
	}

	/**
	 * Fills the combo with the given concepts, in order.
	 */
	public void setConcepts(List<? extends ItfOntologyConcept> concepts) {
		removeAllItems();
		if (concepts != null) {
			for (ItfOntologyConcept concept : concepts) {
				addItem(concept);
			}
		}
	}
}
