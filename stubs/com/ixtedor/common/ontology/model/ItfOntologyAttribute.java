// Replaces part of the maker's framework (com.ixtedor.common.ontology.model): an attribute of an ontology concept.
package com.ixtedor.common.ontology.model;

import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueIndex;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An attribute of a concept with its restricted values. Numeric attributes have no values; "set"
 * attributes group other annotations; main attributes are the ones the composition combo offers.
 */
public interface ItfOntologyAttribute {

	int getID();

	/** Name in the ontology's locale. */
	String getName();

	/** Names by locale (en-US and pt-BR). */
	Map<Locale, String> getTranslations();

	/** True when text equals (case ignored) one of the translations. */
	boolean isTranslation(String text);

	/** The concept this attribute belongs to. */
	ItfOntologyConcept getParent();

	boolean isNumeric();

	boolean isMain();

	/** An obsolete attribute is kept for old data but no longer offered. */
	boolean isObsolete();

	/**
	 * The rock class this attribute points to: its own one when given, else the single rock class
	 * of its concept, else 9 (generic).
	 */
	Integer getRockClass();

	/** The restricted values, in file order. */
	List<OntologyDefinedValueIndex> getValues();

	/**
	 * The value matching o: an OntologyDefinedValueIndex of this attribute, or a String equal (case
	 * ignored) to a value's name or translation. Null when none matches.
	 */
	OntologyDefinedValueIndex getValue(Object o);

	/** The value of this id, or null. */
	OntologyDefinedValueIndex getValueByID(int id);
}
