// Replaces part of the maker's framework (com.ixtedor.common.ontology.metamodel): a value defined by the ontology, known by its index.
package com.ixtedor.common.ontology.metamodel;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * An ontology value with a numeric index: a rock class (no attribute) or a restricted value of an
 * attribute (attributeID is that attribute's id). Two are equal when index and attribute are.
 */
public class OntologyDefinedValueIndex extends OntologyDefinedValueString {

	private final Integer index;
	private final Integer attributeID;

	public OntologyDefinedValueIndex(Integer index, String value, Map<Locale, String> translations, Integer attributeID) {
		super(value, translations);
		this.index = index;
		this.attributeID = attributeID;
	}

	public Integer getIndex() {
		return this.index;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		OntologyDefinedValueIndex other = (OntologyDefinedValueIndex) o;
		return Objects.equals(this.index, other.index) && Objects.equals(this.attributeID, other.attributeID);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.index, this.attributeID);
	}
}
