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
		TestSupport.putViewerPhoto(session, "quartz-arenite-0001", 1);
		TestSupport.putViewerPhoto(session, "arkose-0002", 1, 2);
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
		pick("Sandstone", "Primary Composition", "Constituent", "Quartz");
		click("addLineButton");
		assertEquals(1, lines());
		Object line = viewer.annotationList.getModel().getElementAt(0);
		assertEquals("Quartz", String.valueOf(((com.ixtedor.geo.model.datamodel.Annotation) line).getOntoValue()));
		assertEquals("Constituent", ((ItfOntologyAttribute) ((com.ixtedor.geo.model.datamodel.Annotation) line).getOntoAttribute()).getName());

		click("addLineButton");
		assertEquals(1, lines());
		assertEquals(viewer.bundle.getString("Attribute_Already_Added"), viewer.statusBar.getText());

		// a value no photo of the store carries is refused for this client
		select(viewer.restrictedValueCombo, "Mica");
		click("addLineButton");
		assertEquals(1, lines());
		assertEquals(viewer.bundle.getString("No_Atlas_Result"), viewer.statusBar.getText());

		select(viewer.restrictedValueCombo, "Feldspar");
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
}
