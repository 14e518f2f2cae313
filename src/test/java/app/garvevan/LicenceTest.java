package app.garvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixtedor.rockatlas.launcher.AtlasEditorLauncher;

import java.awt.Frame;
import java.security.Permission;
import java.security.Policy;
import java.security.ProtectionDomain;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editor started with CAL protection (app.cal.protected=true): the licence server stand-in has
 * no free CAL, so the editor says so and ends with status 0 instead of opening its window.
 */
public class LicenceTest {

	/**
	 * Thrown in place of System.exit. An Error, so that the program's catch (Exception) blocks
	 * pass it on as the end of the program it is.
	 */
	static class ExitCalled extends Error {
		private static final long serialVersionUID = 1L;
		final int status;

		ExitCalled(int status) {
			super("System.exit(" + status + ")");
			this.status = status;
		}
	}

	/**
	 * Lets everything but System.exit, which throws ExitCalled. The policy grants all, as JavaDB
	 * checks its own permissions once a security manager is installed.
	 */
	static void trapExit() {
		Policy.setPolicy(new Policy() {
			@Override
			public boolean implies(ProtectionDomain domain, Permission permission) {
				return true;
			}
		});
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitCalled(status);
			}
		});
	}

	/** Lets the test JVM end. */
	static void releaseExit() {
		System.setSecurityManager(null);
	}

	@BeforeClass
	public static void protect() throws Exception {
		TestSupport.freshHome();
		TestSupport.freshJavaDb();
		System.setProperty("app.cal.protected", "true");
		trapExit();
	}

	@AfterClass
	public static void release() {
		releaseExit();
	}

	@Test
	public void startIsRefusedWhenNoCALIsFree() throws Exception {
		TestSupport.closeOptionPanes();
		try {
			AtlasEditorLauncher.main(new String[0]);
			fail("the editor started without a CAL");
		} catch (ExitCalled e) {
			assertEquals(0, e.status);
		}
		String allInUse = LocaleBundleProvider.getInstance(TestSupport.session()).getBundle().getString("All_CALs_In_Use");
		assertTrue(TestSupport.messages.toString(), TestSupport.messages.contains(allInUse));
		for (Frame f : Frame.getFrames()) {
			assertFalse(f instanceof GarveVanFrame && f.isShowing());
		}
	}
}
