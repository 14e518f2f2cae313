package app.garvevan;

import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.rockatlas.launcher.AtlasViewerLauncher;

import org.springframework.remoting.RemoteAccessException;

/**
 * This is a simple thread that contstantly calls the controller security
 * object to announce that the session it holds is still alive.
 */
public final class ViewerSessionKeepAlive implements Runnable {

    public void run() {
        // The loop has no exit. An interrupt only ends the current wait early and is printed, then
        // the next announcement follows.
        while( true ) {
            try {
                AtlasViewerLauncher.getControllerSecurity().setSessionAlive(
                        SessionManagement.getInstance().getClientCurrentSessionUUID() );
                try {

                    // Announce once a minute. A failed remote call waits the same minute before
                    // retrying.
                    Thread.sleep( 60000 );

                } catch( InterruptedException ie ){
                    
                    ie.printStackTrace();
                }                
            } catch( RemoteAccessException e ){

                // just keep hammering away until things work again

                try {

                    Thread.sleep( 60000 );

                } catch( InterruptedException ie ){                    
                    ie.printStackTrace();
                }
            }
        }
    }
}
