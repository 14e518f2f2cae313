package app.garvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.rockatlas.config.SystemConfig;
import com.ixtedor.rockatlas.launcher.AtlasEditorLauncher;

import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The editor started with a data source server (app.datasource.server=true): the security
 * stand-in's server session replaces the local one, the login and window work on the server's
 * database with none of their own, the keep-alive thread reports the session alive, and closing
 * the editor ends the session.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerSessionTest {

	private static GarveVanFrame frame;

	@BeforeClass
	public static void startEditor() throws Exception {
		TestSupport.freshHome();
		System.setProperty("app.datasource.server", "true");
		LicenceTest.trapExit();
		TestSupport.closeOptionPanes();
		AtlasEditorLauncher.main(new String[0]);
		frame = TestSupport.waitForFrame(GarveVanFrame.class);
	}

	@AfterClass
	public static void release() {
		LicenceTest.releaseExit();
	}

	@Test
	public void a_theServerSessionReplacesTheLocalOne() throws Exception {
		UUID server = SessionManagement.getInstance().getClientCurrentSessionUUID();
		assertEquals(server, frame.sessionID);
		assertNotNull(AtlasEditorLauncher.getControllerSecurity());
		assertEquals("boss", frame.session.getOwner().getUsername());
		assertEquals(SystemConfig.getInstance(server).getAppName(), SessionManagement.getInstance().getSessionSystem(server));

		// no database of its own: nothing to back up
		String notAvailable = frame.rsbMsgs.getString("Backup_not_available");
		SwingUtilities.invokeLater(frame.mniBackup::doClick);
		TestSupport.waitFor("backup refused", () -> TestSupport.messages.contains(notAvailable));
	}

	@Test
	public void b_closingEndsTheServerSessionThatReportedItselfAlive() throws Exception {
		UUID server = frame.sessionID;
		try {
			SwingUtilities.invokeAndWait(frame.mniExit::doClick);
			fail("the editor did not exit");
		} catch (InvocationTargetException e) {
			assertEquals(0, ((LicenceTest.ExitCalled) e.getCause()).status);
		}
		String log = SystemConfig.getInstance(server).readOutputLog();
		String ended = "Security: session " + server + " ended after ";
		assertTrue(log, log.contains(ended) && !log.contains(ended + "0 "));
	}
}
