// Replaces part of the maker's framework (com.ixtedor.gui.image): a paged grid of images (thumbnails) in a table.
package com.ixtedor.gui.image;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Shows a list of objects (pictures) as cells of a table drawn by the given cell renderer.
 * <p>
 * Scroll type 0 lays the cells out in rows that scroll horizontally, 1 in columns that scroll
 * vertically. The no-argument grid is a strip: a single row (type 0) or a single column (type 1),
 * so the content index of a cell is row + column. The (minRows, minColumns) grid fills the visible
 * area, with at least that many rows and columns.
 * <p>
 * Show mode 0 shows all the content, mode 1 shows it in pages of setMaximalPageImages objects;
 * pages are numbered from 1.
 */
public class PanImageGrid extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final int SCROLL_HORIZONTAL = 0;
	private static final int SCROLL_VERTICAL = 1;

	private static final int SHOW_ALL = 0;
	private static final int SHOW_PAGES = 1;

	private static final int DEFAULT_CELL_SIZE = 110;

	private final List<Object> content = new ArrayList<Object>();
	private final List<TableAction> clickedEvents = new ArrayList<TableAction>();
	private final boolean strip;
	private final int minRows;
	private final int minColumns;

	private final JTable table;
	private final JScrollPane scrollPane;
	private final GridModel model = new GridModel();

	private int scrollType = SCROLL_HORIZONTAL;
	private int showMode = SHOW_ALL;
	private int maximalPageImages = 20;
	private int currentPage = 1;

	/** The objects shown, in cell order (row by row). */
	private List<Object> shown = new ArrayList<Object>();
	private int rows = 0;
	private int columns = 0;

	/**
	 * A strip grid: one row (scroll type 0) or one column (scroll type 1).
	 */
	public PanImageGrid() {
		this(true, 1, 1);
	}

	/**
	 * A grid filling its visible area with at least minRows rows and minColumns columns.
	 */
	public PanImageGrid(int minRows, int minColumns) {
		this(false, minRows, minColumns);
	}

	private PanImageGrid(boolean strip, int minRows, int minColumns) {
		super(new BorderLayout());
		this.strip = strip;
		this.minRows = Math.max(1, minRows);
		this.minColumns = Math.max(1, minColumns);

		table = new JTable(model);
		table.setTableHeader(null);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setCellSelectionEnabled(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setShowGrid(false);
		table.setFillsViewportHeight(true);
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer());
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				int col = table.columnAtPoint(e.getPoint());
				if ((row >= 0) && (col >= 0)) {
					fireClicked(model.getValueAt(row, col));
				}
			}
		});

		scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setBackground(table.getBackground());
		scrollPane.getViewport().addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				layoutCells(getSelectedObject());
			}
		});
		add(scrollPane, BorderLayout.CENTER);
		setScrollType(SCROLL_HORIZONTAL);
	}

	// ---------------------------------------------------------------- content

	/**
	 * Replaces the content with the objects of the list (the list itself is not kept).
	 */
	public synchronized void setTableContent(Collection list) {
		content.clear();
		if (list != null) {
			content.addAll(list);
		}
	}

	public synchronized void addTableContent(Object object) {
		content.add(object);
	}

	public synchronized void clearTableContent() {
		content.clear();
	}

	/**
	 * A copy of the whole content in order (every page).
	 */
	public synchronized List getTableContent() {
		return new ArrayList<Object>(content);
	}

	// ---------------------------------------------------------------- look

	public void setCellRenderer(TableCellRenderer renderer) {
		table.setDefaultRenderer(Object.class, renderer);
		refreshTable();
	}

	/**
	 * 0: rows scrolling horizontally; 1: columns scrolling vertically.
	 */
	public void setScrollType(int type) {
		this.scrollType = (type == SCROLL_VERTICAL) ? SCROLL_VERTICAL : SCROLL_HORIZONTAL;
		if (scrollType == SCROLL_HORIZONTAL) {
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		}
		else {
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		}
		refreshTable();
	}

	/**
	 * 0: all the content; 1: pages of getMaximalPageImages objects.
	 */
	public synchronized void setShowMode(int mode) {
		this.showMode = (mode == SHOW_PAGES) ? SHOW_PAGES : SHOW_ALL;
		if (currentPage > getFinalPage()) {
			currentPage = getFinalPage();
		}
	}

	public synchronized void setMaximalPageImages(int max) {
		this.maximalPageImages = Math.max(1, max);
		if (currentPage > getFinalPage()) {
			currentPage = getFinalPage();
		}
	}

	public JTable getTable() {
		return table;
	}

	public void addSelectionListener(ListSelectionListener listener) {
		table.getSelectionModel().addListSelectionListener(listener);
		table.getColumnModel().getSelectionModel().addListSelectionListener(listener);
	}

	public void addClickedEvent(TableAction action) {
		clickedEvents.add(action);
	}

	private void fireClicked(Object value) {
		for (TableAction action : new ArrayList<TableAction>(clickedEvents)) {
			action.onClick(value);
		}
	}

	// ---------------------------------------------------------------- pages

	public synchronized int getCurrentPage() {
		return currentPage;
	}

	/**
	 * The number of the last page: 1 when everything is on one page or there is no content.
	 */
	public synchronized int getFinalPage() {
		if ((showMode == SHOW_ALL) || content.isEmpty()) {
			return 1;
		}
		return (content.size() + maximalPageImages - 1) / maximalPageImages;
	}

	public synchronized boolean hasNextPage() {
		return currentPage < getFinalPage();
	}

	public synchronized boolean hasPreviousPage() {
		return currentPage > 1;
	}

	/**
	 * Shows the given page; false (and nothing changes) when there is no such page.
	 */
	public boolean goPage(int page) {
		synchronized (this) {
			if ((page < 1) || (page > getFinalPage())) {
				return false;
			}
			currentPage = page;
		}
		refreshTable();
		return true;
	}

	public boolean nextPage() {
		return goPage(getCurrentPage() + 1);
	}

	public boolean previousPage() {
		return goPage(getCurrentPage() - 1);
	}

	// ---------------------------------------------------------------- selection

	/**
	 * Selects the cell holding the object (equals); in page mode the grid first goes to its page.
	 * An object not in the content clears the selection.
	 */
	public void setSelectedObject(Object object) {
		int index;
		synchronized (this) {
			index = content.indexOf(object);
			if ((index >= 0) && (showMode == SHOW_PAGES)) {
				int page = index / maximalPageImages + 1;
				if (page != currentPage) {
					currentPage = page;
				}
			}
		}
		runOnEventThread(new Runnable() {
			public void run() {
				layoutCells(object);
			}
		});
	}

	private Object getSelectedObject() {
		int row = table.getSelectedRow();
		int col = table.getSelectedColumn();
		if ((row < 0) || (col < 0)) {
			return null;
		}
		return model.getValueAt(row, col);
	}

	// ---------------------------------------------------------------- layout

	/**
	 * Rebuilds the cells from the content, the page and the size of the visible area.
	 */
	public void refreshTable() {
		runOnEventThread(new Runnable() {
			public void run() {
				layoutCells(getSelectedObject());
			}
		});
	}

	private static void runOnEventThread(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		}
		else {
			SwingUtilities.invokeLater(r);
		}
	}

	private List<Object> pageContent() {
		synchronized (this) {
			if (currentPage > getFinalPage()) {
				currentPage = getFinalPage();
			}
			if (showMode == SHOW_ALL) {
				return new ArrayList<Object>(content);
			}
			int from = Math.min(content.size(), (currentPage - 1) * maximalPageImages);
			int to = Math.min(content.size(), from + maximalPageImages);
			return new ArrayList<Object>(content.subList(from, to));
		}
	}

	/**
	 * The cell size: the largest preferred size the renderer gives for the first shown objects
	 * (up to 20), DEFAULT_CELL_SIZE when nothing is shown.
	 */
	private Dimension cellSize(List<Object> objects) {
		int w = 0;
		int h = 0;
		TableCellRenderer renderer = table.getDefaultRenderer(Object.class);
		for (int i = 0; i < Math.min(20, objects.size()); i++) {
			try {
				Component c = renderer.getTableCellRendererComponent(table, objects.get(i), false, false, 0, 0);
				Dimension d = c.getPreferredSize();
				w = Math.max(w, d.width);
				h = Math.max(h, d.height);
			}
			catch (RuntimeException e) {
				// a cell the renderer cannot draw keeps the default size
			}
		}
		if ((w <= 0) || (h <= 0)) {
			return new Dimension(DEFAULT_CELL_SIZE, DEFAULT_CELL_SIZE);
		}
		return new Dimension(w + 6, h + 6);
	}

	/**
	 * Lays the cells out again and selects the given object; selecting anything else first would
	 * tell the selection listeners of a choice the user did not make.
	 */
	private void layoutCells(Object selected) {
		List<Object> objects = pageContent();
		Dimension cell = cellSize(objects);
		Dimension view = scrollPane.getViewport().getExtentSize();
		int n = objects.size();
		int r;
		int c;
		if (scrollType == SCROLL_HORIZONTAL) {
			r = strip ? 1 : Math.max(minRows, view.height / cell.height);
			c = strip ? Math.max(1, n) : Math.max(Math.max(minColumns, view.width / cell.width), (n + r - 1) / r);
			r = strip ? 1 : Math.max(minRows, (n + c - 1) / c);
		}
		else {
			c = strip ? 1 : Math.max(minColumns, view.width / cell.width);
			r = strip ? Math.max(1, n) : Math.max(minRows, (n + c - 1) / c);
		}
		if (n == 0) {
			r = 0;
			c = 0;
		}
		shown = objects;
		rows = r;
		columns = c;
		model.fireTableStructureChanged();
		table.setRowHeight(cell.height);
		for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			column.setMinWidth(cell.width);
			column.setPreferredWidth(cell.width);
			column.setMaxWidth(cell.width);
		}
		int i = (selected == null) ? -1 : shown.indexOf(selected);
		if ((i >= 0) && (columns > 0)) {
			table.changeSelection(i / columns, i % columns, false, false);
		}
		table.revalidate();
		table.repaint();
	}

	/**
	 * The table model over the shown objects, row by row.
	 */
	private class GridModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			return rows;
		}

		public int getColumnCount() {
			return columns;
		}

		public Object getValueAt(int row, int column) {
			int i = row * columns + column;
			return ((i >= 0) && (i < shown.size())) ? shown.get(i) : null;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}
}
