/*
 * Starts the viewer once for the whole class over six photos stored the way the importer stores
 * them. It then works the combos, buttons, keys and menus as a user would, and reads the outcome
 * from the annotation list, status bar, image grid and photo view. Every test shares the one
 * window and the messages answered at start, and the @Before empties the query list so each test
 * builds its own lines. Clicks and selections go through invokeAndWait, so each step has finished
 * on the event thread before the next assertion reads its result.
 */
package app.garvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.swing.logviewer.DiagShowLog;
import com.ixtedor.geo.model.datamodel.Annotation;
import com.ixtedor.geo.model.datamodel.DataModelFactory;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.rockatlas.config.SystemConfig;
import com.ixtedor.rockatlas.launcher.AtlasViewerLauncher;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The viewer as a user runs it, started by its launcher over a store holding photos the importer
 * would have put there.
 */
public class ViewerTest {

	/**
	 * The one window every test in the class works on; nothing here closes it.
	 */
	private static GarveVanViewerFrame viewer;
	/**
	 * The messages answered while the viewer started, copied once so that messages answered by
	 * later tests, in any order, cannot change what the start-message test sees.
	 */
	private static List<String> startMessages;

	@BeforeClass
	public static void startViewer() throws Exception {
		TestSupport.freshHome();
		UUID session = TestSupport.session();
		// The store must be reachable before the photos below are saved, so the connection comes
		// first.
		TestSupport.connectJavaDb(session);
		// Plagioclase (3), Rock fragment (4) and Mica (5): values no other test stores
		TestSupport.putViewerPhoto(session, "plag-0001", 3);
		// Only plag-frag-0002 carries both 3 and 4, so a search for Plagioclase and Rock fragment
		// finds exactly that photo.
		TestSupport.putViewerPhoto(session, "plag-frag-0002", 3, 4);
		TestSupport.putViewerPhoto(session, "frag-0003", 4);
		TestSupport.putViewerPhoto(session, "mica-0004", 5);
		TestSupport.putViewerPhoto(session, "plag-0005", 3);
		// Four photos now carry Plagioclase (0001, 0002, 0005, 0006), which is the four-result
		// search the paging test makes.
		TestSupport.putViewerPhoto(session, "plag-0006", 3);
		// Started before main, so the message boxes shown during start are answered and their
		// texts recorded.
		TestSupport.closeOptionPanes();
		AtlasViewerLauncher.main(new String[0]);
		// Polls up to 600 times, 100 ms apart, for the viewer window to show.
		viewer = TestSupport.waitForFrame(GarveVanViewerFrame.class);
		startMessages = new ArrayList<>(TestSupport.messages);
	}

	@Before
	public void emptyQuery() throws Exception {
		// Clears lines left by the previous test; the cast holds only while the list keeps a
		// DefaultListModel.
		SwingUtilities.invokeAndWait(() -> ((DefaultListModel) viewer.annotationList.getModel()).clear());
	}

