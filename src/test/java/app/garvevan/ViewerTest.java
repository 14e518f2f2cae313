package app.garvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueIndex;
import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.ontology.model.ItfOntologyConcept;
import com.ixtedor.rockatlas.launcher.AtlasViewerLauncher;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The viewer as a user runs it, started by its launcher over a store holding photos the importer
 * would have put there.
 */
public class ViewerTest {

	private static GarveVanFrame2 viewer;

	@BeforeClass
	public static void startViewer() throws Exception {
		TestSupport.freshHome();
		UUID session = TestSupport.session();
		TestSupport.connectJavaDb(session);
		// Plagioclase (3), Rock fragment (4) and Mica (5): values no other test stores
		TestSupport.putViewerPhoto(session, "plag-0001", 3);
		TestSupport.putViewerPhoto(session, "plag-frag-0002", 3, 4);
		TestSupport.putViewerPhoto(session, "frag-0003", 4);
		TestSupport.putViewerPhoto(session, "mica-0004", 5);
		TestSupport.putViewerPhoto(session, "plag-0005", 3);
		TestSupport.putViewerPhoto(session, "plag-0006", 3);
		TestSupport.closeOptionPanes();
		AtlasViewerLauncher.main(new String[0]);
		viewer = TestSupport.waitForFrame(GarveVanFrame2.class);
	}

	@Before
	public void emptyQuery() throws Exception {
		SwingUtilities.invokeAndWait(() -> ((DefaultListModel) viewer.annotationList.getModel()).clear());
	}

