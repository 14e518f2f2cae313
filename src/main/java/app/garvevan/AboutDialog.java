/*
 * Builds a fixed-size, non-resizable about dialog with a logo panel above an info panel whose rows
 * each pair a bold caption with a value label. Captions come from the session's locale bundle and
 * values from the session's system version, so the constructor loads both before initComponents
 * reads them. initComponents ends with pack, and only then is the dialog placed relative to its
 * owner; the environment row is hidden afterwards when the client value is not 0. Escape is routed
 * to a CloseActionListener, while close() and the window close button dispose the dialog.
 */
package app.garvevan;

import com.ixtedor.common.config.ItfSystemVersion;
import com.ixtedor.common.gui.StandardGUI;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.common.swing.BrowserLauncher;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Dialog showing information about GarveVan
 */
public class AboutDialog extends JDialog implements StandardGUI {
    
    /**
     * Localized strings for the title and the row captions, set once in the constructor from the
     * current session.
     */
    private final ResourceBundle bundle;
    /**
     * Fixed 435 x 325 size of the outer panel; min, max and preferred are all set to it, and the
     * dialog is not resizable.
     */
    private final Dimension panelSize = new Dimension(435, 325);
    /**
     * Used only by openWebsite.
     */
    private BrowserLauncher browserLauncher = new BrowserLauncher();
    /**
     * Supplies the system name, version name and version number shown in the info rows; it must be
     * set before initComponents, which dereferences it.
     */
    private ItfSystemVersion systemVersion = null;
    private JLabel titleLabel;
    private JLabel productVersionLabel;
    private JLabel dateLabel;
    private JLabel programmingLanguageLabel;
    private JLabel groupLabel;
    private JLabel systemNameLabel;
    private JLabel versionLabel;
    private JLabel releaseDateLabel;
    private JLabel websiteLabel;
    private JLabel companyLabel;
    private JLabel javaVersionLabel;
    private JLabel logoLabel;
    private JPanel outerPanel;
    private JPanel logoPanel;
    /**
     * The environment caption and value are fields so the constructor can hide both after
     * initComponents has built them.
     */
    private JLabel environmentLabel;
    private JLabel environmentValueLabel;
    private JPanel infoPanel;
    
    public AboutDialog(Frame owner, boolean modal) {
        super(owner, modal);
        // The current session's UUID keys both the bundle lookup and the configuration lookup.
        UUID sessionUUID = SessionManagement.getInstance().getClientCurrentSessionUUID();
        this.bundle = LocaleBundleProvider.getInstance(sessionUUID).getBundle();
        this.systemVersion = SystemConfig.getInstance(sessionUUID).getSystemVersion();
        
        initComponents();
        // Must come after initComponents, because the pack at its end gives the dialog the size
        // this call centers on the owner.
        this.setLocationRelativeTo(owner);
        
        // The execution environment is only shown for client type 0
        if (SystemConfig.getInstance(SessionManagement.getInstance().getClientCurrentSessionUUID()).getClient() != 0) {
            // Caption and value are hidden together so the whole row goes; GridBagLayout ignores
            // invisible components, so no empty row is left in the info grid.
            environmentLabel.setVisible(false);
            environmentValueLabel.setVisible(false);
        }
    }
    