	private static List<String> items(JComboBox combo) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < combo.getItemCount(); i++) {
			// String.valueOf keeps a null item as text instead of failing.
			names.add(String.valueOf(combo.getItemAt(i)));
		}
		return names;
	}

	/**
	 * Matches items by their displayed text, and the first match wins. An unmatched name throws
	 * inside invokeAndWait, so the caller gets it wrapped in an InvocationTargetException that
	 * lists the offered items.
	 */
	private static void select(JComboBox combo, String name) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < combo.getItemCount(); i++) {
				if (String.valueOf(combo.getItemAt(i)).equals(name)) {
					combo.setSelectedIndex(i);
					return;
				}
			}
			throw new AssertionError(name + " not offered: " + items(combo));
		});
	}

	private static void click(String button) throws Exception {
		// Finds the private button by its field name; invokeAndWait returns once its action has
		// run.
		SwingUtilities.invokeAndWait(TestSupport.<JButton>field(viewer, button)::doClick);
	}

	/** Rock type, concept, attribute and value picked as a user picks them in the combos. */
	private static void pick(String rockType, String concept, String attribute, String value) throws Exception {
		// The order matters, since each choice refills the next combo: the rock type sets the
		// concepts offered, and the concept sets which attribute combo is used.
		select(TestSupport.field(viewer, "rockTypeCombo"), rockType);
		select(viewer.conceptCombo, concept);
		select(viewer.attributeCombo, attribute);
		select(viewer.restrictedValueCombo, value);
	}

	private static int lines() throws Exception {
		int[] size = new int[1];
		// Read on the event thread so the size includes the Swing work already queued.
		SwingUtilities.invokeAndWait(() -> size[0] = viewer.annotationList.getModel().getSize());
		return size[0];
	}

	/** Presses Enter where the focus is, once it is on the combo. */
	private static void enterOn(JComboBox combo) throws Exception {
		// Focus moves asynchronously after the previous Enter, so the wait proves that Enter moved
		// it here before another Enter is typed.
		TestSupport.waitFor("focus on " + combo.getClass().getSimpleName(), combo::isFocusOwner);
		TestSupport.type(combo, "\n");
	}

	@Test
	public void linesAreAddedRefusedAndRemoved() throws Exception {
		// Enter goes from the concept to the attribute and the value, where it adds the line
		pick("Sandstone", "Primary Composition", "Constituent", "Plagioclase");
		TestSupport.waitFor("focus on the concept", () -> {
			// The focus request is queued again on each poll until the combo reports that it holds
			// the focus.
			SwingUtilities.invokeLater(viewer.conceptCombo::requestFocus);
			return viewer.conceptCombo.isFocusOwner();
		});
		enterOn(viewer.conceptCombo);
		enterOn(viewer.attributeCombo);
		enterOn(viewer.restrictedValueCombo);
		// Three Enters: the first two move on to the attribute and then the value, and the last
		// adds the Plagioclase line.
		assertEquals(1, lines());
		Annotation line = (Annotation) viewer.annotationList.getModel().getElementAt(0);
		assertEquals("Plagioclase", String.valueOf(line.getOntoValue()));
		assertEquals("Constituent", ((ItfOntologyAttribute) line.getOntoAttribute()).getName());

		click("addLineButton");
		assertEquals(1, lines());
		assertEquals(viewer.bundle.getString("Attribute_Already_Added"), viewer.statusBar.getText());

		// a value no photo of the store carries is refused for this client
		select(viewer.restrictedValueCombo, "Calcite");
		click("addLineButton");
		assertEquals(1, lines());
		assertEquals(viewer.bundle.getString("No_Atlas_Result"), viewer.statusBar.getText());

		// Rock fragment is carried by stored photos, so this line is accepted next to Plagioclase,
		// giving two lines.
		select(viewer.restrictedValueCombo, "Rock fragment");
		click("addLineButton");
		assertEquals(2, lines());

		// One line goes by the remove button and the other by the Delete key, each on the selected
		// first line.
		SwingUtilities.invokeAndWait(() -> viewer.annotationList.setSelectedIndex(0));
		click("removeLineButton");
		assertEquals(1, lines());
		SwingUtilities.invokeAndWait(() -> viewer.annotationList.setSelectedIndex(0));
		TestSupport.key(viewer.annotationList, KeyEvent.VK_DELETE);
		assertEquals(0, lines());
	}

	/** Adds the lines, presses Search and waits for the grid to hold the expected count. */
	private static List<String> search(int expected, String... values) throws Exception {
		for (String value : values) {
			pick("Sandstone", "Primary Composition", "Constituent", value);
			click("addLineButton");
		}
		// Cleared so that the no-result wait below cannot pass on a status left by an earlier
		// step.
		SwingUtilities.invokeAndWait(() -> viewer.statusBar.setText(""));
		click("searchButton");
		// An empty grid is also the state before the search ends, so only the status message
		// proves that a zero-result search has finished.
		if (expected == 0) {
			TestSupport.waitFor("no result", () -> viewer.bundle.getString("No_Atlas_Result").equals(viewer.statusBar.getText()));
		}
		TestSupport.waitFor(expected + " results", () -> viewer.imageGrid.getTableContent().size() == expected);
		List<String> found = new ArrayList<>();
		for (Object picture : viewer.imageGrid.getTableContent()) {
			found.add(((Picture) picture).getDescription());
		}
		return found;
	}

	/** Opens the preferences from the menu, sets the two number fields and presses OK or Escape. */
	private static PreferencesDialog preferences(String perPage, String directView, boolean ok) throws Exception {
		// invokeLater, because the dialog is modal and doClick would not return until it closes.
		SwingUtilities.invokeLater(TestSupport.<JMenuItem>field(viewer, "preferencesItem")::doClick);
		PreferencesDialog dialog = TestSupport.onWindow(PreferencesDialog.class, d -> {
			TestSupport.<JTextField>field(d, "photosAmountField").setText(perPage);
			TestSupport.<JTextField>field(d, "directViewField").setText(directView);
		});
		if (ok) {
			SwingUtilities.invokeAndWait(TestSupport.<JButton>field(dialog, "okButton")::doClick);
		} else {
			// Escape is sent as a key press on the page-size field rather than by closing the
			// window.
			TestSupport.key(TestSupport.field(dialog, "photosAmountField"), KeyEvent.VK_ESCAPE);
		}
		return dialog;
	}

	@Test
	public void searchFindsThePhotosHavingEveryAnnotation() throws Exception {
		// Only plag-frag-0002 carries both annotations.
		assertEquals(Arrays.asList("plag-frag-0002"), search(1, "Plagioclase", "Rock fragment"));
		// a picture without a subtitle keeps no tooltip of the cell drawn before it
		Picture untitled = DataModelFactory.getModelFactory(viewer.sessionUuid).newPicture(null, "untitled", "png", false, true, viewer.sessionUuid);
		JTable grid = TestSupport.field(viewer.imageGrid, "table");
		String[] tips = new String[2];
		SwingUtilities.invokeAndWait(() -> {
			TableCellRenderer renderer = grid.getDefaultRenderer(Object.class);
			// The same renderer draws the titled picture first and then the untitled one, so a
			// null tip shows that the earlier tooltip is not carried over.
			tips[0] = ((JLabel) renderer.getTableCellRendererComponent(grid, viewer.pictures.get(0), false, false, 0, 0)).getToolTipText();
			tips[1] = ((JLabel) renderer.getTableCellRendererComponent(grid, untitled, false, false, 0, 0)).getToolTipText();
		});
		assertTrue(tips[0].contains("plag-frag-0002"));
		assertNull(tips[1]);
		// Called directly because @Before runs only once per test, and the second search must
		// start from an empty list.
		emptyQuery();
		// Mica is on mica-0004 alone, and no photo carries both values, so zero results are
		// expected.
		assertEquals(0, search(0, "Plagioclase", "Mica").size());
	}

	@Test
	public void resultsArePagedAndStepped() throws Exception {
		// Escape drops what was typed, a blank field is refused, OK applies the page size
		int perPage = ViewerPreferences.getInstance().getImagesPerPage();
		PreferencesDialog escaped = preferences("3", "1", false);
		TestSupport.waitFor("Escape closes the dialog", () -> !escaped.isShowing());
		assertEquals(perPage, ViewerPreferences.getInstance().getImagesPerPage());
		PreferencesDialog refused = preferences("", "1", true);
		assertTrue("a blank field keeps the dialog open", refused.isShowing());
		assertEquals(viewer.bundle.getString("Fill_Fields_Mandatory"), viewer.statusBar.getText());
		// A refused dialog stays open, so it is disposed here before the next one is opened.
		SwingUtilities.invokeAndWait(refused::dispose);
		PreferencesDialog applied = preferences("2", "1", true);
		TestSupport.waitFor("OK closes the dialog", () -> !applied.isShowing());

		search(4, "Plagioclase");
		// Four Plagioclase photos at 2 per page make a final page of 2.
		assertEquals(2, viewer.imageGrid.getFinalPage());
		// the results are laid out page after page by background workers, ending on the last one
		TestSupport.waitFor("results laid out", () -> viewer.imageGrid.getCurrentPage() == 2 && Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().startsWith("SwingWorker") && t.getState() != Thread.State.WAITING && t.getState() != Thread.State.TIMED_WAITING));
		// the page field takes digits only, and Enter goes to the page
		JTextField page = TestSupport.field(viewer, "currentPageField");
		// Selecting all lets the typed digit replace the old page number; the x is dropped,
		// leaving "1".
		SwingUtilities.invokeAndWait(page::selectAll);
		TestSupport.type(page, "x1");
		assertEquals("1", page.getText());
		TestSupport.key(page, KeyEvent.VK_ENTER);
		assertEquals(1, viewer.imageGrid.getCurrentPage());
		click("nextButton");
		assertEquals(2, viewer.imageGrid.getCurrentPage());
		click("previousButton");
		assertEquals(1, viewer.imageGrid.getCurrentPage());

		// a click on the first result opens it; the view steps to the next and back
		Picture first = viewer.pictures.get(0);
		JTable grid = TestSupport.field(viewer.imageGrid, "table");
		SwingUtilities.invokeAndWait(() -> {
			Rectangle cell = grid.getCellRect(0, 0, false);
			// A single click at the centre of cell (0,0), dispatched straight to the table.
			grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					cell.x + cell.width / 2, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
		});
		TestSupport.waitFor("first picture shown", () -> viewer.photoViewPanel.isShowing() && first.equals(viewer.photoViewPanel.currentPicture));
		SwingUtilities.invokeAndWait(TestSupport.<JButton>field(viewer.photoViewPanel, "nextButton")::doClick);
		TestSupport.waitFor("second picture shown", () -> viewer.pictures.get(1).equals(viewer.photoViewPanel.currentPicture));
		JLabel index = TestSupport.field(viewer.photoViewPanel, "indexLabel");
		// Photo_Index with %1 set to 2 and %2 set to 4 reads as the second of four.
		TestSupport.waitFor("n of m", () -> index.getText().trim().equals(viewer.bundle.getString("Photo_Index").replace("%1", "2").replace("%2", "4")));
		// A fixed pause lets any later update of the filmstrip happen before the stepped picture
		// is checked again.
		Thread.sleep(1500);
		assertEquals("the filmstrip keeps the stepped picture", viewer.pictures.get(1), viewer.photoViewPanel.currentPicture);
		SwingUtilities.invokeAndWait(TestSupport.<JButton>field(viewer.photoViewPanel, "previousButton")::doClick);
		TestSupport.waitFor("first picture again", () -> first.equals(viewer.photoViewPanel.currentPicture));
		// The home button leaves the photo view, so the panel no longer shows.
		SwingUtilities.invokeAndWait(TestSupport.<JButton>field(viewer.photoViewPanel, "homeButton")::doClick);
		assertFalse(viewer.photoViewPanel.isShowing());
	}

	@Test
	public void rockTypeRestrictsConceptsAndSetAttributesAreFilteredOut() throws Exception {
		JComboBox rockTypes = TestSupport.field(viewer, "rockTypeCombo");
		List<String> offered = items(rockTypes);
		assertFalse("classes 8 and 9 are never offered", offered.contains("Unclassified") || offered.contains("Generic"));
		assertFalse("classes without the atlas tag are not offered", offered.contains("Igneous"));

		select(rockTypes, "Sandstone");
		assertTrue(items(viewer.conceptCombo).contains("Pore Composition"));
		select(rockTypes, "Shale");
		assertFalse(items(viewer.conceptCombo).contains("Pore Composition"));
		assertTrue(items(viewer.conceptCombo).contains("Primary Composition"));

		select(viewer.conceptCombo, "Primary Composition");
		// the combo draws an empty selection as an empty value
		SwingUtilities.invokeAndWait(() -> viewer.conceptCombo.getRenderer().getListCellRendererComponent(new JList<>(), null, -1, false, false));
		// An identity check: choosing Primary Composition makes the composition combo the
		// attribute combo in use.
		assertTrue(viewer.attributeCombo == viewer.compositionCombo);
		assertTrue(items(viewer.attributeCombo).contains("Constituent"));
		assertFalse(items(viewer.attributeCombo).contains("Constituent set"));
	}

	@Test
	public void startMessagesAndHelpMenuItemsShowTheirContent() throws Exception {
		assertTrue(startMessages.toString(), startMessages.contains(viewer.bundle.getString("Evaluation_Date_Limit"))
				&& startMessages.contains(viewer.bundle.getString("Evaluation_Date_Warning")));
		SwingUtilities.invokeAndWait(TestSupport.<JMenuItem>field(viewer, "contentsItem")::doClick);
		// helpPage hides the help window after reading its page, so later tests do not see it.
		assertTrue(TestSupport.helpPage().endsWith("overview.html"));

		// without a browser the support and contact addresses are written to the system log
		SwingUtilities.invokeAndWait(TestSupport.<JMenuItem>field(viewer, "realTimeItem")::doClick);
		SwingUtilities.invokeAndWait(TestSupport.<JMenuItem>field(viewer, "contactItem")::doClick);
		SwingUtilities.invokeAndWait(TestSupport.<JMenuItem>field(viewer, "systemLogItem")::doClick);
		// The log dialog is disposed on the event thread, but its text area is still read
		// afterwards.
		DiagShowLog log = TestSupport.onWindow(DiagShowLog.class, DiagShowLog::dispose);
		String text = TestSupport.find(log.getContentPane(), JTextArea.class).getText();
		assertTrue(text, text.contains("http://www.vendor.example/support") && text.contains("http://www.vendor.example/contact"));

		SwingUtilities.invokeLater(TestSupport.<JMenuItem>field(viewer, "aboutItem")::doClick);
		AboutDialog about = TestSupport.onWindow(AboutDialog.class, AboutDialog::dispose);
		// The About labels must show the version number of the session's configuration.
		assertTrue(TestSupport.labels(about.getContentPane()).contains(SystemConfig.getInstance(viewer.sessionUuid).getSystemVersion().getVersionNumber()));
	}

	@Test
	public void closingTheWindowStoresTheRockType() throws Exception {
		// A second window of its own, so closing it leaves the shared viewer untouched.
		GarveVanViewerFrame embedded = new GarveVanViewerFrame(false);
		select(TestSupport.field(embedded, "rockTypeCombo"), "Carbonate");
		SwingUtilities.invokeAndWait(() -> embedded.dispatchEvent(new WindowEvent(embedded, WindowEvent.WINDOW_CLOSING)));
		// Closing stores the chosen rock type in the viewer preferences, read back here as 2.
		assertEquals(2, ViewerPreferences.getInstance().getRockType());
		// Not displayable means the close disposed the window and did not only hide it.
		assertFalse(embedded.isDisplayable());
	}
}
