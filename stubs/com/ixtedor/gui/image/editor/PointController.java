// Replaces part of the maker's framework (com.ixtedor.gui.image.editor): keeps the rectangle the user is dragging on the picture.
package com.ixtedor.gui.image.editor;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * The start and current point of a mouse drag on the picture view (view coordinates), shared by
 * the view (which draws the rectangle) and its mouse listener (which moves the points).
 */
public class PointController {

	private Point start = null;
	private Point end = null;
	private boolean drawingEnabled = true;

	/**
	 * Whether a drag draws a new rectangle (true) or only selects shapes (false).
	 */
	public boolean isDrawingEnabled() {
		return drawingEnabled;
	}

	public void setDrawingEnabled(boolean enabled) {
		this.drawingEnabled = enabled;
		if (!enabled) {
			cancel();
		}
	}

	public void begin(Point p) {
		start = new Point(p);
		end = new Point(p);
	}

	public void drag(Point p) {
		if (start != null) {
			end = new Point(p);
		}
	}

	/**
	 * Ends the drag at p and returns its rectangle (null when no drag was going on).
	 */
	public Rectangle finish(Point p) {
		drag(p);
		Rectangle r = getRectangle();
		cancel();
		return r;
	}

	public void cancel() {
		start = null;
		end = null;
	}

	public boolean isDragging() {
		return start != null;
	}

	/**
	 * The rectangle between the two points, whatever the drag direction; null when not dragging.
	 */
	public Rectangle getRectangle() {
		if ((start == null) || (end == null)) {
			return null;
		}
		int x = Math.min(start.x, end.x);
		int y = Math.min(start.y, end.y);
		return new Rectangle(x, y, Math.abs(end.x - start.x), Math.abs(end.y - start.y));
	}
}
