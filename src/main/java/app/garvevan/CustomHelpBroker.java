/*
 * Help broker that, when built with a HelpSet, sets its help window's icon from a classpath image,
 * while the no-argument constructor keeps the default icon. The presentation is initialized first
 * so the help window exists, and no icon is set when the window is still null.
 */
package app.garvevan;

import java.awt.Image;
import java.awt.Window;
import java.net.URL;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * DefaultHelpBroker subclass to set a custom icon
 */
public class CustomHelpBroker extends DefaultHelpBroker {
    
    public CustomHelpBroker() {
        super();
    }
    
    public CustomHelpBroker(HelpSet helpSet) {
        super(helpSet);
        configureHelpWindowIcon();
    }

    /**
     * Add custom icon
     */
    private void configureHelpWindowIcon() {
        this.initPresentation();
        Window helpWindow = this.getWindowPresentation().getHelpWindow();
        if(helpWindow != null) {
            JFrame frame = (JFrame) helpWindow;
            URL helpIconUrl = getClass().getResource("/media/imgs/rv16.gif");
            Image helpImage = new ImageIcon(helpIconUrl).getImage();
            frame.setIconImage(helpImage);
        }
    }
}
