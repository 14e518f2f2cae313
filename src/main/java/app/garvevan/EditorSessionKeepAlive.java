package app.garvevan;

import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.rockatlas.launcher.AtlasEditorLauncher;

import org.springframework.remoting.RemoteAccessException;

/**
 * Thread that keeps the user session active
 *
 */
public final class EditorSessionKeepAlive implements Runnable {

    /**
     * This method never returns, so it needs a thread of its own. A RemoteAccessException leaves
     * the inner loop; after one more 60 s wait the pings resume. Interrupts are printed and do not
     * end the loop.
     */
    public void run() {
        // While this application is running:
        while (true) {
            try {
                // for every one minute
                while (true) {
                    // Sets the user session as still alive
                    AtlasEditorLauncher.getControllerSecurity().setSessionAlive(SessionManagement.getInstance().getClientCurrentSessionUUID());
                    // Wait for 60 seconds
                    try {
                        // 60000 ms, that is one keep-alive call per minute while calls succeed.
                        Thread.sleep(60000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (RemoteAccessException ex) {
                // An error has occurred
                // Wait for 60 seconds
                try {
                    Thread.sleep(60000);
                } catch (InterruptedException ex1) {
                    ex1.printStackTrace();
                }
            }
        }
    }

}
