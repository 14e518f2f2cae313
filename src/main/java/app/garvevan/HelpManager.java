/*
 * Lazily loads a JavaHelp help set from the class path and attaches its broker to components,
 * either for the help key or for a button. Both public methods build the broker on first use. If
 * loading fails, the error is printed and a broker is still built with a null help set; because
 * the broker is then non-null, no reload is attempted.
 */
package app.garvevan;

import java.awt.Component;
import java.net.URL;

import javax.help.HelpSet;

public class HelpManager {

    private static HelpManager instance;
    private static HelpSet helpSet;
    private static CustomHelpBroker helpBroker;

    /**
     * Private constructor
     */
    private HelpManager() {
    }

    /**
     * Nacteme HelpSet
     */
    private void loadHelpSet() {
        ClassLoader cl = this.getClass().getClassLoader();
        try {
            URL hsURL = HelpSet.findHelpSet(cl, "com/ixtedor/rockatlas/help/SystemHelp.hs");
            helpSet = new HelpSet(cl, hsURL);
        } catch (Exception ee) {
            System.out.println("Help Set " + ee.getMessage());
            System.out.println("Help Set com/ixtedor/rockatlas/help/SystemHelp.hs not found");
            ee.printStackTrace();
        }
        
        helpBroker = new CustomHelpBroker(helpSet);
    }

    /**
     * Creates the manager and loads the help set.
     */
    private static HelpManager getInstance() {
        // Creates a new instance on every call, and is reached only while helpBroker is null.
        instance = new HelpManager();
        instance.loadHelpSet();
        return instance;
    }

    /**
     * Povolime klavesu pro Help
     * @param helpID ID do helpSetu
     */
    public static void enableHelpKey(Component cmp, String helpID) {
        if (helpBroker == null) {
            getInstance();
        }
        helpBroker.enableHelpKey(cmp, helpID, helpSet);
    }
    
    
    public static void enableHelpOnButton(Component cmp, String helpID) {
        if (helpBroker == null) {
            getInstance();
        }
        helpBroker.enableHelpOnButton(cmp, helpID, helpSet);
    }
}
