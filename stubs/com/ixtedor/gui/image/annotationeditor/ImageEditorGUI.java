// Replaces part of the maker's framework (com.ixtedor.gui.image.annotationeditor): the photo annotation editor window the application's editor extends.
package com.ixtedor.gui.image.annotationeditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import com.ixtedor.common.db.DBBackupManager;
import com.ixtedor.common.db.DataSourceManager;
import com.ixtedor.common.gui.StandardGUI;
import com.ixtedor.common.i18n.I18NProviderCommon;
import com.ixtedor.common.messagepostevent.MessagePostEvent;
import com.ixtedor.common.ontology.model.ItfOntology;
import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.ontology.model.ItfOntologyConcept;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.common.swing.JComboBoxConceptsNonNumericAttrib;
import com.ixtedor.common.swing.JComboBoxNonNumericAttributes;
import com.ixtedor.common.swing.JStatusBar;
import com.ixtedor.common.swing.combobox.JComboBoxRestrictedValues;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.model.datamodel.AnnotatedShape;
import com.ixtedor.geo.model.datamodel.Annotation;
import com.ixtedor.geo.model.datamodel.DataModelFactory;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.geo.model.datamodel.defaultimpl.AnnotatedPicture;
import com.ixtedor.gui.image.editor.PictureShapesPreferences;
import com.ixtedor.gui.image.editor.PictureView;
import com.ixtedor.gui.image.editor.PointController;

/**
 * The annotation editor window: File (open image, load, save, remove, export XML, publish, backup,
 * restore, exit), Edit (general annotation, annotate the selected shape), View (subtitle preview)
 * and Help (overview, system log, about) menus, a toolbar,
 * the picture (scpImage, shown by the PictureView the subclass puts there), the subtitles list,
 * the waiting-publish label and the status bar.
 * <p>
 * The photo jobs (open, load, save, remove, export, publish, preview, log, about, close) are the
 * subclass's: the menus call the methods it overrides. This class does the annotating: a rectangle
 * dragged on the picture, or the whole photo, gets a concept, attribute and value of the ontology.
 * <p>
 * The constructor builds the widgets only; it calls no method a subclass overrides. sessionID and
 * rsbMsgs are set by field initializers, so they hold their values when the subclass's own field
 * initializers run.
 */
public class ImageEditorGUI extends JFrame implements StandardGUI {

	private static final long serialVersionUID = 1L;

	/** The current client session. */
	public UUID sessionID = SessionManagement.getInstance().getClientCurrentSessionUUID();

	/** The application's message bundle. */
	public ResourceBundle rsbMsgs = loadBundle();

	/** The photo being edited, or null. */
	public Picture currentPhoto = null;

	/** The image file of a photo opened from a file and not saved yet, or null. */
	public File currentPhotoFile = null;

	/** The annotations of the whole photo, or null before the first one. */
	public AnnotatedPicture generalAnnotation = null;

	/** True when the window is the application (closing ends the program). */
	public boolean bolStandalone = true;

	public PictureShapesPreferences prefs = null;
	public ImageAnnotationEditorPreferences editorPrefs = null;

	/** Set when the photo has changes not saved yet. */
	protected boolean necessaryToSave = false;

	/** Rock class of the photo (from its annotations), or null. */
	protected Integer currentRockClass = null;

	private ItfOntology ontology = null;

	/** Divider ratio to apply once the window has a size (-1: none). */
	private double pendingDividerRatio = -1;

	// ------------------------------------------------------------------ widgets

	public JStatusBar statusBar = new JStatusBar();
	public JScrollPane scpImage = new JScrollPane();
	public PictureView pnlView = null;
	public PointController ptcPointControl = null;
	public PictureViewListener pvlListener = null;
	public JList lstSubtitles = new JList(new DefaultListModel());
	public JLabel lblWaitingApprove = new JLabel();
	public JSplitPane splMain;
	public JToolBar tlbMain = new JToolBar();

	public JToggleButton btnSelection = new JToggleButton();
	public JButton btnOpen = new JButton();
	public JButton btnLoad = new JButton();
	public JButton btnSave = new JButton();
	public JButton btnGeneralAnnotation = new JButton();
	public JButton btnPublish = new JButton();

