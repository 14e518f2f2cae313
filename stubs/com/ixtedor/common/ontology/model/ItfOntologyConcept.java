// Replaces part of the maker's framework (com.ixtedor.common.ontology.model): an ontology concept.
package com.ixtedor.common.ontology.model;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A concept (e.g. Primary Composition) with its attributes. A concept is valid for the rock
 * classes in getRockClasses(); an empty list means valid for every rock class.
 */
public interface ItfOntologyConcept {

	int getID();

	/** Name in the ontology's locale. */
	String getName();

	/** Names by locale (en-US and pt-BR). */
	Map<Locale, String> getTranslations();

	/** True when text equals (case ignored) one of the translations. */
	boolean isTranslation(String text);

	/** Attributes in file order. */
	List<ItfOntologyAttribute> getAttributes();

	/** The attribute of this id in this concept, or null. */
	ItfOntologyAttribute getAttributeByID(int id);

	/** Indices of the rock classes this concept is valid for; empty means all. */
	List<Integer> getRockClasses();

	/** True when getRockClasses() is empty or holds rockClass. */
	boolean isValidForRockClass(Integer rockClass);

	/** True when at least one attribute is not numeric. */
	boolean hasNonNumericAttributes();
}
