/*
 * Runs the launcher with login required and drives its login dialog from the test thread. A wrong
 * password must bring back the invalid-login message while the dialog stays open. Cancel must then
 * end the program with exit status 0, which the trapped System.exit hands back out of the program
 * thread.
 */
package app.garvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtedor.rockatlas.launcher.AtlasEditorLauncher;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start with authentication needed (app.auth.needed=true): the login dialog asks for user and
 * password, refuses a wrong password and ends the program with status 0 on Cancel.
 */
public class LoginTest {

	@BeforeClass
	public static void askForLogin() throws Exception {
		TestSupport.freshHome();
		TestSupport.freshJavaDb();
		System.setProperty("app.auth.needed", "true");
		LicenceTest.trapExit();
	}

	@AfterClass
	public static void release() {
		LicenceTest.releaseExit();
	}

	@Test
	public void aWrongPasswordIsRefusedAndCancelEndsTheProgram() throws Exception {
		TestSupport.closeOptionPanes();
		// Starts at -1 so that a program thread that never reaches System.exit, or that is still
		// running after the join times out, fails the final assertion instead of passing as 0.
		int[] status = { -1 };
		// main runs on its own thread so the test thread stays free to work the dialog while main
		// is still running.
		Thread program = new Thread(() -> {
			try {
				AtlasEditorLauncher.main(new String[0]);
			} catch (LicenceTest.ExitCalled e) {
				status[0] = e.status;
			}
		});
		program.start();
		LoginDialog dialog = TestSupport.logIn("boss", "wrong");
		String invalid = LocaleBundleProvider.getInstance(TestSupport.session()).getBundle().getString("Invalid_Login");
		TestSupport.waitFor("wrong password refused", () -> TestSupport.messages.contains(invalid));
		assertTrue("the dialog stays for another try", dialog.isShowing());

		SwingUtilities.invokeAndWait(TestSupport.<JButton>field(dialog, "btnCancel")::doClick);
		program.join(60000);
		assertEquals(0, status[0]);
	}
}