	public JMenuBar mnbMain = new JMenuBar();
	public JMenu mnuFile = new JMenu();
	public JMenuItem mniOpen = new JMenuItem();
	public JMenuItem mniLoad = new JMenuItem();
	public JMenuItem mniSave = new JMenuItem();
	public JMenuItem mniRemove = new JMenuItem();
	public JSeparator jSeparator3 = new JPopupMenu.Separator();
	public JMenuItem mniExportXML = new JMenuItem();
	public JSeparator sepPublish = new JPopupMenu.Separator();
	public JMenuItem mniPublish = new JMenuItem();
	public JSeparator sepBackup = new JPopupMenu.Separator();
	public JMenuItem mniBackup = new JMenuItem();
	public JMenuItem mniRestore = new JMenuItem();
	public JMenuItem mniExit = new JMenuItem();
	public JMenu mnuEdit = new JMenu();
	public JMenuItem mniGeneralAnnotation = new JMenuItem();
	public JMenuItem mniAnnotateShape = new JMenuItem();
	public JMenu mnuView = new JMenu();
	public JMenuItem mniSubtitlePreview = new JMenuItem();
	public JMenu mnuHelp = new JMenu();
	public JMenuItem overviewHelpMenuItem = new JMenuItem();
	public JMenuItem mniLog = new JMenuItem();
	public JMenuItem mniAbout = new JMenuItem();

	public ImageEditorGUI() {
		super();
		initComponents();
	}

	private static ResourceBundle loadBundle() {
		try {
			return I18NProviderCommon.getInstance().getBundle();
		}
		catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * The bundle text of key, or english when the bundle has no such key.
	 */
	protected String text(String key, String english) {
		return I18NProviderCommon.text(key, english);
	}

	private static ImageIcon icon(String path) {
		URL url = ImageEditorGUI.class.getResource(path);
		return (url == null) ? null : new ImageIcon(url);
	}

	private static void onEventThread(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		}
		else {
			SwingUtilities.invokeLater(r);
		}
	}