    /**
     * This method initialize the dialog components
     */
    private void initComponents() {
        
        outerPanel = new JPanel();
        logoPanel = new JPanel();
        logoLabel = new JLabel();
        infoPanel = new JPanel();
        titleLabel = new JLabel();
        systemNameLabel = new JLabel();
        productVersionLabel = new JLabel();
        versionLabel = new JLabel();
        dateLabel = new JLabel();
        releaseDateLabel = new JLabel();
        programmingLanguageLabel = new JLabel();
        javaVersionLabel = new JLabel();
        environmentLabel = new JLabel();
        environmentValueLabel = new JLabel();
        groupLabel = new JLabel();
        companyLabel = new JLabel();
        websiteLabel = new JLabel();
        
        // Disposing rather than hiding releases the dialog when the window button closes it, the
        // same as close() does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // This title and every caption below come from the bundle, so a missing key makes
        // getString throw MissingResourceException and the dialog is never built.
        setTitle(bundle.getString("About"));
        setResizable(false);
        
        // pack works from preferred sizes, so the dialog comes out sized around 435 x 325; min and
        // max are set to the same value.
        outerPanel.setMaximumSize(panelSize);
        outerPanel.setMinimumSize(panelSize);
        outerPanel.setPreferredSize(panelSize);
        outerPanel.setLayout(new GridBagLayout());
        
        // The logo strip takes 171 of the 325 pixels, leaving 154 for the logo's 5-pixel bottom
        // inset and the info rows.
        logoPanel.setMaximumSize(new Dimension(435, 171));
        logoPanel.setMinimumSize(new Dimension(435, 171));
        logoPanel.setPreferredSize(new Dimension(435, 171));
        logoPanel.setLayout(new GridBagLayout());
        
        // The image is read from the classpath; if the resource is absent getResource returns null
        // and building the ImageIcon fails.
        logoLabel.setIcon(new ImageIcon(getClass().getResource("/media/imgs/garvevanIxtedor.png")));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // REMAINDER makes the logo the only cell in its row, centered because the anchor stays at
        // its default CENTER.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        logoPanel.add(logoLabel, gridBagConstraints);
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // -1 is GridBagConstraints.RELATIVE for width and height; with gridx and gridy at 0 the
        // logo panel takes the top cell, and its 5-pixel bottom inset separates it from the info
        // panel.
        gridBagConstraints1.gridwidth = -1;
        gridBagConstraints1.gridheight = -1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        outerPanel.add(logoPanel, gridBagConstraints1);
        
        // The info panel is a two-column grid built only by add order: each caption uses default
        // width 1 and the value added after it uses gridwidth REMAINDER, which ends the row. A new
        // row needs a caption then a value, in that order, or every later row shifts.
        infoPanel.setLayout(new GridBagLayout());
        
        // Main info panel
        titleLabel.setFont(titleLabel.getFont().deriveFont(titleLabel.getFont().getStyle() | Font.BOLD));
        // Unlike the other captions, the title is fixed text rather than a bundle entry, so it
        // reads the same in every locale; bold is combined with the font's existing style through
        // getStyle() | Font.BOLD.
        titleLabel.setText("GarveVan");
        // Each caption gets a 180-pixel preferred width, which sets the width of the first column.
        titleLabel.setPreferredSize(new Dimension(180, 15));
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints14.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints14.insets = new Insets(2, 2, 2, 2);
        infoPanel.add(titleLabel, gridBagConstraints14);
        
        systemNameLabel.setText(systemVersion.getSystemName());
        systemNameLabel.setPreferredSize(new Dimension(80, 15));
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints15.anchor = GridBagConstraints.NORTHWEST;
        // weightx 1.0 appears only on value cells, so any spare width in the info panel goes to
        // the second column while captions keep their 180 pixels.
        gridBagConstraints15.weightx = 1.0;
        gridBagConstraints15.insets = new Insets(2, 2, 2, 2);
        infoPanel.add(systemNameLabel, gridBagConstraints15);
        systemNameLabel.getAccessibleContext().setAccessibleName(systemVersion.getSystemName());
        
        productVersionLabel.setFont(productVersionLabel.getFont().deriveFont(productVersionLabel.getFont().getStyle() | Font.BOLD));
        productVersionLabel.setText(bundle.getString("Product_Version:"));
        productVersionLabel.setPreferredSize(new Dimension(180, 15));
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints22.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints22.insets = new Insets(2, 2, 2, 2);
        infoPanel.add(productVersionLabel, gridBagConstraints22);
        
        // Version name and number are joined by one space, so a name Standard and number 3.2 show
        // as Standard 3.2.
        versionLabel.setText(systemVersion.getVersionName() + " " + systemVersion.getVersionNumber());
        versionLabel.setMinimumSize(new Dimension(80, 15));
        versionLabel.setPreferredSize(new Dimension(80, 15));
        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints23.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints23.weightx = 1.0;
        gridBagConstraints23.insets = new Insets(2, 2, 2, 2);
        infoPanel.add(versionLabel, gridBagConstraints23);
        
        dateLabel.setFont(dateLabel.getFont().deriveFont(dateLabel.getFont().getStyle() | Font.BOLD));
        dateLabel.setText(bundle.getString("Date:"));
        dateLabel.setPreferredSize(new Dimension(180, 15));
        GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
        gridBagConstraints25.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints25.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints25.insets = new Insets(2, 2, 2, 2);
        infoPanel.add(dateLabel, gridBagConstraints25);
        
        // The release date is a bundle entry, not a value from systemVersion, so it changes only
        // with the resource files.
        releaseDateLabel.setText(bundle.getString("System_release_date"));
        releaseDateLabel.setPreferredSize(new Dimension(52, 15));
        GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
        gridBagConstraints26.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints26.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints26.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints26.weightx = 1.0;
        gridBagConstraints26.insets = new Insets(2, 2, 2, 2);
        infoPanel.add(releaseDateLabel, gridBagConstraints26);
        
        programmingLanguageLabel.setFont(programmingLanguageLabel.getFont().deriveFont(programmingLanguageLabel.getFont().getStyle() | Font.BOLD));
        programmingLanguageLabel.setText(bundle.getString("Programming_Language:"));
        programmingLanguageLabel.setPreferredSize(new Dimension(180, 15));
        GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
        gridBagConstraints27.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints27.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints27.insets = new Insets(2, 2, 2, 2);
        infoPanel.add(programmingLanguageLabel, gridBagConstraints27);
        
        // The value is the fixed text Java followed by a space; no runtime version is appended
        // here.
        javaVersionLabel.setText("Java "); //$NON-NLS-1$
        GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
        gridBagConstraints28.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints28.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints28.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints28.weightx = 1.0;
        gridBagConstraints28.insets = new Insets(2, 2, 2, 2);
        infoPanel.add(javaVersionLabel, gridBagConstraints28);
        
        environmentLabel.setFont(environmentLabel.getFont().deriveFont(environmentLabel.getFont().getStyle() | Font.BOLD));
        environmentLabel.setText(bundle.getString("Environment:"));
        environmentLabel.setVerticalAlignment(SwingConstants.TOP);
        environmentLabel.setPreferredSize(new Dimension(180, 15));
        GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
        gridBagConstraints29.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints29.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints29.insets = new Insets(2, 2, 2, 2);
        infoPanel.add(environmentLabel, gridBagConstraints29);
        
        // Taken from the jnlp.execution.environment system property; when the property is unset
        // getProperty returns null and the label shows no text.
        environmentValueLabel.setText(System.getProperty("jnlp.execution.environment"));
        environmentValueLabel.setVerticalAlignment(SwingConstants.TOP);
        environmentValueLabel.setPreferredSize(new Dimension(52, 15));
        GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
        gridBagConstraints30.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints30.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints30.anchor = GridBagConstraints.NORTH;
        gridBagConstraints30.weightx = 1.0;
        gridBagConstraints30.insets = new Insets(2, 2, 2, 2);
        infoPanel.add(environmentValueLabel, gridBagConstraints30);
        
        groupLabel.setFont(groupLabel.getFont().deriveFont(groupLabel.getFont().getStyle() | Font.BOLD));
        groupLabel.setText(bundle.getString("Group:"));
        groupLabel.setPreferredSize(new Dimension(180, 15));
        // The group caption is the only caption with a mouse listener; ignoreMouseEvent below has
        // an empty body.
        groupLabel.addMouseListener(new IgnoredClickListener(this));
        GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
        gridBagConstraints31.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints31.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints31.insets = new Insets(2, 2, 2, 2);
        infoPanel.add(groupLabel, gridBagConstraints31);
        
        // The HTML line break splits the company text over two lines, which is why this row is 45
        // pixels high instead of 15.
        companyLabel.setText("<html>ACME GEOSCIENCE<br>\nExample City - Country</html>");
        companyLabel.setMinimumSize(new Dimension(80, 45));
        companyLabel.setPreferredSize(new Dimension(80, 45));
        GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
        gridBagConstraints32.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints32.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints32.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints32.weightx = 1.0;
        gridBagConstraints32.insets = new Insets(2, 2, 2, 2);
        infoPanel.add(companyLabel, gridBagConstraints32);
        
        websiteLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // The link markup only affects how the text looks, since a JLabel does not follow links;
        // clicks reach the WebsiteClickListener added next.
        websiteLabel.setText("<html><a href='http://www.acme-geoscience.example'>http://www.acme-geoscience.example</a></html>");
        websiteLabel.setPreferredSize(new Dimension(80, 15));
        websiteLabel.addMouseListener(new WebsiteClickListener(this));
        GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
        gridBagConstraints33.gridwidth = GridBagConstraints.REMAINDER;
        // No caption comes before this label, so with gridwidth REMAINDER it spans both columns,
        // centered by its horizontal alignment, and gridheight REMAINDER makes it the last row.
        gridBagConstraints33.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints33.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints33.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints33.weightx = 1.0;
        gridBagConstraints33.insets = new Insets(2, 2, 2, 2);
        infoPanel.add(websiteLabel, gridBagConstraints33);
        
        GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
        gridBagConstraints34.gridx = 0;
        // gridy 1 puts the info panel under the logo panel; the left and bottom insets of 5 keep
        // the text off the dialog edge.
        gridBagConstraints34.gridy = 1;
        gridBagConstraints34.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints34.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints34.insets = new Insets(0, 5, 5, 0);
        outerPanel.add(infoPanel, gridBagConstraints34);
        
        // Only the outer panel goes into the content pane, in the BorderLayout center.
        getContentPane().add(outerPanel, BorderLayout.CENTER);
        
        // Sizes the dialog from the preferred sizes set above.
        pack();
    }
    
    /**
     * This method opens the company web page
     * @param evt mouse event
     */
    final void openWebsite(MouseEvent evt) {
        // The event is not used; each call opens the same fixed address that the website label
        // shows.
        browserLauncher.displayURL("http://www.acme-geoscience.example");
    }
    
    /**
     * Ignores the mouse event
     * @param evt mouse event
     */
    final void ignoreMouseEvent(MouseEvent evt) {
    }
    
    /**
     * Disposes the dialog and returns true, so a caller never sees a refused close.
     */
    @Override
    public boolean close() {
        this.dispose();
        return true;
    }
    
    /**
     * Implemented with an empty body, so selection changes nothing in this dialog.
     */
    @Override
    public void setSelected(boolean selected) {
    }
    
    /**
     * Method overridden to intercept Esc key press
     * @return root pane
     */
    @Override
    protected JRootPane createRootPane() {
        // JDialog calls createRootPane from its own constructor, before this class's field
        // initializers and constructor body run, so this method may use only this and newly made
        // objects, never fields such as bundle.
        CloseActionListener escapeAction = new CloseActionListener(this);
        JRootPane rootPane = new JRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes Escape act whichever component inside the dialog has focus.
        rootPane.registerKeyboardAction(escapeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
