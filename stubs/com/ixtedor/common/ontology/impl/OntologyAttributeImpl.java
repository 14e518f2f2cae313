// Replaces part of the maker's framework (com.ixtedor.common.ontology): an ontology attribute read from the ontology file.
package com.ixtedor.common.ontology.impl;

import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueIndex;
import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.ontology.model.ItfOntologyConcept;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An attribute with its restricted values; equal to another attribute of the same id.
 */
public class OntologyAttributeImpl implements ItfOntologyAttribute {

	/** Rock class of attributes that belong to no single rock class. */
	public static final Integer GENERIC_ROCK_CLASS = Integer.valueOf(9);

	private final int id;
	private final String name;
	private final Map<Locale, String> translations;
	private final ItfOntologyConcept parent;
	private final String type;
	private final boolean main;
	private final boolean obsolete;
	private final Integer rockClass;
	private final List<OntologyDefinedValueIndex> values = new ArrayList<OntologyDefinedValueIndex>();

	public OntologyAttributeImpl(int id, String name, Map<Locale, String> translations, ItfOntologyConcept parent,
			String type, boolean main, boolean obsolete, Integer rockClass) {
		this.id = id;
		this.name = name;
		this.translations = Collections.unmodifiableMap(translations);
		this.parent = parent;
		this.type = type;
		this.main = main;
		this.obsolete = obsolete;
		this.rockClass = rockClass;
	}

	void addValue(OntologyDefinedValueIndex value) {
		this.values.add(value);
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

	public ItfOntologyConcept getParent() {
		return this.parent;
	}

	public boolean isNumeric() {
		return "numeric".equals(this.type);
	}

	public boolean isMain() {
		return this.main;
	}

	public boolean isObsolete() {
		return this.obsolete;
	}

	public Integer getRockClass() {
		if (this.rockClass != null) {
			return this.rockClass;
		}
		List<Integer> conceptClasses = this.parent.getRockClasses();
		if (conceptClasses.size() == 1) {
			return conceptClasses.get(0);
		}
		return GENERIC_ROCK_CLASS;
	}

	public List<OntologyDefinedValueIndex> getValues() {
		return Collections.unmodifiableList(this.values);
	}

	public OntologyDefinedValueIndex getValue(Object o) {
		if (o instanceof OntologyDefinedValueIndex) {
			return this.values.contains(o) ? (OntologyDefinedValueIndex) o : null;
		}
		if (o == null) {
			return null;
		}
		String text = o.toString();
		for (OntologyDefinedValueIndex v : this.values) {
			if (text.equalsIgnoreCase(v.getValue())) {
				return v;
			}
		}
		for (OntologyDefinedValueIndex v : this.values) {
			if (v.isTranslation(text)) {
				return v;
			}
		}
		return null;
	}

	public OntologyDefinedValueIndex getValueByID(int valueID) {
		for (OntologyDefinedValueIndex v : this.values) {
			if (v.getIndex().intValue() == valueID) {
				return v;
			}
		}
		return null;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof ItfOntologyAttribute) && ((ItfOntologyAttribute) o).getID() == this.id;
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
