package app.garvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtedor.filebase.ws.config.EndpointHelper;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.geo.model.datamodel.Thin;
import com.ixtedor.rockatlas.launcher.AtlasEditorLauncher;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The editor of client 0 (-Dapp.client=0): a thin section is chosen before the image, the photo's
 * files go to the file base, removal deletes the record and the files.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClientZeroTest {

	private static GarveVanFrame frame;

	@BeforeClass
	public static void startEditor() throws Exception {
		TestSupport.freshHome();
		TestSupport.freshJavaDb();
		System.setProperty("app.client", "0");
		TestSupport.closeOptionPanes();
		AtlasEditorLauncher.main(new String[0]);
		frame = TestSupport.waitForFrame(GarveVanFrame.class);
	}

	@Test
	public void a_okWarnsWithoutAThinSectionAndCopiesTheChosenOne() throws Exception {
		File file = new File(Files.createTempDirectory("garvevan-photos").toFile(), "thin-0003.png");
		Files.write(file.toPath(), TestSupport.pngBytes(64, 48));
		SwingUtilities.invokeLater(frame::openImageFile);
		ThinSelectionDialog dialog = TestSupport.onWindow(ThinSelectionDialog.class, d -> { });
		JButton ok = TestSupport.field(dialog, "okButton");
		TestSupport.messages.clear();
		SwingUtilities.invokeLater(ok::doClick);
		String warning = LocaleBundleProvider.getInstance(frame.sessionID).getBundle().getString("Choose_a_thin_section_or_cancel");
		TestSupport.waitFor("warning", () -> TestSupport.messages.contains(warning));
		assertTrue("still asking", dialog.isShowing());

		SwingUtilities.invokeAndWait(() -> {
			TestSupport.find(dialog.getContentPane(), JTextField.class).setText("WELL-A-002");
			java.awt.Container search = TestSupport.find(dialog.getContentPane(), com.ixtedor.gui.identificationtree.petrobrimpl.PetrobrWellSearchPanel.class);
			TestSupport.find(search, JButton.class).doClick();
			JTree tree = (JTree) dialog.treeScrollPane.getViewport().getView();
			assertTrue("search shows the secondary tree", tree == dialog.secondaryTree);
			tree.setSelectionRow(tree.getRowCount() - 1);
		});
		Thin thin = dialog.secondaryTree.getSelectedThin();
		assertEquals("WELL-A-002", thin.getWellName());
		SwingUtilities.invokeLater(ok::doClick);
		TestSupport.chooseFile(file);
		TestSupport.waitFor("photo opened", () -> file.equals(frame.currentPhotoFile));
		SwingUtilities.invokeAndWait(() -> { }); // the open finishes on the event thread
		assertEquals(thin.getThinID(), frame.currentPhoto.getIdentification().getThinID());
		assertEquals(thin.getBasin(), frame.currentPhoto.getIdentification().getBasin());
	}

	@Test
	public void b_savedPhotoKeepsItsFilesInTheFileBaseUntilRemoved() throws Exception {
		SwingUtilities.invokeAndWait(frame::saveAnnotatedPhoto);
		TestSupport.waitFor("photo saved", () -> frame.currentPhoto.getPictureID() != null && frame.getTitle().contains("thin-0003"));
		Picture saved = ControllerFactory.getInstance().getControllerGarveVanPicture(null, frame.sessionID)
				.getEditorPhotosTextualData().get(0);
		File picture = new File(EndpointHelper.getBaseAddress(), saved.getPictureGUID());
		File thumbnail = new File(EndpointHelper.getBaseAddress(), saved.getThumbnailGUID());
		assertTrue(new File(picture, "1.bin").isFile() && new File(thumbnail, "1.bin").isFile());
		assertEquals(Integer.valueOf(1), saved.getPictureFileVersion());

		PictureRemoveDialog dialog = TestSupport.pickFirstPhoto(PictureRemoveDialog.class, frame::removeAnnotatedPhoto);
		TestSupport.waitFor("files deleted", () -> !picture.exists() && !thumbnail.exists());
		assertTrue(ControllerFactory.getInstance().getControllerGarveVanPicture(null, frame.sessionID)
				.getEditorPhotosTextualData().isEmpty());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}
}
