// Replaces part of the maker's framework (com.ixtedor.common.ontology.migrated): maps value ids of older ontology versions to the current ones.
package com.ixtedor.common.ontology.migrated;

import com.ixtedor.common.ontology.impl.OntologyXmlReader;

/**
 * Value ids stored under an older ontology are mapped to the current id through the migrations
 * recorded in the ontology file; a value id with no migration recorded maps to itself.
 */
public class MigratedAttributeValue {

	private MigratedAttributeValue() {
	}

	/**
	 * @param conceptName en-US name of the attribute's concept
	 * @param attributeName en-US name of the attribute
	 * @param valueID the stored value id
	 * @return the current value id
	 */
	public static int getMigratedAttributeValue(String conceptName, String attributeName, int valueID) {
		Integer migrated = OntologyXmlReader.getMigration(conceptName, attributeName, valueID);
		return migrated == null ? valueID : migrated.intValue();
	}
}
