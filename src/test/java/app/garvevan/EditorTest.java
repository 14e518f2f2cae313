package app.garvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixtedor.rockatlas.launcher.AtlasEditorLauncher;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editor as a user runs it, started by its launcher: automatic login as boss, JavaDB embedded
 * created with its schema, settings saved, main window; then its photo jobs.
 */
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

	private static File photoFile(String name) throws Exception {
		File file = new File(Files.createTempDirectory("garvevan-photos").toFile(), name);
		Files.write(file.toPath(), TestSupport.pngBytes(64, 48));
		return file;
	}

	@Test
	public void startReachesTheMainWindowWithSettingsSaved() throws Exception {
		assertTrue(frame.isShowing());
		File[] settings = home.listFiles((dir, name) -> new File(dir, name + "/tempdb.dat").isFile());
		assertEquals("settings saved in the version folder", 1, settings.length);
		assertTrue(Files.size(new File(settings[0], "tempdb.dat").toPath()) > 0);
	}

	@Test
	public void photoSavedByPhotoSaverIsLoadedByLoadPhotoDialog() throws Exception {
		SwingUtilities.invokeLater(frame::openImageFile);
		TestSupport.chooseFile(photoFile("basin-well-0007.png"));
		TestSupport.waitFor("photo opened", () -> frame.currentPhoto != null && frame.currentPhotoFile != null);

		SwingUtilities.invokeAndWait(frame::saveAnnotatedPhoto);
		TestSupport.waitFor("photo saved", () -> frame.currentPhoto.getPictureID() != null);
		Integer id = frame.currentPhoto.getPictureID();
		SwingUtilities.invokeAndWait(() -> frame.clearData());

		SwingUtilities.invokeLater(frame::loadAnnotatedPhoto);
		LoadPhotoDialog dialog = TestSupport.onWindow(LoadPhotoDialog.class, d -> { });
		TestSupport.waitFor("photo listed", () -> dialog.photoList.getModel().getSize() > 0);
		SwingUtilities.invokeAndWait(() -> {
			dialog.photoList.setSelectedIndex(0);
			dialog.photoList.dispatchEvent(new KeyEvent(dialog.photoList, KeyEvent.KEY_PRESSED,
					System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
		TestSupport.waitFor("photo loaded", () -> frame.currentPhoto != null && id.equals(frame.currentPhoto.getPictureID()));
		assertEquals("basin-well-0007", frame.currentPhoto.getDescription());
		assertNotNull(frame.currentPhoto.getPictureImageIcon());
		assertEquals(64, frame.currentPhoto.getPictureImageIcon().getIconWidth());
	}
}
