// Replaces part of the maker's framework (com.ixtedor.common.ontology.metamodel): a value defined by the ontology, named by a text.
package com.ixtedor.common.ontology.metamodel;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A value the ontology defines, shown by its name in the ontology's locale, with its names in the
 * other locales.
 */
public class OntologyDefinedValueString {

	private final String value;
	private final Map<Locale, String> translations;

	public OntologyDefinedValueString(String value, Map<Locale, String> translations) {
		this.value = value;
		this.translations = new LinkedHashMap<Locale, String>();
		if (translations != null) {
			this.translations.putAll(translations);
		}
	}

	/** The name in the ontology's locale. */
	public String getValue() {
		return this.value;
	}

	public Map<Locale, String> getTranslations() {
		return Collections.unmodifiableMap(this.translations);
	}

	/** True when text equals (case ignored) the name or one of the translations. */
	public boolean isTranslation(String text) {
		if (text == null) {
			return false;
		}
		if (text.equalsIgnoreCase(this.value)) {
			return true;
		}
		for (String t : this.translations.values()) {
			if (text.equalsIgnoreCase(t)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		String other = ((OntologyDefinedValueString) o).value;
		return this.value == null ? other == null : this.value.equals(other);
	}

	@Override
	public int hashCode() {
		return this.value == null ? 0 : this.value.hashCode();
	}

	@Override
	public String toString() {
		return this.value;
	}
}