	private static List<String> items(JComboBox combo) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < combo.getItemCount(); i++) {
			names.add(String.valueOf(combo.getItemAt(i)));
		}
		return names;
	}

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
		JButton b = TestSupport.field(viewer, button);
		SwingUtilities.invokeAndWait(b::doClick);
	}

	/** Rock type, concept, attribute and value picked as a user picks them in the combos. */
	private static void pick(String rockType, String concept, String attribute, String value) throws Exception {
		select(TestSupport.field(viewer, "rockTypeCombo"), rockType);
		select(viewer.conceptCombo, concept);
		select(viewer.attributeCombo, attribute);
		select(viewer.restrictedValueCombo, value);
	}

	private static int lines() throws Exception {
		int[] size = new int[1];
		SwingUtilities.invokeAndWait(() -> size[0] = viewer.annotationList.getModel().getSize());
		return size[0];
	}

	@Test
	public void linesAreAddedRefusedAndRemoved() throws Exception {
		pick("Sandstone", "Primary Composition", "Constituent", "Plagioclase");
		click("addLineButton");
		assertEquals(1, lines());
		Object line = viewer.annotationList.getModel().getElementAt(0);
		assertEquals("Plagioclase", String.valueOf(((com.ixtedor.geo.model.datamodel.Annotation) line).getOntoValue()));
		assertEquals("Constituent", ((ItfOntologyAttribute) ((com.ixtedor.geo.model.datamodel.Annotation) line).getOntoAttribute()).getName());

		click("addLineButton");
		assertEquals(1, lines());
		assertEquals(viewer.bundle.getString("Attribute_Already_Added"), viewer.statusBar.getText());

		// a value no photo of the store carries is refused for this client
		select(viewer.restrictedValueCombo, "Calcite");
		click("addLineButton");
		assertEquals(1, lines());
		assertEquals(viewer.bundle.getString("No_Atlas_Result"), viewer.statusBar.getText());

		select(viewer.restrictedValueCombo, "Rock fragment");
		click("addLineButton");
		assertEquals(2, lines());

		SwingUtilities.invokeAndWait(() -> viewer.annotationList.setSelectedIndex(0));
		click("removeLineButton");
		assertEquals(1, lines());
		SwingUtilities.invokeAndWait(() -> {
			viewer.annotationList.setSelectedIndex(0);
			viewer.annotationList.dispatchEvent(new KeyEvent(viewer.annotationList, KeyEvent.KEY_PRESSED,
					System.currentTimeMillis(), 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
		});
		assertEquals(0, lines());
	}

	/** Adds the lines, presses Search and waits for the grid to hold the expected count. */
	private static List<String> search(int expected, String... values) throws Exception {
		for (String value : values) {
			pick("Sandstone", "Primary Composition", "Constituent", value);
			click("addLineButton");
		}
		SwingUtilities.invokeAndWait(() -> viewer.statusBar.setText(""));
		click("searchButton");
		if (expected == 0) {
			TestSupport.waitFor("no result", () -> viewer.bundle.getString("No_Atlas_Result").equals(viewer.statusBar.getText()));
		}
		TestSupport.waitFor(expected + " results", () -> viewer.imageGrid.getTableContent().size() == expected);
		List<String> found = new ArrayList<>();
		for (Object picture : viewer.imageGrid.getTableContent()) {
			found.add(((com.ixtedor.geo.model.datamodel.Picture) picture).getDescription());
		}
		return found;
	}

	/** Opens the preferences from the menu, sets the two number fields and presses OK. */
	private static PreferencesDialog preferences(String perPage, String directView) throws Exception {
		SwingUtilities.invokeLater(() -> viewer.openSettings(null));
		return TestSupport.onWindow(PreferencesDialog.class, d -> {
			try {
				TestSupport.<javax.swing.JTextField>field(d, "photosAmountField").setText(perPage);
				TestSupport.<javax.swing.JTextField>field(d, "directViewField").setText(directView);
				TestSupport.<JButton>field(d, "okButton").doClick();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void searchFindsThePhotosHavingEveryAnnotation() throws Exception {
		assertEquals(java.util.Arrays.asList("plag-frag-0002"), search(1, "Plagioclase", "Rock fragment"));
		emptyQuery();
		assertEquals(0, search(0, "Plagioclase", "Mica").size());
	}

	@Test
	public void resultsArePagedAndStepped() throws Exception {
		PreferencesDialog refused = preferences("", "1");
		assertTrue("a blank field keeps the dialog open", refused.isShowing());
		assertEquals(viewer.bundle.getString("Fill_Fields_Mandatory"), viewer.statusBar.getText());
		SwingUtilities.invokeAndWait(refused::dispose);
		assertFalse(preferences("2", "1").isShowing());

		search(4, "Plagioclase");
		assertEquals(2, viewer.imageGrid.getFinalPage());
		SwingUtilities.invokeAndWait(() -> {
			viewer.imageGrid.goPage(1);
			viewer.updateNavigation();
		});
		click("nextButton");
		assertEquals(2, viewer.imageGrid.getCurrentPage());
		click("previousButton");
		assertEquals(1, viewer.imageGrid.getCurrentPage());

		// a click on the first result opens it; the view steps to the next and back
		com.ixtedor.geo.model.datamodel.Picture first = viewer.pictures.get(0);
		SwingUtilities.invokeAndWait(() -> new PictureTableAction(viewer).onClick(first));
		TestSupport.waitFor("first picture shown", () -> viewer.resultsPanel.isShowing() && first.equals(viewer.resultsPanel.imageSession));
		JButton next = TestSupport.field(viewer.resultsPanel, "nextButton");
		SwingUtilities.invokeAndWait(next::doClick);
		TestSupport.waitFor("second picture shown", () -> viewer.pictures.get(1).equals(viewer.resultsPanel.imageSession));
		javax.swing.JLabel index = TestSupport.field(viewer.resultsPanel, "indexLabel");
		TestSupport.waitFor("n of m", () -> index.getText().trim().equals(viewer.bundle.getString("Photo_Index").replace("%1", "2").replace("%2", "4")));
		Thread.sleep(1500);
		assertEquals("the filmstrip keeps the stepped picture", viewer.pictures.get(1), viewer.resultsPanel.imageSession);
		JButton previous = TestSupport.field(viewer.resultsPanel, "previousButton");
		SwingUtilities.invokeAndWait(previous::doClick);
		TestSupport.waitFor("first picture again", () -> first.equals(viewer.resultsPanel.imageSession));
		SwingUtilities.invokeAndWait(() -> viewer.resultsPanel.goHome(null));
		assertFalse(viewer.resultsPanel.isShowing());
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
		assertTrue(viewer.attributeCombo == viewer.compositionCombo);
		assertTrue(items(viewer.attributeCombo).contains("Constituent"));
		assertFalse(items(viewer.attributeCombo).contains("Constituent set"));
	}

	@Test
	public void closingTheWindowStoresTheRockType() throws Exception {
		GarveVanFrame2 embedded = new GarveVanFrame2(false);
		select(TestSupport.field(embedded, "rockTypeCombo"), "Carbonate");
		SwingUtilities.invokeAndWait(() -> embedded.dispatchEvent(new java.awt.event.WindowEvent(embedded, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		assertEquals(2, ViewerPreferences.getInstance().getRockType());
		assertFalse(embedded.isDisplayable());
	}
}
