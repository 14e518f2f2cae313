// Replaces part of the maker's framework (com.ixtedor.gui.identificationtree): tree of basins, fields, wells, samples and thin sections.
package com.ixtedor.gui.identificationtree;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import com.ixtedor.common.i18n.I18NProviderCommon;
import com.ixtedor.geo.model.datamodel.Thin;

/**
 * The root, then basin, field, well, sample and thin section: a thin section node is six nodes
 * deep counting the root. With the thin level off the tree stops at the samples. The thin sections
 * come from findThins, which the concrete tree reads from its data source.
 */
public abstract class StandardPetrographicTree extends JTree {

	private static final long serialVersionUID = 1L;

	private boolean enableThinLevel = true;
	private boolean enableDescriptionLevel = false;
	private String wellFilter = null;
	private final List<TreeMouseAdapter> treeMouseListeners = new ArrayList<TreeMouseAdapter>();

	protected StandardPetrographicTree() {
		super(new DefaultTreeModel(new DefaultMutableTreeNode(text("Thin_Sections", "Thin sections"))));
		setRootVisible(true);
		setShowsRootHandles(true);
		setCellRenderer(new ThinRenderer());
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				PetrographicDescriptionMouseEvent event = newEvent(e);
				for (TreeMouseAdapter l : new ArrayList<TreeMouseAdapter>(treeMouseListeners)) {
					l.mouseClicked(event);
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {
				PetrographicDescriptionMouseEvent event = newEvent(e);
				for (TreeMouseAdapter l : new ArrayList<TreeMouseAdapter>(treeMouseListeners)) {
					l.mousePressed(event);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				PetrographicDescriptionMouseEvent event = newEvent(e);
				for (TreeMouseAdapter l : new ArrayList<TreeMouseAdapter>(treeMouseListeners)) {
					l.mouseReleased(event);
				}
			}
		});
	}

	static String text(String key, String english) {
		return I18NProviderCommon.text(key, english);
	}

	private PetrographicDescriptionMouseEvent newEvent(MouseEvent e) {
		return new PetrographicDescriptionMouseEvent(e);
	}

	/**
	 * The thin sections to show, in basin, field, well, sample, code order; a null or blank
	 * wellName means all of them.
	 */
	protected abstract List<Thin> findThins(String wellName);

	public void addTreeMouseListener(TreeMouseAdapter listener) {
		treeMouseListeners.add(listener);
	}

	public void setEnableThinLevel(boolean enable) {
		if (enable != enableThinLevel) {
			enableThinLevel = enable;
			loadTree(wellFilter);
		}
	}

	/**
	 * Kept for the callers; descriptions are not listed below the thin sections here.
	 */
	public void setEnableDescriptionLevel(boolean enable) {
		enableDescriptionLevel = enable;
	}

	/**
	 * Rebuilds the tree with the thin sections of the wells whose name contains wellName (all
	 * when null or blank); a filtered tree is shown fully expanded. A data source failure leaves
	 * an empty tree and is printed.
	 */
	public void loadTree(String wellName) {
		wellFilter = wellName;
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(text("Thin_Sections", "Thin sections"));
		List<Thin> thins;
		try {
			thins = findThins(wellName);
		}
		catch (RuntimeException e) {
			e.printStackTrace();
			thins = null;
		}
		if (thins != null) {
			for (Thin thin : thins) {
				DefaultMutableTreeNode node = child(root, thin.getBasin());
				node = child(node, thin.getField());
				node = child(node, thin.getWellName());
				node = child(node, thin.getSampleName());
				if (enableThinLevel) {
					node.add(new DefaultMutableTreeNode(thin, enableDescriptionLevel));
				}
			}
		}
		setModel(new DefaultTreeModel(root));
		if ((wellName != null) && !wellName.trim().isEmpty()) {
			for (int i = 0; i < getRowCount(); i++) {
				expandRow(i);
			}
		}
		else {
			expandRow(0);
		}
	}

	/**
	 * The child of parent named name ("?" for null), added at the end when missing.
	 */
	private static DefaultMutableTreeNode child(DefaultMutableTreeNode parent, String name) {
		String label = (name == null || name.trim().isEmpty()) ? "?" : name;
		if (parent.getChildCount() > 0) {
			DefaultMutableTreeNode last = (DefaultMutableTreeNode) parent.getLastChild();
			if (label.equals(last.getUserObject())) {
				return last;
			}
			for (int i = 0; i < parent.getChildCount(); i++) {
				DefaultMutableTreeNode c = (DefaultMutableTreeNode) parent.getChildAt(i);
				if (label.equals(c.getUserObject())) {
					return c;
				}
			}
		}
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(label);
		parent.add(node);
		return node;
	}

	/**
	 * The thin section of the selected node, or null when the selection is not a thin section.
	 */
	public Thin getSelectedThin() {
		TreePath path = getSelectionPath();
		if (path == null) {
			return null;
		}
		Object node = path.getLastPathComponent();
		if (node instanceof DefaultMutableTreeNode) {
			Object user = ((DefaultMutableTreeNode) node).getUserObject();
			if (user instanceof Thin) {
				return (Thin) user;
			}
		}
		return null;
	}

	/**
	 * Shows a thin section node by its code.
	 */
	private static class ThinRenderer extends DefaultTreeCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			Object shown = value;
			if (value instanceof DefaultMutableTreeNode) {
				Object user = ((DefaultMutableTreeNode) value).getUserObject();
				if (user instanceof Thin) {
					Thin thin = (Thin) user;
					shown = (thin.getThinCode() != null) ? thin.getThinCode() : String.valueOf(thin.getThinID());
				}
			}
			return super.getTreeCellRendererComponent(tree, shown, sel, expanded, leaf, row, hasFocus);
		}
	}
}
