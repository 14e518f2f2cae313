/*
 * Background thread that, once started, wakes every two minutes and asks the security controller
 * of the frame's session to record CAL usage for the current user. When the controller reports no
 * such user, it shows a warning dialog over the frame. The start method sets the running flag
 * before the thread begins, so run enters its loop. The frame supplies the session ID, the owner
 * window and the message bundle.
 */
package app.garvevan;

import com.ixtedor.common.security.ItfAccessPermission;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.security.IControllerSecurity;
import com.ixtedor.geo.dao.security.SecurityDAOFactory;

import javax.swing.JOptionPane;

/* An inner Thread for update the last time of CAL usage
 */
class CalUsageMonitor extends Thread{
    final GarveVanFrame frame;
    private boolean running = false;
    private final ItfAccessPermission accessPermission;

    protected CalUsageMonitor(GarveVanFrame frame) {
        super();
        this.frame = frame;
        accessPermission = SecurityDAOFactory.getDAOFactory(frame.sessionID).getAccessPermissionDAO(frame.sessionID);
    }
    protected void activate(){running = true;}

    @Override
    public synchronized void start(){
        activate();
        super.start();
    }
    @Override
    public void run(){
        // The first update comes only after a full 120000 ms wait, not at start.
        long sleepTime = 120000;    // 2 min
        while (running){
            try {
                Thread.sleep(sleepTime);
                IControllerSecurity security = ControllerFactory.getInstance().getControllerSecurity(frame.sessionID);
                boolean existUser=false;
                // updates the last time of CAL usage for the current user
                existUser=security.updateLastTimeCALUsage();
                if (!existUser){
                    JOptionPane.showMessageDialog(frame,
                            frame.rsbMsgs.getString("CAL_Violated"),
                            frame.rsbMsgs.getString("Warning"),
                            JOptionPane.WARNING_MESSAGE);
                }
            } catch (Exception e) {
                // Any failure, including an interrupted sleep, is printed, and the loop goes on to
                // the next cycle.
                e.printStackTrace();
            }
        }
    }

}
