// Replaces part of the maker's framework (com.ixtedor.geo.model.datamodel.defaultimpl): the annotations of a whole picture.
package com.ixtedor.geo.model.datamodel.defaultimpl;

import com.ixtedor.geo.model.datamodel.Annotation;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The general annotation of picture pictureID (annotations not tied to a shape).
 */
public class AnnotatedPicture {

	private final Integer pictureID;
	private List<Annotation> annotations = new ArrayList<Annotation>();

	public AnnotatedPicture(Integer pictureID, UUID sessionID) {
		this.pictureID = pictureID;
	}

	public Integer getPictureID() {
		return pictureID;
	}

	/** Mutable list, never null. */
	public List<Annotation> getAnnotations() {
		return annotations;
	}

	public void setAnnotations(List<Annotation> annotations) {
		this.annotations = new ArrayList<Annotation>();
		if (annotations != null) {
			this.annotations.addAll(annotations);
		}
	}
}
