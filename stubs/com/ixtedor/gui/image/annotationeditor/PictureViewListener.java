// Replaces part of the maker's framework (com.ixtedor.gui.image.annotationeditor): mouse handling of the editor's picture view.
package com.ixtedor.gui.image.annotationeditor;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.SwingUtilities;

import com.ixtedor.geo.model.datamodel.AnnotatedShape;
import com.ixtedor.gui.image.editor.PictureView;
import com.ixtedor.gui.image.editor.PointController;

/**
 * On the editor's picture view: a left drag draws a rectangle (when drawing is on) that the editor
 * then asks to annotate; a click selects the shape under the mouse; a double click annotates it;
 * Ctrl + wheel zooms, the wheel alone scrolls.
 */
public class PictureViewListener extends MouseAdapter {

	/** Smaller drags (view pixels) count as clicks. */
	private static final int MIN_DRAG = 4;

	private final ImageEditorGUI editor;
	private final PointController pointController;

	public PictureViewListener(ImageEditorGUI editor, PointController pointController) {
		this.editor = editor;
		this.pointController = pointController;
	}

	private PictureView view() {
		return editor.pnlView;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		PictureView view = view();
		if ((view == null) || !view.hasImage() || !SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		if (pointController.isDrawingEnabled()) {
			pointController.begin(e.getPoint());
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		PictureView view = view();
		if ((view != null) && pointController.isDragging()) {
			pointController.drag(e.getPoint());
			view.repaint();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		PictureView view = view();
		if ((view == null) || !pointController.isDragging()) {
			return;
		}
		Rectangle r = pointController.finish(e.getPoint());
		view.repaint();
		if ((r != null) && (r.width >= MIN_DRAG) && (r.height >= MIN_DRAG)) {
			Rectangle imageRect = view.toImage(r);
			if (!imageRect.isEmpty()) {
				editor.shapeDrawn(imageRect);
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		PictureView view = view();
		if ((view == null) || !view.hasImage() || !SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		AnnotatedShape shape = view.getShapeAt(e.getPoint());
		editor.selectShape(shape);
		if ((shape != null) && (e.getClickCount() == 2)) {
			editor.annotateShape(shape);
		}
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		PictureView view = view();
		if (view == null) {
			return;
		}
		if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0) {
			double factor = (e.getWheelRotation() < 0) ? 1.25 : 0.8;
			view.setScale(view.getScale() * factor);
		}
		else if (view.getScrollPane() != null) {
			// the view's own wheel listener keeps the event from the scroll pane: hand it on
			view.getScrollPane().dispatchEvent(SwingUtilities.convertMouseEvent(view, e, view.getScrollPane()));
		}
	}
}
