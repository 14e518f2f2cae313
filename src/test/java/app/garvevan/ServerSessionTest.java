package app.garvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.geo.controller.security.ControllerSecurityImpl;
import com.ixtedor.rockatlas.config.SystemConfig;
import com.ixtedor.rockatlas.launcher.AtlasEditorLauncher;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The editor started with a data source server (app.datasource.server=true): the security
 * stand-in's server session replaces the local one, the keep-alive thread reports it alive, the
 * login and window work on the server's own database, and closing the editor ends the session.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerSessionTest {

	private static File home;
	private static GarveVanFrame frame;

	@BeforeClass
	public static void startEditor() throws Exception {
		home = TestSupport.freshHome();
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
		assertTrue(ControllerSecurityImpl.isSessionOpen(server));
		TestSupport.waitFor("the keep-alive report", () -> ControllerSecurityImpl.lastAlive(server) > 0);
		assertEquals("boss", frame.session.getOwner().getUsername());
		assertTrue(new File(home, "garvevan/server/petrodata").isDirectory());

		// the session the launcher made first is known to nothing any more
		Map<UUID, ?> configs = TestSupport.field(SystemConfig.getInstance(server), "instanceCache");
		Set<UUID> others = new HashSet<>(configs.keySet());
		others.remove(server);
		assertEquals(1, others.size());
		UUID local = others.iterator().next();
		assertFalse(SessionManagement.getInstance().isSessionRegistered(local));
		assertFalse(ControllerSecurityImpl.isSessionOpen(local));
	}

	@Test
	public void b_closingEndsTheServerSession() throws Exception {
		UUID server = frame.sessionID;
		try {
			SwingUtilities.invokeAndWait(frame::close);
			fail("the editor did not exit");
		} catch (InvocationTargetException e) {
			assertEquals(0, ((LicenceTest.ExitCalled) e.getCause()).status);
		}
		assertFalse(ControllerSecurityImpl.isSessionOpen(server));
	}
}