	private void initComponents() {
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		setTitle(text("Editor_Title", "Photo annotation editor"));
		getContentPane().setLayout(new BorderLayout());

		initMenus();
		initToolBar();

		// the picture on the left, the subtitles list on the right
		scpImage.setPreferredSize(new Dimension(700, 550));
		scpImage.getVerticalScrollBar().setUnitIncrement(16);
		scpImage.getHorizontalScrollBar().setUnitIncrement(16);

		lstSubtitles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstSubtitles.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				Object item = lstSubtitles.getSelectedValue();
				if ((item instanceof SubtitleItem) && (pnlView != null)) {
					pnlView.setSelectedShape(((SubtitleItem) item).shape);
				}
			}
		});
		JPanel pnlSubtitles = new JPanel(new BorderLayout(0, 4));
		pnlSubtitles.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		pnlSubtitles.add(new JLabel(text("Subtitles", "Subtitles")), BorderLayout.NORTH);
		pnlSubtitles.add(new JScrollPane(lstSubtitles), BorderLayout.CENTER);
		pnlSubtitles.setPreferredSize(new Dimension(280, 550));

		splMain = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scpImage, pnlSubtitles);
		splMain.setResizeWeight(1.0);
		splMain.setOneTouchExpandable(true);
		splMain.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if ((editorPrefs != null) && (splMain.getWidth() > 0) && splMain.isShowing()) {
					editorPrefs.setSubtitlesDividerRatio((double) splMain.getDividerLocation() / splMain.getWidth());
				}
			}
		});

		splMain.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				applyDividerRatio();
			}
		});

		getContentPane().add(tlbMain, BorderLayout.NORTH);
		getContentPane().add(splMain, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		updateActions();
		pack();
	}

	private JMenuItem item(JMenuItem item, String key, String english, ActionListener action) {
		item.setText(text(key, english));
		if (action != null) {
			item.addActionListener(action);
		}
		return item;
	}

	private void initMenus() {
		mnuFile.setText(text("File", "File"));
		mnuFile.setMnemonic(KeyEvent.VK_F);
		mnuFile.add(item(mniOpen, "Open_image", "Open image...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openImageFile();
			}
		}));
		mniOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
		mniOpen.setIcon(icon("/toolbarButtonGraphics/general/Open16.gif"));
		mnuFile.add(item(mniLoad, "Load", "Load...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadAnnotatedPhoto();
			}
		}));
		mniLoad.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK));
		mnuFile.add(item(mniSave, "Save", "Save", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveAnnotatedPhoto();
			}
		}));
		mniSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
		mniSave.setIcon(icon("/toolbarButtonGraphics/general/Save16.gif"));
		mnuFile.add(item(mniRemove, "Remove", "Remove...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeAnnotatedPhoto();
			}
		}));
		mnuFile.add(jSeparator3);
		mnuFile.add(item(mniExportXML, "Export_XML", "Export all to XML...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exportAllToXML();
			}
		}));
		mnuFile.add(sepPublish);
		mnuFile.add(item(mniPublish, "Publish", "Publish", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				publishAction();
			}
		}));
		mnuFile.add(sepBackup);
		mnuFile.add(item(mniBackup, "Backup", "Backup database...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				backupDatabase();
			}
		}));
		mnuFile.add(item(mniRestore, "Restore", "Restore database...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				restoreDatabase();
			}
		}));
		mnuFile.add(new JPopupMenu.Separator());
		mnuFile.add(item(mniExit, "Exit", "Exit", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		}));

		mnuEdit.setText(text("Edit", "Edit"));
		mnuEdit.setMnemonic(KeyEvent.VK_E);
		mnuEdit.add(item(mniGeneralAnnotation, "General_annotation", "Annotate the whole photo...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				annotateGeneral();
			}
		}));
		mniGeneralAnnotation.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_DOWN_MASK));
		mnuEdit.add(item(mniAnnotateShape, "Annotate_shape", "Annotate the selected shape...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if ((pnlView == null) || (pnlView.getSelectedShape() == null)) {
					statusBar.setText(text("Select_a_shape", "Select a shape on the photo first."), MessagePostEvent.WARNING, 5000);
					return;
				}
				annotateShape(pnlView.getSelectedShape());
			}
		}));

		mnuView.setText(text("View", "View"));
		mnuView.setMnemonic(KeyEvent.VK_V);
		mnuView.add(item(mniSubtitlePreview, "Subtitle_preview", "Subtitle preview...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentPhoto == null) {
					statusBar.setText(text("No_photo_open", "No photo is open."), MessagePostEvent.WARNING, 5000);
					return;
				}
				showSubtitlePreview();
			}
		}));

		mnuHelp.setText(text("Help", "Help"));
		mnuHelp.setMnemonic(KeyEvent.VK_H);
		// the subclass attaches the help set to this item (initHelp)
		mnuHelp.add(item(overviewHelpMenuItem, "Overview", "Overview", null));
		overviewHelpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		mnuHelp.add(item(mniLog, "System_log", "System log", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				logAction();
			}
		}));
		mnuHelp.add(new JPopupMenu.Separator());
		mnuHelp.add(item(mniAbout, "About", "About", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showAboutFrame();
			}
		}));

		mnbMain.add(mnuFile);
		mnbMain.add(mnuEdit);
		mnbMain.add(mnuView);
		mnbMain.add(mnuHelp);
		setJMenuBar(mnbMain);
	}

	private void initToolBar() {
		tlbMain.setFloatable(false);
		tlbMain.setRollover(true);

		btnOpen.setIcon(icon("/toolbarButtonGraphics/general/Open24.gif"));
		btnOpen.setToolTipText(text("Open_image", "Open image..."));
		btnOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openImageFile();
			}
		});
		btnLoad.setIcon(icon("/toolbarButtonGraphics/general/Import24.gif"));
		btnLoad.setToolTipText(text("Load", "Load..."));
		btnLoad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadAnnotatedPhoto();
			}
		});
		btnSave.setIcon(icon("/toolbarButtonGraphics/general/Save24.gif"));
		btnSave.setToolTipText(text("Save", "Save"));
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveAnnotatedPhoto();
			}
		});

		// selected: dragging on the photo draws a shape; not selected: clicks only select shapes
		btnSelection.setSelected(true);
		btnSelection.setIcon(icon("/com/ixtedor/common/image/media/icon_selection.gif"));
		btnSelection.setToolTipText(text("Selection", "Draw shapes"));
		btnSelection.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (ptcPointControl != null) {
					ptcPointControl.setDrawingEnabled(btnSelection.isSelected());
				}
			}
		});
		btnGeneralAnnotation.setIcon(icon("/toolbarButtonGraphics/general/Edit24.gif"));
		btnGeneralAnnotation.setToolTipText(text("General_annotation", "Annotate the whole photo..."));
		btnGeneralAnnotation.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				annotateGeneral();
			}
		});
		btnPublish.setIcon(icon("/toolbarButtonGraphics/general/Export24.gif"));
		btnPublish.setToolTipText(text("Publish", "Publish"));
		btnPublish.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				publishAction();
			}
		});

		for (AbstractButton b : new AbstractButton[] { btnOpen, btnLoad, btnSave, btnSelection, btnGeneralAnnotation, btnPublish }) {
			if (b.getIcon() == null) {
				b.setText(b.getToolTipText());
			}
		}

		tlbMain.add(btnOpen);
		tlbMain.add(btnLoad);
		tlbMain.add(btnSave);
		tlbMain.addSeparator();
		tlbMain.add(btnSelection);
		tlbMain.add(btnGeneralAnnotation);
		tlbMain.addSeparator();
		tlbMain.add(btnPublish);
		tlbMain.add(Box.createHorizontalGlue());
		lblWaitingApprove.setForeground(Color.RED.darker());
		tlbMain.add(lblWaitingApprove);
		tlbMain.add(Box.createHorizontalStrut(10));
	}

	/**
	 * Enables the actions that need an open photo; Publish is switched off with none (the subclass
	 * enables it for a loaded photo).
	 */
	private void updateActions() {
		boolean open = currentPhoto != null;
		mniSave.setEnabled(open);
		btnSave.setEnabled(open);
		mniSubtitlePreview.setEnabled(open);
		mniGeneralAnnotation.setEnabled(open);
		btnGeneralAnnotation.setEnabled(open);
		mniAnnotateShape.setEnabled(open);
		if (!open) {
			mniPublish.setEnabled(false);
			btnPublish.setEnabled(false);
		}
	}

	// ------------------------------------------------------------------ the subclass's jobs

	/** File > Open image. */
	public void openImageFile() {
	}

	/** File > Load. */
	protected void loadAnnotatedPhoto() {
	}

	/** File > Save. */
	public void saveAnnotatedPhoto() {
	}

	/** File > Remove. */
	protected void removeAnnotatedPhoto() {
	}

	/** File > Export XML. */
	protected void exportAllToXML() {
	}

	/** File > Publish and the publish button. */
	protected void publishAction() {
	}

	/** View > Subtitle preview. */
	public void showSubtitlePreview() {
	}

	/** Help > System log. */
	protected void logAction() {
	}

	/** Help > About. */
	protected void showAboutFrame() {
	}

	/**
	 * File > Exit and the window's close button: asks to save, then ends the program (standalone)
	 * or hides the window. Returns false when the user kept the window open.
	 */
	public boolean close() {
		if (!checkSave()) {
			return false;
		}
		if (bolStandalone) {
			System.exit(0);
		}
		setVisible(false);
		return true;
	}

	public void setSelected(boolean selected) {
		if (selected) {
			toFront();
		}
	}

	// ------------------------------------------------------------------ state

	/**
	 * Sets the photo being edited (null: none) and enables the actions that need one; the view is
	 * emptied for null. May be called from any thread.
	 */
	public void setCurrentPhoto(Picture photo) {
		this.currentPhoto = photo;
		onEventThread(new Runnable() {
			public void run() {
				if ((currentPhoto == null) && (pnlView != null)) {
					pnlView.clear();
				}
				updateActions();
			}
		});
	}

	public void setNecessaryToSave(boolean necessary) {
		this.necessaryToSave = necessary;
	}

	public void setCurrentRockClass(Integer rockClass) {
		this.currentRockClass = rockClass;
	}

	/**
	 * Returns true when the current work may be dropped: nothing unsaved, or the user said No.
	 * Yes starts saving (in the background) and returns false, so the action is repeated once the
	 * photo is saved; Cancel returns false.
	 */
	public boolean checkSave() {
		if (!necessaryToSave || (currentPhoto == null)) {
			return true;
		}
		int answer = JOptionPane.showConfirmDialog(this,
				text("Save_changes", "The photo has changes that are not saved. Save them now?"),
				text("Confirm_Title", "Confirm"), JOptionPane.YES_NO_CANCEL_OPTION);
		if (answer == JOptionPane.NO_OPTION) {
			return true;
		}
		if (answer == JOptionPane.YES_OPTION) {
			saveAnnotatedPhoto();
			statusBar.setText(text("Saving_repeat", "Saving the photo; repeat the action when it is saved."), MessagePostEvent.WARNING, 5000);
		}
		return false;
	}

	/**
	 * Drops the photo being edited: no photo, file, annotations, shapes or subtitles.
	 */
	public void clearData() {
		setCurrentPhoto(null);
		currentPhotoFile = null;
		generalAnnotation = null;
		currentRockClass = null;
		necessaryToSave = false;
		onEventThread(new Runnable() {
			public void run() {
				if (pnlView != null) {
					pnlView.clear();
				}
				subtitlesModel().clear();
				lblWaitingApprove.setText("");
			}
		});
	}

	/**
	 * Applies the window preferences (the subtitles panel width) and the drawing mode.
	 */
	public void loadUserPreferences() {
		if (ptcPointControl != null) {
			ptcPointControl.setDrawingEnabled(btnSelection.isSelected());
		}
		if (editorPrefs != null) {
			double ratio = editorPrefs.getSubtitlesDividerRatio();
			if ((ratio > 0.1) && (ratio < 0.95)) {
				pendingDividerRatio = ratio;
				applyDividerRatio();
			}
		}
	}

	/**
	 * Puts the divider at the preferred ratio once the split pane has a size.
	 */
	private void applyDividerRatio() {
		if ((pendingDividerRatio > 0) && (splMain.getWidth() > 0)) {
			splMain.setDividerLocation(pendingDividerRatio);
			pendingDividerRatio = -1;
		}
	}

	/**
	 * The shapes of the photo as shown (and edited) in the view.
	 */
	public List<AnnotatedShape> getShapeModels() {
		if (pnlView != null) {
			return pnlView.getShapes();
		}
		if (currentPhoto != null) {
			return new ArrayList<AnnotatedShape>(currentPhoto.getShapes());
		}
		return new ArrayList<AnnotatedShape>();
	}

	// ------------------------------------------------------------------ subtitles

	private DefaultListModel subtitlesModel() {
		if (!(lstSubtitles.getModel() instanceof DefaultListModel)) {
			lstSubtitles.setModel(new DefaultListModel());
		}
		return (DefaultListModel) lstSubtitles.getModel();
	}

	/**
	 * Fills the subtitles list with the photo's annotations: the general ones, then those of each
	 * shape, numbered as on the picture.
	 */
	public void updateSubtitles(final Picture photo) {
		onEventThread(new Runnable() {
			public void run() {
				DefaultListModel model = subtitlesModel();
				model.clear();
				if (photo == null) {
					return;
				}
				String general = text("General", "Photo");
				if (photo.getGeneralAnnotation() != null) {
					for (Annotation a : photo.getGeneralAnnotation()) {
						model.addElement(new SubtitleItem(null, a, general + ": " + a));
					}
				}
				// the view holds the shapes being edited (also after a save replaced currentPhoto)
				boolean shown = (pnlView != null) && (pnlView.getPicture() != null)
						&& ((pnlView.getPicture() == photo) || (photo == currentPhoto));
				List<AnnotatedShape> shapes = shown ? pnlView.getShapes() : photo.getShapes();
				if (shapes != null) {
					for (int i = 0; i < shapes.size(); i++) {
						for (Annotation a : shapes.get(i).getAnnotations()) {
							model.addElement(new SubtitleItem(shapes.get(i), a, "[" + (i + 1) + "] " + a));
						}
					}
				}
			}
		});
	}

	/**
	 * A line of the subtitles list: an annotation of the photo (shape null) or of a shape.
	 */
	private static class SubtitleItem {
		final AnnotatedShape shape;
		final Annotation annotation;
		final String label;

		SubtitleItem(AnnotatedShape shape, Annotation annotation, String label) {
			this.shape = shape;
			this.annotation = annotation;
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	// ------------------------------------------------------------------ annotating

	/**
	 * Called by the view's mouse listener when a rectangle (image pixels) was dragged: asks for its
	 * annotation and keeps the shape only when one is given.
	 */
	public void shapeDrawn(Rectangle imageBounds) {
		if ((currentPhoto == null) || (pnlView == null)) {
			return;
		}
		Annotation annotation = askAnnotation(text("Annotate_shape", "Annotate the selected shape..."));
		if (annotation == null) {
			pnlView.repaint();
			return;
		}
		AnnotatedShape shape = DataModelFactory.getModelFactory(sessionID).newAnnotatedShape(imageBounds);
		shape.addAnnotation(annotation);
		pnlView.addShape(shape);
		pnlView.setSelectedShape(shape);
		annotationAdded(annotation);
	}

	/**
	 * Selects the shape on the view (null: none).
	 */
	public void selectShape(AnnotatedShape shape) {
		if (pnlView != null) {
			pnlView.setSelectedShape(shape);
		}
	}

	/**
	 * Adds an annotation to a shape of the photo.
	 */
	public void annotateShape(AnnotatedShape shape) {
		if ((currentPhoto == null) || (shape == null)) {
			return;
		}
		Annotation annotation = askAnnotation(text("Annotate_shape", "Annotate the selected shape..."));
		if ((annotation != null) && !isDuplicate(shape.getAnnotations(), annotation)) {
			shape.addAnnotation(annotation);
			annotationAdded(annotation);
		}
	}

	/**
	 * Adds an annotation to the whole photo (its general annotation).
	 */
	public void annotateGeneral() {
		if (currentPhoto == null) {
			statusBar.setText(text("No_photo_open", "No photo is open."), MessagePostEvent.WARNING, 5000);
			return;
		}
		Annotation annotation = askAnnotation(text("General_annotation", "Annotate the whole photo..."));
		if ((annotation == null) || isDuplicate(currentPhoto.getGeneralAnnotation(), annotation)) {
			return;
		}
		currentPhoto.getGeneralAnnotation().add(annotation);
		syncGeneralAnnotation();
		annotationAdded(annotation);
	}

	/**
	 * True (after a status message) when the list already holds the same concept, attribute and
	 * value.
	 */
	private boolean isDuplicate(List<Annotation> annotations, Annotation annotation) {
		for (Annotation a : annotations) {
			if (same(a.getOntoConcept(), annotation.getOntoConcept()) && same(a.getOntoAttribute(), annotation.getOntoAttribute())
					&& same(a.getOntoValue(), annotation.getOntoValue())) {
				statusBar.setText(text("Attribute_Already_Added", "This annotation is already there."), MessagePostEvent.WARNING, 5000);
				return true;
			}
		}
		return false;
	}

	private static boolean same(Object a, Object b) {
		return (a == null) ? (b == null) : ((b != null) && (a.equals(b) || a.toString().equals(b.toString())));
	}

	private void syncGeneralAnnotation() {
		if (generalAnnotation == null) {
			generalAnnotation = new AnnotatedPicture(currentPhoto.getPictureID(), sessionID);
		}
		generalAnnotation.setAnnotations(currentPhoto.getGeneralAnnotation());
	}

	private void annotationAdded(Annotation annotation) {
		if ((currentRockClass == null) || currentRockClass.equals(9)) {
			Integer rockClass = (annotation.getOntoAttribute() == null) ? null : annotation.getOntoAttribute().getRockClass();
			if ((rockClass != null) && !rockClass.equals(9)) {
				setCurrentRockClass(rockClass);
			}
		}
		updateSubtitles(currentPhoto);
		setNecessaryToSave(true);
	}

	/**
	 * The ontology of the session, loaded on first use; null (after a message) when it cannot be
	 * loaded.
	 */
	protected ItfOntology getOntology() {
		if (ontology == null) {
			try {
				ontology = ControllerFactory.getInstance().getOntologyLoader(sessionID).loadOntology();
			}
			catch (RuntimeException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, e.getMessage(), text("Error", "Error"), JOptionPane.ERROR_MESSAGE);
			}
		}
		return ontology;
	}

	/**
	 * Asks for a concept, an attribute and a value; returns the new annotation, or null when the
	 * user cancelled.
	 */
	protected Annotation askAnnotation(String title) {
		ItfOntology onto = getOntology();
		if (onto == null) {
			return null;
		}
		AnnotationDialog dialog = new AnnotationDialog(this, title, onto, currentRockClass);
		dialog.setVisible(true);
		if (!dialog.accepted) {
			return null;
		}
		return DataModelFactory.getModelFactory(sessionID).newAnnotation(currentPhoto.getPictureID(),
				dialog.concept, dialog.attribute, dialog.value);
	}

	/**
	 * The modal dialog with the concept, attribute and value combos.
	 */
	private class AnnotationDialog extends JDialog {

		private static final long serialVersionUID = 1L;

		final JComboBoxConceptsNonNumericAttrib cmbConcept = new JComboBoxConceptsNonNumericAttrib();
		final JComboBoxNonNumericAttributes cmbAttribute = new JComboBoxNonNumericAttributes();
		final JComboBoxRestrictedValues cmbValue = new JComboBoxRestrictedValues();
		boolean accepted = false;
		ItfOntologyConcept concept;
		ItfOntologyAttribute attribute;
		Object value;

		AnnotationDialog(Frame owner, String title, ItfOntology onto, Integer rockClass) {
			super(owner, title, true);
			cmbConcept.setOntology(onto);
			if (rockClass != null) {
				for (int i = cmbConcept.getItemCount() - 1; i >= 0; i--) {
					ItfOntologyConcept c = (ItfOntologyConcept) cmbConcept.getItemAt(i);
					if (!c.isValidForRockClass(rockClass)) {
						cmbConcept.removeItemAt(i);
					}
				}
			}
			cmbConcept.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cmbAttribute.setConcept((ItfOntologyConcept) cmbConcept.getSelectedItem());
					cmbValue.setAttribute(cmbAttribute.getSelectedItem());
				}
			});
			cmbAttribute.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cmbValue.setAttribute(cmbAttribute.getSelectedItem());
				}
			});
			cmbAttribute.setConcept((ItfOntologyConcept) cmbConcept.getSelectedItem());
			cmbValue.setAttribute(cmbAttribute.getSelectedItem());

			JPanel fields = new JPanel(new GridBagLayout());
			fields.setBorder(BorderFactory.createEmptyBorder(8, 8, 4, 8));
			addRow(fields, 0, text("Concept", "Concept"), cmbConcept);
			addRow(fields, 1, text("Attribute", "Attribute"), cmbAttribute);
			addRow(fields, 2, text("Value", "Value"), cmbValue);

			JButton ok = new JButton(text("Ok", "OK"));
			JButton cancel = new JButton(text("Cancel", "Cancel"));
			ok.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					accept();
				}
			});
			cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(ok);
			buttons.add(cancel);

			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(fields, BorderLayout.CENTER);
			getContentPane().add(buttons, BorderLayout.SOUTH);
			getRootPane().setDefaultButton(ok);
			getRootPane().registerKeyboardAction(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			pack();
			setMinimumSize(new Dimension(420, getHeight()));
			setLocationRelativeTo(owner);
		}

		private void addRow(JPanel panel, int row, String label, JComponent field) {
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets(3, 3, 3, 3);
			c.gridy = row;
			c.gridx = 0;
			c.anchor = GridBagConstraints.WEST;
			panel.add(new JLabel(label + ":"), c);
			c.gridx = 1;
			c.weightx = 1.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			field.setPreferredSize(new Dimension(300, field.getPreferredSize().height));
			panel.add(field, c);
		}

		private void accept() {
			concept = (ItfOntologyConcept) cmbConcept.getSelectedItem();
			attribute = (ItfOntologyAttribute) cmbAttribute.getSelectedItem();
			Object shownValue = cmbValue.getSelectedItem();
			value = ((attribute == null) || (shownValue == null)) ? null : attribute.getValue(shownValue);
			if ((concept == null) || (attribute == null) || (value == null)) {
				JOptionPane.showMessageDialog(this, text("Choose_concept_attribute_value", "Choose a concept, an attribute and a value."),
						text("Warning", "Warning"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			accepted = true;
			dispose();
		}
	}

	// ------------------------------------------------------------------ backup and restore

	private JFileChooser zipChooser() {
		JFileChooser chooser = new JFileChooser(editorPrefs != null ? editorPrefs.getBackupDirectory() : null);
		chooser.setFileFilter(new FileNameExtensionFilter("ZIP", "zip"));
		chooser.setAcceptAllFileFilterUsed(false);
		return chooser;
	}

	private DBBackupManager backupManager() {
		DBBackupManager manager = DataSourceManager.getManager();
		if (manager == null) {
			JOptionPane.showMessageDialog(this, text("Backup_not_available", "Backup and restore are available for the JavaDB embedded database only."),
					text("Information", "Information"), JOptionPane.INFORMATION_MESSAGE);
		}
		return manager;
	}

	/**
	 * File > Backup: zips the database into a file the user chooses.
	 */
	protected void backupDatabase() {
		if (!checkSave()) {
			return;
		}
		DBBackupManager manager = backupManager();
		if (manager == null) {
			return;
		}
		JFileChooser chooser = zipChooser();
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		if (!file.getName().toLowerCase().endsWith(".zip")) {
			file = new File(file.getParentFile(), file.getName() + ".zip");
		}
		if (file.exists() && (JOptionPane.showConfirmDialog(this, text("Overwrite_file", "The file exists. Replace it?"),
				text("Confirm_Title", "Confirm"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)) {
			return;
		}
		if (editorPrefs != null) {
			editorPrefs.setBackupDirectory(file.getParent());
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		boolean ok;
		try {
			ok = manager.backup(file);
		}
		catch (RuntimeException e) {
			e.printStackTrace();
			ok = false;
		}
		finally {
			setCursor(Cursor.getDefaultCursor());
		}
		if (ok) {
			statusBar.setText(text("Backup_done", "Database backup saved.") + " " + file.getPath(), MessagePostEvent.INFO, 8000);
		}
		else {
			JOptionPane.showMessageDialog(this, text("Backup_failed", "The database backup failed."),
					text("Error", "Error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * File > Restore: replaces the database with a backup file the user chooses, after
	 * confirmation; the open photo is dropped.
	 */
	protected void restoreDatabase() {
		if (!checkSave()) {
			return;
		}
		DBBackupManager manager = backupManager();
		if (manager == null) {
			return;
		}
		JFileChooser chooser = zipChooser();
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		if (JOptionPane.showConfirmDialog(this, text("Restore_confirmation", "The database will be replaced by the backup. Continue?"),
				text("Confirm_Title", "Confirm"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		if (editorPrefs != null) {
			editorPrefs.setBackupDirectory(file.getParent());
		}
		clearData();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		boolean ok;
		String error = null;
		try {
			ok = manager.restore(file);
		}
		catch (Exception e) {
			e.printStackTrace();
			error = e.getMessage();
			ok = false;
		}
		finally {
			setCursor(Cursor.getDefaultCursor());
		}
		if (ok) {
			JOptionPane.showMessageDialog(this, text("Restore_done", "The database was restored."),
					text("Information", "Information"), JOptionPane.INFORMATION_MESSAGE);
		}
		else {
			JOptionPane.showMessageDialog(this, text("Restore_failed", "The database restore failed.") + ((error != null) ? "\n" + error : ""),
					text("Error", "Error"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
