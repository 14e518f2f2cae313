// Replaces part of the maker's framework (com.ixtedor.geo.controller.data.service): the ontology service, reading the ontology file shipped with the program.
package com.ixtedor.geo.controller.data.service;

import com.ixtedor.common.config.defaultimpl.SystemConfigImpl;
import com.ixtedor.common.ontology.IOntologyLoader;
import com.ixtedor.common.ontology.impl.OntologyXmlReader;
import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueIndex;
import com.ixtedor.common.ontology.model.ItfOntology;
import com.ixtedor.common.ontology.model.ItfOntologyConcept;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Loads the ontology of /com/ixtedor/common/ontology/ontology.xml with names in the session's
 * default language.
 */
public class ControllerOntologyServiceImpl implements IOntologyLoader {

	private final UUID sessionUID;

	public ControllerOntologyServiceImpl(UUID sessionUID) {
		this.sessionUID = sessionUID;
	}

	public ItfOntology loadOntology() {
		return OntologyXmlReader.getOntology(getLocale());
	}

	/**
	 * The concepts of the ontology that have at least one attribute that is not numeric.
	 */
	public List<ItfOntologyConcept> getNonNumericConcepts(ItfOntology ontology) {
		List<ItfOntologyConcept> concepts = new ArrayList<ItfOntologyConcept>();
		if (ontology != null) {
			for (ItfOntologyConcept c : ontology.getConcepts()) {
				if (c.hasNonNumericAttributes()) {
					concepts.add(c);
				}
			}
		}
		return concepts;
	}

	/**
	 * A new list of every rock class of the ontology.
	 */
	public List<OntologyDefinedValueIndex> getRockClasses() {
		return loadOntology().getRockClasses();
	}

	private Locale getLocale() {
		Locale locale = null;
		try {
			locale = SystemConfigImpl.getInstance(this.sessionUID).getLocaleManager().getDefaultLocale();
		} catch (RuntimeException e) {
			// no configuration for the session: the JVM's language below
		}
		return locale == null ? Locale.getDefault() : locale;
	}
}
