/*
 * Drives the editor end to end as client 0 with login required, sharing one frame across tests
 * that run in name order, each building on the photo state left by the one before. Test a checks
 * that cancelling the thin-section dialog opens nothing. Test b opens a photo tied to a chosen
 * thin section. Test c saves, loads, publishes and removes that photo, checking the file base
 * versions of its image and thumbnail at each end.
 */
package app.garvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.data.IControllerGarveVanPicture;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.geo.model.datamodel.Thin;
import com.ixtedor.gui.identificationtree.petrobrimpl.PetrobrWellSearchPanel;
import com.ixtedor.rockatlas.launcher.AtlasEditorLauncher;

import java.awt.event.KeyEvent;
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
 * The editor of client 0 (-Dapp.client=0) as its mediator runs it (login asked for): a thin section
 * is chosen before the image, the photo's files go to the file base, the mediator publishes it,
 * removal deletes the record and the files.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClientZeroTest {

	/**
	 * Set once by startEditor and read after every step to observe the editor's state, which is
	 * why the tests depend on running in order.
	 */
	private static GarveVanFrame frame;

	/**
	 * The system properties are set before the launcher runs so the start sees client 0 and the
	 * login requirement; freshHome and freshJavaDb leave the store empty, which test c relies on
	 * when it takes the saved photo at index 0.
	 */
	@BeforeClass
	public static void startEditor() throws Exception {
		TestSupport.freshHome();
		TestSupport.freshJavaDb();
		System.setProperty("app.client", "0");
		System.setProperty("app.auth.needed", "true");
		// Installed before the launcher runs, so it also covers option panes raised during start.
		TestSupport.closeOptionPanes();
		// The launcher runs on its own thread so this thread stays free to answer the login prompt
		// through logIn.
		new Thread(() -> AtlasEditorLauncher.main(new String[0])).start();
		TestSupport.logIn("mediator", "mediator");
		frame = TestSupport.waitForFrame(GarveVanFrame.class);
	}

	/**
	 * Fetched anew on each call for the frame's session, so assertions read what the store holds
	 * rather than the frame's objects.
	 */
	private static IControllerGarveVanPicture store() {
		return ControllerFactory.getInstance().getControllerGarveVanPicture(null, frame.sessionID);
	}

	@Test
	public void a_publishIsOffWithNoPhotoAndCancelOpensNoImage() throws Exception {
		// With no photo open, both publish controls must be present but disabled.
		assertTrue(frame.btnPublish.isVisible() && !frame.btnPublish.isEnabled());
		assertTrue(frame.mniPublish.isVisible() && !frame.mniPublish.isEnabled());
		TestSupport.press(frame.btnOpen);
		ThinSelectionDialog dialog = TestSupport.onWindow(ThinSelectionDialog.class, d -> TestSupport.<JButton>field(d, "cancelButton").doClick());
		TestSupport.waitFor("Cancel closes the dialog", () -> !dialog.isShowing());
		// The empty invokeAndWait drains events already queued, so a chooser scheduled by the
		// cancel would be showing before the check below.
		SwingUtilities.invokeAndWait(() -> { });
		assertNull("no file chooser", TestSupport.shownFileChooser());
		assertNull(frame.currentPhoto);
	}

	@Test
	public void b_okWarnsWithoutAThinSectionAndCopiesTheChosenOne() throws Exception {
		// The name without its extension, "thin-0003", is what test c later types to load the
		// saved photo.
		File file = new File(Files.createTempDirectory("garvevan-photos").toFile(), "thin-0003.png");
		Files.write(file.toPath(), TestSupport.pngBytes(64, 48));
		TestSupport.press(frame.btnOpen);
		ThinSelectionDialog dialog = TestSupport.onWindow(ThinSelectionDialog.class, d -> { });
		JButton ok = TestSupport.field(dialog, "okButton");
		// Cleared so the wait below can only be satisfied by the warning raised when OK is pressed
		// with no thin section chosen.
		TestSupport.messages.clear();
		TestSupport.press(ok);
		// Read from the session's own bundle, so the comparison holds in whatever locale the
		// editor uses.
		String warning = LocaleBundleProvider.getInstance(frame.sessionID).getBundle().getString("Choose_a_thin_section_or_cancel");
		TestSupport.waitFor("warning", () -> TestSupport.messages.contains(warning));
		assertTrue("still asking", dialog.isShowing());

		// Runs on the event thread because it edits Swing components directly. Searching the well
		// name must swap the scroll pane's view to the secondary tree, and its last row is
		// selected as the thin section.
		SwingUtilities.invokeAndWait(() -> {
			TestSupport.find(dialog.getContentPane(), JTextField.class).setText("WELL-A-002");
			TestSupport.find(TestSupport.find(dialog.getContentPane(), PetrobrWellSearchPanel.class), JButton.class).doClick();
			JTree tree = (JTree) dialog.treeScrollPane.getViewport().getView();
			assertTrue("search shows the secondary tree", tree == dialog.secondaryTree);
			tree.setSelectionRow(tree.getRowCount() - 1);
		});
		// Read after invokeAndWait returns, so the selection made above is already in place.
		Thin thin = dialog.secondaryTree.getSelectedThin();
		assertEquals("WELL-A-002", thin.getWellName());
		TestSupport.press(ok);
		TestSupport.chooseFile(file);
		TestSupport.waitFor("photo opened", () -> file.equals(frame.currentPhotoFile));
		SwingUtilities.invokeAndWait(() -> { }); // the open finishes on the event thread
		// The opened photo's identification must carry the chosen thin section's id and basin,
		// showing that the choice reached the photo before any save.
		assertEquals(thin.getThinID(), frame.currentPhoto.getIdentification().getThinID());
		assertEquals(thin.getBasin(), frame.currentPhoto.getIdentification().getBasin());
	}

	@Test
	public void c_savedPhotoIsPublishedAndKeepsItsFilesInTheFileBaseUntilRemoved() throws Exception {
		// idle waits for the frame's work to end. Version 1 for both GUIDs means the image and its
		// thumbnail were each written once to the file base.
		SwingUtilities.invokeAndWait(frame.btnSave::doClick);
		TestSupport.idle(frame);
		Picture saved = store().getEditorPhotosTextualData().get(0);
		assertEquals(Integer.valueOf(1), frame.fileBaseHelper.getLastFileVersion(saved.getPictureGUID()));
		assertEquals(Integer.valueOf(1), frame.fileBaseHelper.getLastFileVersion(saved.getThumbnailGUID()));

		// loaded by its name and Enter, the unpublished photo waits for publishing
		Picture before = frame.currentPhoto;
		// Loading by name must yield a new Picture object with the saved id; the waiting label and
		// the enabled publish controls mark it as unpublished.
		LoadPhotoDialog load = TestSupport.photoDialog(LoadPhotoDialog.class, frame.btnLoad::doClick);
		SwingUtilities.invokeAndWait(() -> load.nameField.setText("thin-0003"));
		TestSupport.key(load.nameField, KeyEvent.VK_ENTER);
		TestSupport.waitFor("photo loaded", () -> frame.currentPhoto != before);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(saved.getPictureID(), frame.currentPhoto.getPictureID());
		assertEquals(frame.rsbMsgs.getString("Waiting_publish"), frame.lblWaitingApprove.getText());
		assertTrue(frame.btnPublish.isEnabled() && frame.mniPublish.isEnabled());

		// Publish and Yes
		TestSupport.press(frame.btnPublish);
		// Publishing both clears the label and disables the button, so the two are polled
		// together.
		TestSupport.waitFor("published", () -> frame.lblWaitingApprove.getText().isEmpty() && !frame.btnPublish.isEnabled());

		// the "not published only" list no longer holds it; Escape closes the dialog
		LoadPhotoDialog list = TestSupport.photoDialog(LoadPhotoDialog.class, frame.btnLoad::doClick);
		// Ticking the box filters the list; a size of zero shows that the published photo left the
		// unpublished list, and Escape must leave the current photo unchanged.
		SwingUtilities.invokeAndWait(list.notPublishedOnlyBox::doClick);
		TestSupport.waitFor("not published only", () -> list.photoList.getModel().getSize() == 0);
		TestSupport.key(list.photoList, KeyEvent.VK_ESCAPE);
		TestSupport.waitFor("Escape closes the dialog", () -> !list.isShowing());
		assertEquals(saved.getPictureID(), frame.currentPhoto.getPictureID());

		// Removal takes the first listed photo. The wait ends only when getLastFileVersion returns
		// null for both GUIDs, meaning that neither file remains in the file base.
		PictureRemoveDialog dialog = TestSupport.pickFirstPhoto(PictureRemoveDialog.class, frame::removeAnnotatedPhoto);
		TestSupport.waitFor("files deleted", () -> frame.fileBaseHelper.getLastFileVersion(saved.getPictureGUID()) == null
				&& frame.fileBaseHelper.getLastFileVersion(saved.getThumbnailGUID()) == null);
		assertTrue(store().getEditorPhotosTextualData().isEmpty());
		SwingUtilities.invokeAndWait(dialog::dispose);
		// Once the photo is removed, publishing stays disabled.
		assertFalse(frame.btnPublish.isEnabled());
	}
}
