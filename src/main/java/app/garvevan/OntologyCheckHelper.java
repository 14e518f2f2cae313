package app.garvevan;

import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueString;
import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.ontology.model.ItfOntologyConcept;
import com.ixtedor.gui.image.annotationeditor.util.OntologyHelper;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.util.UUID;

/**
 * Membership checks against the annotations cache of the given session's SystemConfig, so the same
 * concept, attribute or value can give different answers in different sessions.
 */
public class OntologyCheckHelper
		extends
            OntologyHelper {


	/**
	 * Returns if a concept is contained in the annotations cache of the session
	 */
	public static boolean containsConcept(
            final ItfOntologyConcept concept, final UUID sessionUUID) {

        // The concept is looked up in the cache that belongs to sessionUUID.
        return SystemConfig.getInstance(sessionUUID).getAnnotationsCache().containsConcept(concept);
	}

	/**
	 * Returns if an attribute is contained in the annotations cache of the session
	 */
	public static boolean containsAttribute(
			final ItfOntologyAttribute attribute,
            final UUID sessionUUID) {

		return SystemConfig.getInstance(sessionUUID).getAnnotationsCache().containsAttribute(attribute);
	}

	/**
	 * Returns if a value of an attribute is contained in the annotations cache of the session
	 */
	public static boolean containsValue(
			final ItfOntologyAttribute attribute,
			final OntologyDefinedValueString value,
            final UUID sessionUUID) {

        // The value is checked together with its attribute, not on its own.
        return SystemConfig.getInstance(sessionUUID).getAnnotationsCache().containsValue(attribute, value);
	}

}
