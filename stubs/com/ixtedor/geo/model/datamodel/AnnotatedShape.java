// Replaces part of the maker's framework (com.ixtedor.geo.model.datamodel): a shape drawn on a picture with its annotations.
package com.ixtedor.geo.model.datamodel;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A rectangle in image pixel coordinates with the annotations made on it.
 */
public class AnnotatedShape {

	private Rectangle bounds;
	private List<Annotation> annotations = new ArrayList<Annotation>();

	public AnnotatedShape(Rectangle bounds) {
		this.bounds = bounds == null ? new Rectangle() : new Rectangle(bounds);
	}

	/** The shape in image pixel coordinates (the live object: moving it moves the shape). */
	public Rectangle getBounds() {
		return bounds;
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = bounds == null ? new Rectangle() : new Rectangle(bounds);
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

	public void addAnnotation(Annotation annotation) {
		annotations.add(annotation);
	}

	@Override
	public String toString() {
		return "[" + bounds.x + "," + bounds.y + " " + bounds.width + "x" + bounds.height + "] " + annotations;
	}
}
