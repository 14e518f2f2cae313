// Replaces part of the maker's framework (com.ixtedor.common.ontology): an ontology concept read from the ontology file.
package com.ixtedor.common.ontology.impl;

import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.ontology.model.ItfOntologyConcept;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A concept with its attributes; equal to another concept of the same id.
 */
public class OntologyConceptImpl implements ItfOntologyConcept {

	private final int id;
	private final String name;
	private final Map<Locale, String> translations;
	private final List<Integer> rockClasses;
	private final List<ItfOntologyAttribute> attributes = new ArrayList<ItfOntologyAttribute>();

	public OntologyConceptImpl(int id, String name, Map<Locale, String> translations, List<Integer> rockClasses) {
		this.id = id;
		this.name = name;
		this.translations = Collections.unmodifiableMap(translations);
		this.rockClasses = Collections.unmodifiableList(new ArrayList<Integer>(rockClasses));
	}

	void addAttribute(ItfOntologyAttribute attribute) {
		this.attributes.add(attribute);
	}

	public int getID() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public Map<Locale, String> getTranslations() {
		return this.translations;
	}

	public boolean isTranslation(String text) {
		return OntologyXmlReader.isTranslation(this.translations, text);
	}

	public List<ItfOntologyAttribute> getAttributes() {
		return Collections.unmodifiableList(this.attributes);
	}

	public ItfOntologyAttribute getAttributeByID(int attributeID) {
		for (ItfOntologyAttribute a : this.attributes) {
			if (a.getID() == attributeID) {
				return a;
			}
		}
		return null;
	}

	public List<Integer> getRockClasses() {
		return this.rockClasses;
	}

	public boolean isValidForRockClass(Integer rockClass) {
		return this.rockClasses.isEmpty() || this.rockClasses.contains(rockClass);
	}

	public boolean hasNonNumericAttributes() {
		for (ItfOntologyAttribute a : this.attributes) {
			if (!a.isNumeric()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof ItfOntologyConcept) && ((ItfOntologyConcept) o).getID() == this.id;
	}

	@Override
	public int hashCode() {
		return this.id;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
