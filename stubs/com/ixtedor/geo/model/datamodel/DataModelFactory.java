// Replaces part of the maker's framework (com.ixtedor.geo.model.datamodel): makes the model objects of a session.
package com.ixtedor.geo.model.datamodel;

import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueString;
import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.ontology.model.ItfOntologyConcept;
import com.ixtedor.geo.model.datamodel.defaultimpl.AnnotationImpl;

import java.awt.Rectangle;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Factory of pictures, identifications, annotations and shapes, one per session.
 */
public class DataModelFactory {

	private static final Map<UUID, DataModelFactory> FACTORIES = new ConcurrentHashMap<UUID, DataModelFactory>();

	protected DataModelFactory() {
	}

	public static DataModelFactory getModelFactory(UUID sessionID) {
		if (sessionID == null) {
			return new DataModelFactory();
		}
		return FACTORIES.computeIfAbsent(sessionID, id -> new DataModelFactory());
	}

	/**
	 * A new picture; published false for a new editor photo, true for a photo imported into the
	 * viewer.
	 */
	public Picture newPicture(Integer pictureID, String description, String suffix, boolean markedToRemove,
			boolean published, UUID sessionID) {
		return new Picture(pictureID, description, suffix, markedToRemove, published, sessionID);
	}

	public PictureIdentification newPictureIdentification(UUID sessionID, Integer parentId) {
		return new PictureIdentification(sessionID, parentId);
	}

	/**
	 * An annotation of picture pictureID (an Integer or null); value must be an
	 * OntologyDefinedValueString (or null).
	 */
	public Annotation newAnnotation(Object pictureID, ItfOntologyConcept concept, ItfOntologyAttribute attribute,
			Object value) {
		return new AnnotationImpl(pictureID instanceof Integer ? (Integer) pictureID : null, concept, attribute,
				(OntologyDefinedValueString) value);
	}

	/** A rectangle shape (image pixel coordinates) with no annotations yet. */
	public AnnotatedShape newAnnotatedShape(Rectangle bounds) {
		return new AnnotatedShape(bounds);
	}
}
