package app.garvevan;

import static org.junit.Assert.assertTrue;

import com.ixtedor.rockatlas.launcher.AtlasEditorLauncher;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The editor's start as its launcher joins it: session, configuration, automatic login as boss,
 * JavaDB embedded created with its schema, settings saved, main window shown.
 */
public class EditorStartTest {

	@Test(timeout = 180000)
	public void editorStartsToItsMainWindow() throws Exception {
		File home = TestSupport.freshHome();
		TestSupport.freshJavaDb();
		Thread closer = TestSupport.closeOptionPanes();

		AtlasEditorLauncher.main(new String[0]);

		GarveVanFrame frame = TestSupport.waitForFrame(GarveVanFrame.class);
		assertTrue(frame.isShowing());
		File[] settings = home.listFiles((dir, name) -> new File(dir, name + "/tempdb.dat").isFile());
		assertTrue("settings saved in the version folder", settings != null && settings.length == 1);
		assertTrue(Files.size(new File(settings[0], "tempdb.dat").toPath()) > 0);
		closer.interrupt();
	}
}
