// Replaces part of the maker's framework (com.ixtedor.gui.image.editor): shows a picture with its annotated shapes in a scroll pane.
package com.ixtedor.gui.image.editor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.ixtedor.geo.model.datamodel.AnnotatedShape;
import com.ixtedor.geo.model.datamodel.Picture;

/**
 * The picture's image drawn at a zoom scale, its shapes (rectangles in image pixels) numbered from
 * 1 over it, the selected shape in the selection colour and the rectangle being dragged. It puts
 * itself in the scroll pane's viewport.
 */
public class PictureView extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JScrollPane scrollPane;
	private final PointController pointController;

	private Picture picture = null;
	private ImageIcon image = null;
	private final List<AnnotatedShape> shapes = new ArrayList<AnnotatedShape>();
	private AnnotatedShape selectedShape = null;
	private double scale = 1.0;

	public PictureView(JScrollPane scrollPane, PointController pointController) {
		super(null);
		this.scrollPane = scrollPane;
		this.pointController = pointController;
		setBackground(Color.DARK_GRAY);
		setOpaque(true);
		scrollPane.setViewportView(this);
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	/**
	 * Shows the picture and its shapes (null clears the view). The scale is set so the whole image
	 * fits in the visible area, never above 1.
	 */
	public void setPicture(Picture picture) {
		this.picture = picture;
		this.image = null;
		this.shapes.clear();
		this.selectedShape = null;
		if (picture != null) {
			try {
				this.image = picture.getPictureImageIcon();
			}
			catch (RuntimeException e) {
				e.printStackTrace();
			}
			if (picture.getShapes() != null) {
				this.shapes.addAll(picture.getShapes());
			}
		}
		pointController.cancel();
		scale = fitScale();
		revalidate();
		repaint();
	}

	public Picture getPicture() {
		return picture;
	}

	public boolean hasImage() {
		return (image != null) && (image.getIconWidth() > 0);
	}

	public void clear() {
		setPicture(null);
	}

	private double fitScale() {
		if (!hasImage()) {
			return 1.0;
		}
		Dimension view = scrollPane.getViewport().getExtentSize();
		if ((view.width <= 0) || (view.height <= 0)) {
			return 1.0;
		}
		double s = Math.min((double) view.width / image.getIconWidth(), (double) view.height / image.getIconHeight());
		return Math.min(1.0, s);
	}

	public double getScale() {
		return scale;
	}

	/**
	 * Zoom between 5% and 800%.
	 */
	public void setScale(double scale) {
		this.scale = Math.max(0.05, Math.min(8.0, scale));
		revalidate();
		repaint();
	}

	/** A copy of the shapes shown, in drawing (and numbering) order. */
	public List<AnnotatedShape> getShapes() {
		return new ArrayList<AnnotatedShape>(shapes);
	}

	public void addShape(AnnotatedShape shape) {
		shapes.add(shape);
		repaint();
	}

	public AnnotatedShape getSelectedShape() {
		return selectedShape;
	}

	public void setSelectedShape(AnnotatedShape shape) {
		this.selectedShape = shape;
		repaint();
	}

	/**
	 * The topmost (last drawn) shape containing the view point, or null.
	 */
	public AnnotatedShape getShapeAt(Point viewPoint) {
		Point p = toImage(viewPoint);
		for (int i = shapes.size() - 1; i >= 0; i--) {
			Rectangle b = shapes.get(i).getBounds();
			if ((b != null) && b.contains(p)) {
				return shapes.get(i);
			}
		}
		return null;
	}

	/** View point to image pixel. */
	public Point toImage(Point viewPoint) {
		return new Point((int) Math.round(viewPoint.x / scale), (int) Math.round(viewPoint.y / scale));
	}

	/**
	 * View rectangle to image pixels, clipped to the image.
	 */
	public Rectangle toImage(Rectangle viewRect) {
		Rectangle r = new Rectangle((int) Math.round(viewRect.x / scale), (int) Math.round(viewRect.y / scale),
				(int) Math.round(viewRect.width / scale), (int) Math.round(viewRect.height / scale));
		if (hasImage()) {
			r = r.intersection(new Rectangle(0, 0, image.getIconWidth(), image.getIconHeight()));
		}
		return r;
	}

	/** Image rectangle to view coordinates. */
	public Rectangle toView(Rectangle imageRect) {
		return new Rectangle((int) Math.round(imageRect.x * scale), (int) Math.round(imageRect.y * scale),
				(int) Math.round(imageRect.width * scale), (int) Math.round(imageRect.height * scale));
	}

	@Override
	public Dimension getPreferredSize() {
		if (!hasImage()) {
			return new Dimension(1, 1);
		}
		return new Dimension((int) Math.ceil(image.getIconWidth() * scale), (int) Math.ceil(image.getIconHeight() * scale));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (!hasImage()) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g2.drawImage(image.getImage(), 0, 0, (int) Math.ceil(image.getIconWidth() * scale),
					(int) Math.ceil(image.getIconHeight() * scale), this);
			PictureShapesPreferences prefs = PictureShapesPreferences.getInstance();
			g2.setStroke(new BasicStroke(prefs.getLineWidth()));
			for (int i = 0; i < shapes.size(); i++) {
				AnnotatedShape shape = shapes.get(i);
				if (shape.getBounds() == null) {
					continue;
				}
				Rectangle r = toView(shape.getBounds());
				g2.setColor(shape == selectedShape ? prefs.getSelectedShapeColor() : prefs.getShapeColor());
				g2.drawRect(r.x, r.y, r.width, r.height);
				g2.drawString(String.valueOf(i + 1), r.x + 4, r.y + 14);
			}
			Rectangle drag = pointController.getRectangle();
			if (drag != null) {
				g2.setColor(prefs.getSelectedShapeColor());
				g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 4f, 4f }, 0f));
				g2.drawRect(drag.x, drag.y, drag.width, drag.height);
			}
		}
		finally {
			g2.dispose();
		}
	}
}
