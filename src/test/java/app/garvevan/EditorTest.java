package app.garvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixtedor.common.swing.JComboBoxConceptsNonNumericAttrib;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.data.IControllerGarveVanPicture;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.geo.model.datamodel.defaultimpl.CommonModelFactoryImpl;
import com.ixtedor.rockatlas.launcher.AtlasEditorLauncher;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The editor as a user runs it, started by its launcher: automatic login as boss, JavaDB embedded
 * created with its schema, settings saved, main window; then its photo jobs in the order a user
 * meets them (the evaluation edition annotates at most two photos).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EditorTest {

	private static File home;
	private static GarveVanFrame frame;

	@BeforeClass
	public static void startEditor() throws Exception {
		home = TestSupport.freshHome();
		TestSupport.freshJavaDb();
		TestSupport.closeOptionPanes();
		AtlasEditorLauncher.main(new String[0]);
		frame = TestSupport.waitForFrame(GarveVanFrame.class);
	}

	private static File photoFile(String name, int width, int height) throws Exception {
		File file = new File(Files.createTempDirectory("garvevan-photos").toFile(), name);
		Files.write(file.toPath(), TestSupport.pngBytes(width, height));
		return file;
	}

	private static IControllerGarveVanPicture store() {
		return ControllerFactory.getInstance().getControllerGarveVanPicture(null, frame.sessionID);
	}

	private static Picture viewerCopy(String description) {
		return store().loadViewerPhotoByDescription(description, CommonModelFactoryImpl.getModelFactory().newDataUser(-1.0, "boss"));
	}

	private static void open(File file) throws Exception {
		SwingUtilities.invokeLater(frame::openImageFile);
		TestSupport.chooseFile(file);
		TestSupport.waitFor("photo opened", () -> frame.currentPhotoFile != null && frame.currentPhotoFile.equals(file));
		SwingUtilities.invokeAndWait(() -> { }); // the open finishes on the event thread
	}

	/** Drags a rectangle on the picture and takes the first concept, attribute and value offered. */
	private static void drawAnnotatedShape() throws Exception {
		SwingUtilities.invokeLater(() -> {
			long now = System.currentTimeMillis();
			frame.pnlView.dispatchEvent(new MouseEvent(frame.pnlView, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
			frame.pnlView.dispatchEvent(new MouseEvent(frame.pnlView, MouseEvent.MOUSE_DRAGGED, now, MouseEvent.BUTTON1_DOWN_MASK, 30, 25, 0, false, MouseEvent.BUTTON1));
			frame.pnlView.dispatchEvent(new MouseEvent(frame.pnlView, MouseEvent.MOUSE_RELEASED, now, 0, 30, 25, 1, false, MouseEvent.BUTTON1));
		});
		TestSupport.onDialogWith(JComboBoxConceptsNonNumericAttrib.class, d -> d.getRootPane().getDefaultButton().doClick());
		TestSupport.waitFor("shape annotated", () -> frame.getShapeModels().size() == 1);
	}

	/** Saves and waits until the store also holds the viewer copy (automatic viewer save). */
	private static Integer save() throws Exception {
		String description = frame.currentPhoto.getDescription();
		SwingUtilities.invokeAndWait(frame::saveAnnotatedPhoto);
		TestSupport.waitFor("photo saved", () -> frame.currentPhoto.getPictureID() != null && viewerCopy(description) != null);
		TestSupport.waitFor("save finished", () -> !frame.isNecessaryToSave());
		return frame.currentPhoto.getPictureID();
	}

	@Test
	public void a_startReachesTheMainWindowWithSettingsSaved() throws Exception {
		assertTrue(frame.isShowing());
		File[] settings = home.listFiles((dir, name) -> new File(dir, name + "/tempdb.dat").isFile());
		assertEquals("settings saved in the version folder", 1, settings.length);
		assertTrue(Files.size(new File(settings[0], "tempdb.dat").toPath()) > 0);
	}

	@Test
	public void b_photoIsOpenedAnnotatedSavedAndLoaded() throws Exception {
		open(photoFile("basin-well-0007.png", 64, 48));
		drawAnnotatedShape();
		Integer id = save();
		SwingUtilities.invokeAndWait(() -> frame.clearData());

		LoadPhotoDialog dialog = TestSupport.pickFirstPhoto(LoadPhotoDialog.class, frame::loadAnnotatedPhoto);
		TestSupport.waitFor("photo loaded with its shape", () -> frame.currentPhoto != null
				&& id.equals(frame.currentPhoto.getPictureID()) && frame.getShapeModels().size() == 1);
		assertEquals("basin-well-0007", frame.currentPhoto.getDescription());
		assertEquals(64, frame.currentPhoto.getPictureImageIcon().getIconWidth());
		assertEquals(1, frame.getShapeModels().get(0).getAnnotations().size());
	}

	@Test
	public void c_aFileOverTheSizeLimitIsRefused() throws Exception {
		Picture before = frame.currentPhoto;
		File big = new File(Files.createTempDirectory("garvevan-big").toFile(), "huge-0001.bmp");
		Files.write(big.toPath(), new byte[2097153]);
		TestSupport.messages.clear();
		SwingUtilities.invokeLater(frame::openImageFile);
		TestSupport.chooseFile(big);
		TestSupport.waitFor("size refused", () -> TestSupport.messages.stream().anyMatch(m -> m.contains("2097152")));
		assertTrue(before == frame.currentPhoto);
	}

	@Test
	public void d_removalMarksThePhotoAndDropsItsViewerCopy() throws Exception {
		PictureRemoveDialog dialog = TestSupport.pickFirstPhoto(PictureRemoveDialog.class, frame::removeAnnotatedPhoto);
		TestSupport.waitFor("viewer copy removed", () -> viewerCopy("basin-well-0007") == null);
		assertEquals(1, store().getEditorRemovedPhotos().size());
		assertEquals("basin-well-0007", store().getEditorRemovedPhotos().get(0).getDescription());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	@Test
	public void e_exportedFilesAreReadBackByTheImporter() throws Exception {
		open(photoFile("basin-well-0008.png", 40, 30));
		drawAnnotatedShape();
		save();
		File dir = Files.createTempDirectory("garvevan-export").toFile();
		SwingUtilities.invokeLater(frame::exportAllToXML);
		TestSupport.chooseFile(dir);
		TestSupport.waitFor("removed photo dropped after the export", () -> store().getEditorRemovedPhotos().isEmpty());
		String part = new String(Files.readAllBytes(new File(dir, "rvphotos_part1.xml").toPath()), "UTF-8");
		assertTrue(part.contains("parts=\"1\""));
		assertTrue(part.contains("basin-well-0008") && !part.contains("basin-well-0007"));
		assertTrue(new String(Files.readAllBytes(new File(dir, "rvdelphotos.xml").toPath()), "UTF-8").contains("basin-well-0007"));

		Picture copy = viewerCopy("basin-well-0008");
		store().removePhotoById(copy.getPictureID(), com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
		UUID session = frame.sessionID;
		java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		new PhotoImporter().startImport(new EmptyCallback() {
			@Override
			public void onMessage(String message) {
				if (message.equals(LocaleBundleProvider.getInstance(session).getBundle().getString("Finished"))) {
					done.countDown();
				}
			}
		}, dir.getAbsolutePath());
		assertTrue(done.await(60, java.util.concurrent.TimeUnit.SECONDS));
		Picture imported = viewerCopy("basin-well-0008");
		assertNotNull(imported);
		store().loadPhotoSubtitles(imported);
		assertTrue(imported.getSubtitle(java.util.Locale.US).contains("Quartz"));
	}

	@Test
	public void f_aThirdPhotoIsRefusedByTheEvaluationLimit() throws Exception {
		open(photoFile("basin-well-0009.png", 40, 30));
		save();
		Picture second = frame.currentPhoto;
		TestSupport.messages.clear();
		SwingUtilities.invokeLater(frame::openImageFile);
		String limit = frame.rsbMsgs.getString("Evaluation_MaxDescriptionLimit").replaceAll("%1", "2");
		TestSupport.waitFor("limit message", () -> TestSupport.messages.contains(limit));
		assertTrue(second == frame.currentPhoto);
		for (Window w : Window.getWindows()) {
			assertTrue("no file chooser", !(w.isShowing() && w instanceof JDialog
					&& TestSupport.find(((JDialog) w).getContentPane(), javax.swing.JFileChooser.class) != null));
		}
	}
}
