/*
 * Starts the editor in-process once, with System.exit trapped, and runs its tests in name order on
 * one frame and one fresh database. Each test relies on the photos left by earlier ones: b saves
 * basin-well-0007, da fails to save 0010, e removes 0007, f saves and exports 0008, g saves 0009
 * and then meets the two-photo limit, and h closes the editor. The helpers wrap the steps that
 * repeat: opening a file through the chooser, dragging and annotating a rectangle, and saving
 * until the viewer copy appears.
 */
package app.garvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixtedor.common.swing.JComboBoxConceptsNonNumericAttrib;
import com.ixtedor.common.swing.JComboBoxNonNumericAttributes;
import com.ixtedor.common.swing.logviewer.DiagShowLog;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.data.IControllerGarveVanPicture;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.geo.model.datamodel.defaultimpl.CommonModelFactoryImpl;
import com.ixtedor.rockatlas.config.SystemConfig;
import com.ixtedor.rockatlas.launcher.AtlasEditorLauncher;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The editor as a user runs it, started by its launcher: automatic login as boss, JavaDB embedded
 * created with its schema, settings saved, main window; then its jobs in the order a user meets
 * them (the evaluation edition annotates at most two photos), ending with its close.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EditorTest {

	/**
	 * Kept for test a, which searches it for the saved settings file.
	 */
	private static File home;
	private static GarveVanFrame frame;

	@BeforeClass
	public static void startEditor() throws Exception {
		home = TestSupport.freshHome();
		TestSupport.freshJavaDb();
		// Trapped before launch so that an exit raises LicenceTest.ExitCalled instead of ending
		// the JVM, which test h checks; release undoes it after the class.
		LicenceTest.trapExit();
		TestSupport.closeOptionPanes();
		// Login is automatic here, so main runs on the test thread and the frame is awaited
		// afterwards.
		AtlasEditorLauncher.main(new String[0]);
		frame = TestSupport.waitForFrame(GarveVanFrame.class);
	}

	@AfterClass
	public static void release() {
		LicenceTest.releaseExit();
	}

	/**
	 * Each file gets its own temporary folder so that names never collide; the width passed here
	 * is checked later as the loaded icon's width.
	 */
	private static File photoFile(String name, int width, int height) throws Exception {
		File file = new File(Files.createTempDirectory("garvevan-photos").toFile(), name);
		Files.write(file.toPath(), TestSupport.pngBytes(width, height));
		return file;
	}

	private static IControllerGarveVanPicture store() {
		return ControllerFactory.getInstance().getControllerGarveVanPicture(null, frame.sessionID);
	}

	/**
	 * Looks up the viewer-side copy by description for user "boss"; it returns null until the
	 * automatic viewer save has happened, and again after removal.
	 */
	private static Picture viewerCopy(String description) {
		return store().loadViewerPhotoByDescription(description, CommonModelFactoryImpl.getModelFactory().newDataUser(-1.0, "boss"));
	}

	/**
	 * Usable only when an open actually reaches the chooser; test g presses Open itself because
	 * the limit stops it earlier.
	 */
	private static void open(File file) throws Exception {
		TestSupport.press(frame.btnOpen);
		TestSupport.chooseFile(file);
		TestSupport.waitFor("photo opened", () -> file.equals(frame.currentPhotoFile));
		SwingUtilities.invokeAndWait(() -> { }); // the open finishes on the event thread
	}

	/** Drags a rectangle on the picture and takes the first concept, attribute and value offered. */
	private static void drawAnnotatedShape() throws Exception {
		drawAnnotatedShape(null, null);
	}

	/** Drags a rectangle on the picture and takes the named concept and attribute (null: the first). */
	private static void drawAnnotatedShape(String concept, String attribute) throws Exception {
		// Counted beforehand, so the final wait passes only once exactly one new shape exists.
		int shapes = frame.getShapeModels().size();
		// invokeLater is used because the release opens the modal annotation dialog, which would
		// block an invokeAndWait call until it closed.
		SwingUtilities.invokeLater(() -> {
			long now = System.currentTimeMillis();
			// Press at (5,5), drag and release at (30,25): a 25x20 rectangle that fits even the
			// 40x30 test images.
			frame.pnlView.dispatchEvent(new MouseEvent(frame.pnlView, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
			frame.pnlView.dispatchEvent(new MouseEvent(frame.pnlView, MouseEvent.MOUSE_DRAGGED, now, MouseEvent.BUTTON1_DOWN_MASK, 30, 25, 0, false, MouseEvent.BUTTON1));
			frame.pnlView.dispatchEvent(new MouseEvent(frame.pnlView, MouseEvent.MOUSE_RELEASED, now, 0, 30, 25, 1, false, MouseEvent.BUTTON1));
		});
		// Concept and attribute are picked only when a concept is named; a named concept with a
		// null attribute would fail in pick. The default button then accepts the choice.
		TestSupport.onDialogWith(JComboBoxConceptsNonNumericAttrib.class, d -> {
			if (concept != null) {
				pick(TestSupport.find(d.getContentPane(), JComboBoxConceptsNonNumericAttrib.class), concept);
				pick(TestSupport.find(d.getContentPane(), JComboBoxNonNumericAttributes.class), attribute);
			}
			d.getRootPane().getDefaultButton().doClick();
		});
		TestSupport.waitFor("shape annotated", () -> frame.getShapeModels().size() == shapes + 1);
	}

	/**
	 * Compares String.valueOf of each item so that any item type works; a name not offered fails
	 * with an AssertionError naming it.
	 */
	private static void pick(JComboBox<?> combo, String name) {
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (String.valueOf(combo.getItemAt(i)).equals(name)) {
				combo.setSelectedIndex(i);
				return;
			}
		}
		throw new AssertionError(name + " not offered");
	}

	/** Saves and waits until the save ended and the store holds the viewer copy (automatic viewer save). */
	private static Integer save() throws Exception {
		// Captured before the save because the viewer copy is looked up by description.
		String description = frame.currentPhoto.getDescription();
		SwingUtilities.invokeAndWait(frame.btnSave::doClick);
		TestSupport.idle(frame);
		// Both the new picture id and the viewer copy must exist, since the viewer copy is written
		// after the save itself.
		TestSupport.waitFor("photo saved", () -> frame.currentPhoto.getPictureID() != null && viewerCopy(description) != null);
		return frame.currentPhoto.getPictureID();
	}

	private static void assertNoFileChooser() throws Exception {
		// Drains queued events first, so a chooser scheduled by the press would already be
		// showing.
		SwingUtilities.invokeAndWait(() -> { });
		assertNull("no file chooser", TestSupport.shownFileChooser());
	}

	@Test
	public void a_startShowsTheDateMessagesSavesTheSettingsAndSwitchesRemoveAndExportOff() throws Exception {
		assertTrue(frame.isShowing());
		// Keeps the subfolders of home that contain tempdb.dat; exactly one means the settings
		// went into a single version folder.
		File[] settings = home.listFiles((dir, name) -> new File(dir, name + "/tempdb.dat").isFile());
		assertEquals("settings saved in the version folder", 1, settings.length);
		assertTrue(Files.size(new File(settings[0], "tempdb.dat").toPath()) > 0);
		// Both evaluation messages must have been shown at start, and with no photo open, remove
		// and export must be disabled.
		assertTrue(TestSupport.messages.toString(), TestSupport.messages.contains(frame.rsbMsgs.getString("Evaluation_Date_Limit"))
				&& TestSupport.messages.contains(frame.rsbMsgs.getString("Evaluation_Date_Warning")));
		assertTrue(frame.mniRemove.isVisible() && !frame.mniRemove.isEnabled());
		assertTrue(frame.mniExportXML.isVisible() && !frame.mniExportXML.isEnabled());
	}

	@Test
	public void b_photoIsOpenedAnnotatedSavedAndLoaded() throws Exception {
		open(photoFile("basin-well-0007.png", 64, 48));
		// a Sandstone attribute on the first shape, a generic one (every rock class) on the second
		drawAnnotatedShape("Texture", "Sorting");
		drawAnnotatedShape();
		Integer id = save();
		Picture saved = frame.currentPhoto;

		// Cancel must leave the very same Picture object current.
		LoadPhotoDialog cancelled = TestSupport.photoDialog(LoadPhotoDialog.class, frame.btnLoad::doClick);
		SwingUtilities.invokeAndWait(TestSupport.<JButton>field(cancelled, "cancelButton")::doClick);
		TestSupport.waitFor("Cancel closes the dialog", () -> !cancelled.isShowing());
		assertTrue(saved == frame.currentPhoto);

		LoadPhotoDialog dialog = TestSupport.photoDialog(LoadPhotoDialog.class, frame.btnLoad::doClick);
		SwingUtilities.invokeAndWait(() -> dialog.photoList.setSelectedIndex(0));
		// The double-click loads the selection. The wait needs a new object with the saved id,
		// both shapes, and the frame's private currentRockClass set, read by reflection.
		TestSupport.click(dialog.photoList, 2);
		TestSupport.waitFor("photo loaded with its shapes", () -> frame.currentPhoto != saved
				&& id.equals(frame.currentPhoto.getPictureID()) && frame.getShapeModels().size() == 2
				&& TestSupport.field(frame, "currentRockClass") != null);
		assertEquals("basin-well-0007", frame.currentPhoto.getDescription());
		assertEquals(64, frame.currentPhoto.getPictureImageIcon().getIconWidth());
		assertEquals(1, frame.getShapeModels().get(0).getAnnotations().size());
		// Each shape carries one annotation, and the rock class comes from the first shape.
		assertEquals("the first shape's rock class", Integer.valueOf(1), TestSupport.field(frame, "currentRockClass"));
	}

	@Test
	public void c_viewAndHelpMenuItemsShowTheirContent() throws Exception {
		// invokeLater because the preview dialog blocks until OK; its text must show the annotated
		// content.
		SwingUtilities.invokeLater(frame.mniSubtitlePreview::doClick);
		PhotoPreviewDialog preview = TestSupport.onWindow(PhotoPreviewDialog.class, d -> { });
		assertTrue(TestSupport.find(preview.getContentPane(), JEditorPane.class).getText().contains("Quartz"));
		SwingUtilities.invokeAndWait(TestSupport.<JButton>field(preview, "okButton")::doClick);
		assertFalse(preview.isShowing());

		SwingUtilities.invokeAndWait(frame.mniLog::doClick);
		DiagShowLog log = TestSupport.onWindow(DiagShowLog.class, DiagShowLog::dispose);
		// The log viewer must contain the evaluation warning that was shown at start.
		assertTrue(TestSupport.find(log.getContentPane(), JTextArea.class).getText().contains(frame.rsbMsgs.getString("Evaluation_Date_Warning")));

		SwingUtilities.invokeLater(frame.mniAbout::doClick);
		AboutDialog about = TestSupport.onWindow(AboutDialog.class, AboutDialog::dispose);
		assertTrue(TestSupport.labels(about.getContentPane()).contains(SystemConfig.getInstance(frame.sessionID).getSystemVersion().getVersionNumber()));

		// Both the help menu item and F1 on the subtitle list must open the overview page.
		SwingUtilities.invokeAndWait(frame.overviewHelpMenuItem::doClick);
		assertTrue(TestSupport.helpPage().endsWith("overview.html"));
		TestSupport.key(frame.lstSubtitles, KeyEvent.VK_F1);
		assertTrue(TestSupport.helpPage().endsWith("overview.html"));
	}

	@Test
	public void d_aFileOverTheSizeLimitIsRefused() throws Exception {
		Picture before = frame.currentPhoto;
		File big = new File(Files.createTempDirectory("garvevan-big").toFile(), "huge-0001.bmp");
		// The file is one byte longer than the number the refusal message must name, and the
		// current photo must stay the same.
		Files.write(big.toPath(), new byte[2097153]);
		TestSupport.messages.clear();
		TestSupport.press(frame.btnOpen);
		TestSupport.chooseFile(big);
		TestSupport.waitFor("size refused", () -> TestSupport.messages.stream().anyMatch(m -> m.contains("2097152")));
		assertTrue(before == frame.currentPhoto);
	}

	@Test
	public void da_aSaveThatCannotReadThePhotoFileKeepsTheWorkUnsaved() throws Exception {
		File file = photoFile("basin-well-0010.png", 40, 30);
		open(file);
		drawAnnotatedShape();
		// The file is deleted after it is opened, so the save cannot read the image; the save
		// fails and the photo keeps a null id.
		Files.delete(file.toPath());
		TestSupport.messages.clear();
		SwingUtilities.invokeAndWait(frame.btnSave::doClick);
		TestSupport.waitFor("save error shown", () -> TestSupport.messages.contains(frame.rsbMsgs.getString("Error_saving_photo")));
		TestSupport.idle(frame);
		Picture unsaved = frame.currentPhoto;
		assertNull(unsaved.getPictureID());

		// NO answers the save prompt raised by loading; the prompt is at index 1 because index 0
		// holds the save error.
		TestSupport.answers.add(JOptionPane.NO_OPTION);
		TestSupport.pickFirstPhoto(LoadPhotoDialog.class, frame.btnLoad::doClick);
		TestSupport.waitFor("photo loaded", () -> frame.currentPhoto != unsaved);
		assertEquals("the unsaved work is asked about", frame.rsbMsgs.getString("Save_changes"), TestSupport.messages.get(1));
	}

	@Test
	public void e_removalMarksThePhotoAndDropsItsViewerCopy() throws Exception {
		// The first listed photo is basin-well-0007, since 0010 was never saved. Removal drops its
		// viewer copy and keeps one editor record on the removed list.
		PictureRemoveDialog dialog = TestSupport.pickFirstPhoto(PictureRemoveDialog.class, frame::removeAnnotatedPhoto);
		TestSupport.waitFor("viewer copy removed", () -> viewerCopy("basin-well-0007") == null);
		assertEquals(1, store().getEditorRemovedPhotos().size());
		assertEquals("basin-well-0007", store().getEditorRemovedPhotos().get(0).getDescription());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	@Test
	public void f_exportWritesThePartsAndTheRemovedPhotos() throws Exception {
		open(photoFile("basin-well-0008.png", 40, 30));
		drawAnnotatedShape();
		save();
		// a removed photo stays in the store while rvdelphotos.xml cannot be written
		File taken = Files.createTempDirectory("garvevan-export").toFile();
		new File(taken, "rvdelphotos.xml").mkdir();
		SwingUtilities.invokeLater(frame::exportAllToXML);
		TestSupport.chooseFile(taken);
		TestSupport.waitFor("parts written", () -> new File(taken, "rvphotos_part1.xml").isFile());
		TestSupport.idle(frame);
		assertEquals(1, store().getEditorRemovedPhotos().size());

		// A second export into a clean folder writes both files and then empties the removed list.
		File dir = Files.createTempDirectory("garvevan-export").toFile();
		SwingUtilities.invokeLater(frame::exportAllToXML);
		TestSupport.chooseFile(dir);
		TestSupport.waitFor("removed photo dropped after the export", () -> store().getEditorRemovedPhotos().isEmpty());
		String part = new String(Files.readAllBytes(new File(dir, "rvphotos_part1.xml").toPath()), "UTF-8");
		// The part declares parts="1" and contains 0008 with its annotation, but not the removed
		// 0007, which appears only in rvdelphotos.xml.
		assertTrue(part.contains("parts=\"1\""));
		assertTrue(part.contains("basin-well-0008") && part.contains("Quartz") && !part.contains("basin-well-0007"));
		assertTrue(new String(Files.readAllBytes(new File(dir, "rvdelphotos.xml").toPath()), "UTF-8").contains("basin-well-0007"));
	}

	@Test
	public void g_aThirdPhotoIsRefusedByTheEvaluationLimit() throws Exception {
		// Saving 0009 gives two stored photos, 0008 and 0009. The next Open must show the limit
		// message with %1 replaced by 2 and must not reach the chooser.
		open(photoFile("basin-well-0009.png", 40, 30));
		save();
		Picture second = frame.currentPhoto;
		TestSupport.messages.clear();
		TestSupport.press(frame.btnOpen);
		String limit = frame.rsbMsgs.getString("Evaluation_MaxDescriptionLimit").replaceAll("%1", "2");
		TestSupport.waitFor("limit message", () -> TestSupport.messages.contains(limit));
		assertTrue(second == frame.currentPhoto);
		assertNoFileChooser();
	}

	@Test
	public void h_closingWithUnsavedWorkAsksToSave() throws Exception {
		Picture before = frame.currentPhoto;
		// Loads the first photo and adds one unsaved shape, so that closing has unsaved work to
		// ask about.
		TestSupport.pickFirstPhoto(LoadPhotoDialog.class, frame.btnLoad::doClick);
		TestSupport.waitFor("photo loaded", () -> frame.currentPhoto != before);
		SwingUtilities.invokeAndWait(() -> { });
		Picture loaded = frame.currentPhoto;
		int shapes = frame.getShapeModels().size();
		drawAnnotatedShape();
		WindowEvent closing = new WindowEvent(frame, WindowEvent.WINDOW_CLOSING);

		TestSupport.messages.clear();
		// CANCEL answers the save prompt and must keep both the window and the extra shape.
		TestSupport.answers.add(JOptionPane.CANCEL_OPTION);
		SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(closing));
		assertEquals(frame.rsbMsgs.getString("Save_changes"), TestSupport.messages.get(0));
		assertTrue("Cancel keeps the window", frame.isShowing());
		assertTrue(loaded == frame.currentPhoto && frame.getShapeModels().size() == shapes + 1);

		TestSupport.answers.add(JOptionPane.NO_OPTION);
		try {
			// NO answers the prompt, and the trapped exit then surfaces from invokeAndWait as an
			// InvocationTargetException wrapping ExitCalled with status 0.
			SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(closing));
			fail("the editor did not exit");
		} catch (InvocationTargetException e) {
			assertEquals(0, ((LicenceTest.ExitCalled) e.getCause()).status);
		}
		// Two messages, one prompt per closing attempt. The stored shape count is still the count
		// from before the drawing.
		assertEquals(2, TestSupport.messages.size());
		Picture stored = store().getEditorPhotoTextualDataByDescription(loaded.getDescription(), loaded.getIdentification().getAuthor());
		store().loadPhotoShapes(stored);
		assertEquals("No saves nothing", shapes, stored.getShapes().size());
	}
}
