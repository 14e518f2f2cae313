/*
 * Starts the importer once and builds folders in the editor's export format: rvdelphotos.xml lists
 * removals, rvphotos_partN.xml files hold photos, and a parts attribute sits on the root.
 * importFolder is the shared path: it browses to a folder, presses Import, waits for Finished in
 * the result list and for the button to be enabled again, then copies the log lines. Results are
 * read back from the viewer store. Tests run in name order, with z last because it ends the
 * program.
 */
package app.garvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.swing.JStatusBar;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.data.IControllerGarveVanPicture;
import com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO;
import com.ixtedor.geo.model.datamodel.Annotation;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.geo.model.datamodel.defaultimpl.AnnotationImpl;
import com.ixtedor.geo.model.datamodel.defaultimpl.CommonModelFactoryImpl;
import com.ixtedor.rockatlas.launcher.AtlasImporterLauncher;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The importer as a user runs it, started by its launcher, over XML files in the format of the
 * editor's export.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ImporterTest {

	/**
	 * Both fields are set once in startImporter; session is the one used for every store lookup.
	 */
	private static ImportFrame frame;
	private static UUID session;

	@BeforeClass
	public static void startImporter() throws Exception {
		TestSupport.freshHome();
		TestSupport.freshJavaDb();
		TestSupport.closeOptionPanes();
		AtlasImporterLauncher.main(new String[0]);
		frame = TestSupport.waitForFrame(ImportFrame.class);
		session = TestSupport.session();
	}

	private static String photo(String description, String author, String values) throws Exception {
		// Builds one Photo element containing identification fields, two subtitles escaped so that
		// each value holds a literal <html>, an annotation on attribute 101 whose Value is the
		// value-id list passed in, and a base64 50x40 PNG.
		String image = Base64.getEncoder().encodeToString(TestSupport.pngBytes(50, 40));
		return "<Photo><Description>" + description + "</Description>"
				+ "<Identification><Author>" + author + "</Author>"
				+ "<Mediator>boss</Mediator><Unit>Unit A</Unit><Basin>Campos</Basin><Field>North</Field>"
				+ "<Country>Brazil</Country><State>RJ</State><Place>Well 7</Place><Observation>Fine grained</Observation>"
				+ "<PetrobrThin>false</PetrobrThin><AdditionalInfo></AdditionalInfo></Identification>"
				+ "<Subtitle><Locale>ptBR</Locale><Value>&lt;html&gt;Arenito " + description + "</Value></Subtitle>"
				+ "<Subtitle><Locale>enUS</Locale><Value>&lt;html&gt;Sandstone " + description + "</Value></Subtitle>"
				+ "<Annotation><Attribute>Primary Composition - Constituent</Attribute><Id>101</Id><Value>" + values + "</Value></Annotation>"
				+ "<Image  type=\"png\" content-encoding=\"base64\"><ImageData>" + image + "</ImageData></Image></Photo>";
	}

	private static void write(File dir, String name, int parts, String body) throws Exception {
		// Wraps the body in a GarveVan root that declares the given parts count; test b writes 1
		// in both part files, so part 2 lies beyond the declared count.
		Files.write(new File(dir, name).toPath(), ("<?xml version='1.0' encoding='UTF-8'?>\n<GarveVan dtdVersion=\"1.0.0\" language=\"pt_BR\" parts=\""
				+ parts + "\">" + body + "</GarveVan>").getBytes("UTF-8"));
	}

	/** Chooses the folder with the browse button. */
	private static void browse(File dir) throws Exception {
		// The chooser answer fills directoryField, which importFolder waits on.
		TestSupport.press(TestSupport.field(frame, "openDirButton"));
		TestSupport.chooseFile(dir);
	}

	/** Chooses the folder, presses Import and waits until the importer says it finished. */
	private static List<String> importFolder(File dir) throws Exception {
		// The window's private fields are read by reflection.
		JTextField field = TestSupport.field(frame, "directoryField");
		JButton importButton = TestSupport.field(frame, "importButton");
		JList results = TestSupport.field(TestSupport.field(frame, "logPanel"), "resultList");
		browse(dir);
		TestSupport.waitFor("folder chosen", () -> field.getText().equals(dir.getAbsolutePath()));
		SwingUtilities.invokeAndWait(importButton::doClick);
		// Taken from the frame's own bundle, so the match holds in its locale.
		String finished = TestSupport.<ResourceBundle>field(frame, "bundle").getString("Finished");
		TestSupport.waitFor("import finished", () -> ((DefaultListModel) results.getModel()).contains(finished));
		// Also waits for the button to be enabled, so the next import's click does not land on a
		// disabled button.
		TestSupport.waitFor("Import usable again", importButton::isEnabled);
		List<String> lines = new ArrayList<>();
		// The list model is copied on the event thread because it belongs to Swing.
		SwingUtilities.invokeAndWait(() -> {
			for (Object line : ((DefaultListModel) results.getModel()).toArray()) {
				lines.add(String.valueOf(line));
			}
		});
		return lines;
	}

	/**
	 * Returns null when the viewer holds no photo with that description for that author.
	 */
	private static Picture viewerPhoto(String description, String author) {
		IControllerGarveVanPicture store = ControllerFactory.getInstance().getControllerGarveVanPicture(null, session);
		return store.loadViewerPhotoByDescription(description, CommonModelFactoryImpl.getModelFactory().newDataUser(-1.0, author));
	}

	@Test
	public void a_anEmptyOrMissingFolderIsRefused() throws Exception {
		ResourceBundle bundle = TestSupport.field(frame, "bundle");
		JStatusBar status = TestSupport.<ResultsPanel>field(frame, "logPanel").statusBar;
		// Import with no folder must show the not-informed status. A missing folder is refused,
		// and the field stays empty.
		SwingUtilities.invokeAndWait(TestSupport.<JButton>field(frame, "importButton")::doClick);
		assertEquals(bundle.getString("XML_Directory_Not_Informed"), status.getText());
		browse(new File(Files.createTempDirectory("garvevan-gone").toFile(), "missing"));
		TestSupport.waitFor("missing folder refused", () -> bundle.getString("Folder_doesn't_exist.").equals(status.getText()));
		assertEquals("", TestSupport.<JTextField>field(frame, "directoryField").getText());
	}

	@Test
	public void b_importsPartsAfterRemovingListedPhotosAndReplacesOnReimport() throws Exception {
		// Two viewer photos are stored beforehand. The removal file names old-0003 with an author,
		// and kept-0009 without one, so only old-0003 is removed.
		TestSupport.putViewerPhoto(session, "old-0003", 1);
		TestSupport.putViewerPhoto(session, "kept-0009", 1);
		File dir = Files.createTempDirectory("garvevan-xml").toFile();
		write(dir, "rvdelphotos.xml", 1, "<RemovedPhoto><Id>3</Id><Description>old-0003</Description><Author>boss</Author></RemovedPhoto>"
				+ "<RemovedPhoto><Description>kept-0009</Description></RemovedPhoto>");
		write(dir, "rvphotos_part1.xml", 1, photo("ss-0001", "boss", "1;2") + photo("ss-0002", "boss", "1"));
		write(dir, "rvphotos_part2.xml", 1, photo("beyond-parts-0004", "boss", "1"));

		List<String> log = importFolder(dir);
		assertNull("removed by the removal pass", viewerPhoto("old-0003", "boss"));
		assertNotNull("a removal entry without Author is skipped", viewerPhoto("kept-0009", "boss"));
		assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("old-0003")));
		assertTrue(log.stream().anyMatch(l -> l.contains("ss-0001")) && log.stream().anyMatch(l -> l.contains("ss-0002")));
		assertNull("a part above parts is skipped", viewerPhoto("beyond-parts-0004", "boss"));

		IControllerGarveVanPicture store = ControllerFactory.getInstance().getControllerGarveVanPicture(null, session);
		Picture first = viewerPhoto("ss-0001", "boss");
		assertNotNull(first);
		store.loadPhotoIdentification(first, GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
		assertEquals("Campos", first.getIdentification().getBasin());
		assertEquals("Fine grained", first.getIdentification().getObservation());
		store.loadPhotoSubtitles(first);
		assertEquals("<html>Sandstone ss-0001", first.getSubtitle(Locale.US));
		assertEquals("<html>Arenito ss-0001", first.getSubtitle(new Locale("pt", "BR")));
		store.loadPhotoImage(first, GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
		assertEquals(50, first.getPictureImageIcon().getIconWidth());

		// Attribute 101 is loaded from the ontology with value id 2. Only ss-0001 holds that value
		// ("1;2"), while ss-0002 has only "1".
		ItfOntologyAttribute constituent = ControllerFactory.getInstance().getOntologyLoader(session).loadOntology().loadAttributeByID(101);
		List<Annotation> feldspar = Collections.singletonList(new AnnotationImpl(null, constituent.getParent(), constituent, constituent.getValueByID(2)));
		List<Picture> found = store.getPhotosHavingAnnotations(feldspar);
		assertEquals(1, found.size());
		assertEquals("ss-0001", found.get(0).getDescription());

		// Importing the same folder again must replace the photos, so the search still finds
		// exactly one.
		importFolder(dir);
		assertEquals("re-importing replaces the photos", 1, store.getPhotosHavingAnnotations(feldspar).size());
	}

	@Test
	public void c_missingFilesAndBadXmlAreListed() throws Exception {
		// An empty folder logs both not-found messages.
		File empty = Files.createTempDirectory("garvevan-empty").toFile();
		ResourceBundle bundle = TestSupport.field(frame, "bundle");
		List<String> log = importFolder(empty);
		assertTrue(log.toString(), log.contains(bundle.getString("XML_Remove_Not_Found")));
		assertTrue(log.contains(bundle.getString("XML_Include_Not_Found")));

		File bad = Files.createTempDirectory("garvevan-bad").toFile();
		// A truncated removal file must log an error line and still let the insert pass run.
		// Photos missing a description or the thin-section flag must not stop the others.
		Files.write(new File(bad, "rvdelphotos.xml").toPath(), "<GarveVan><RemovedPhoto>".getBytes("UTF-8"));
		// a photo without a description or without the thin section flag stops no import
		write(bad, "rvphotos_part1.xml", 1, photo("", "boss", "1").replace("<Description></Description>", "")
				+ photo("no-flag-0006", "boss", "1").replace("<PetrobrThin>false</PetrobrThin>", "") + photo("after-bad-0005", "boss", "1"));
		log = importFolder(bad);
		assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith(bundle.getString("Error_Processing_XML"))));
		assertNotNull("the insert pass runs after a bad removal file", viewerPhoto("after-bad-0005", "boss"));
		assertNotNull(viewerPhoto("no-flag-0006", "boss"));
	}

	@Test
	public void z_exitEndsTheProgram() throws Exception {
		// Exit is trapped only around this click, and finally releases it whatever the outcome.
		LicenceTest.trapExit();
		try {
			SwingUtilities.invokeAndWait(TestSupport.<JMenuItem>field(frame, "exitMenuItem")::doClick);
			fail("the importer did not exit");
		} catch (InvocationTargetException e) {
			assertEquals(0, ((LicenceTest.ExitCalled) e.getCause()).status);
		} finally {
			LicenceTest.releaseExit();
		}
	}
}
