/*
 * Abstract Swing dialog that lists photos from the picture controller, copies the selected entry
 * into a name field, and routes Enter, double-click, the action button and Escape to the subclass
 * hooks onConfirm and onCancel. The constructor resolves the localization bundle, session, log
 * controller and picture controller from the current client session UUID, builds the widgets, then
 * starts a background load task. A checkbox, made visible when the client is 0 and the session is
 * a rock editor mediator, switches between loading editor photos and only unpublished ones; both
 * loaders replace the list model wholesale. Keystroke handlers enforce a 100-character name limit
 * and reject tabs in text areas, reporting problems in the status bar.
 */
package app.garvevan;

import com.ixtedor.common.exception.ExceptionHandler;
import com.ixtedor.common.exception.GenericException;
import com.ixtedor.common.exception.SessionException;
import com.ixtedor.common.security.ItfSession;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.common.security.impl.AuthManagerFactoryImpl;
import com.ixtedor.common.swing.JStatusBar;
import com.ixtedor.common.swing.TimedOperationLauncher;
import com.ixtedor.common.swing.text.FixedSizePlainDocument;
import com.ixtedor.common.util.ListHelper;
import com.ixtedor.common.validator.gui.InvalidCharTypedException;
import com.ixtedor.common.validator.gui.TextValidator;
import com.ixtedor.docbase.ws.WSProcessException;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.data.IControllerGarveVanPicture;
import com.ixtedor.geo.controller.log.IControllerLog;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.JTextComponent;

public abstract class BasePhotoDialog extends javax.swing.JDialog {

    /**
     * Shared message line for the validation handlers; addStatusBar places it below mainPanel.
     */
    protected JStatusBar statusBar = new JStatusBar("");
    /**
     * bundle with localized strings.
     */
    protected final ResourceBundle bundle;
    /**
     * Performs the quoting and clipboard checks used by validateNameKey and validateKeyPressed.
     */
    private TextValidator textValidator = new TextValidator();

    /**
     * Stays null until the constructor's lookup after initComponents, because it needs
     * session.getOwner(); no widget-building code may use it.
     */
    protected IControllerGarveVanPicture pictureController = null;
    protected IControllerLog logController;
    /**
     * Obtained in the constructor before the picture controller, whose lookup depends on it.
     */
    protected ItfSession session;
    /**
     * main session reference.
     */
    protected UUID uuid = SessionManagement.getInstance().getClientCurrentSessionUUID();

    /**
     * Private, so its label is changed only through setActionText.
     */
    private javax.swing.JButton actionButton;
    private javax.swing.JButton cancelButton;
    /**
     * Its visibility is decided in setupDialog from the client number and the session's mediator
     * status.
     */
    protected javax.swing.JCheckBox notPublishedOnlyBox;
    private javax.swing.JLabel photoLabel;
    private javax.swing.JLabel photoNameLabel;
    /**
     * Its model is replaced as a whole by the loaders shown here and never edited in place.
     */
    protected javax.swing.JList photoList;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JScrollPane listScroll;
    protected javax.swing.JTextField nameField;

    /**
     * Creates new form BasePhotoDialog
     */
    public BasePhotoDialog(java.awt.Frame parent, String title, boolean modal) {
        // The JDialog constructor runs before this class's field initializers, so uuid is usable
        // only after this line.
        super(parent, modal);
        // The bundle must be set before initComponents, which reads every label text from it.
        this.bundle = LocaleBundleProvider.getInstance(uuid).getBundle();
        this.session = AuthManagerFactoryImpl.getInstance(uuid).newAuthManager(uuid).getSession();
        this.logController = ControllerFactory.getInstance().getControllerLog(uuid);
        initComponents();
        // Runs after initComponents and needs the session set above for the owner argument.
        this.pictureController = ControllerFactory.getInstance().getControllerGarveVanPicture(session.getOwner(),uuid);
        setupDialog(title);
        setLocationRelativeTo(parent);
    }

    private void setupDialog(String title) {
        this.setTitle(title);
        // Swaps in a document built with size 100, the same limit that validateNameKey and the
        // clipboard check use.
        nameField.setDocument(new FixedSizePlainDocument(100));
        addStatusBar();
        // start initialization
        TimedOperationLauncher backgroundTask = new InitialPhotosLoadTask(this, this);
        // text shown while loading
        backgroundTask.setOperation(bundle.getString("Loading_data"));
        // The load task starts before the checkbox visibility and the dialog size are set; its
        // operation text comes from the Loading_data bundle key.
        backgroundTask.start();

        ItfSession session = AuthManagerFactoryImpl.getInstance(uuid).newAuthManager(uuid).getSession();

        try {
            // Visible only for client 0 combined with a mediator session; if either call throws,
            // no setVisible runs and the box stays visible as created.
            if (SystemConfig.getInstance(uuid).getClient() == 0 && session.isRockEditorMediator())
                notPublishedOnlyBox.setVisible(true);
            else
                notPublishedOnlyBox.setVisible(false);
        } catch (GenericException ex) {
            ExceptionHandler.process(ex, null, ex.getMessage());
        } catch (SessionException se) {
            ExceptionHandler.process(se, null, se.getMessage());
        }
        // Replaces the size that pack computed in initComponents with a fixed 600 by 500, matching
        // mainPanel's preferred size.
        setSize(600, 500);
    }

    protected void loadEditorPhotos() {
        try {
            // On either exception the previous list model stays in place; GenericException goes
            // through WSProcessException with the session UUID, and SessionException through the
            // generic handler.
            List filteredPhotos = pictureController.getEditorPhotosTextualData();
            photoList.setModel(ListHelper.getModel(filteredPhotos));
        } catch (GenericException e) {
            WSProcessException.process(uuid, e, null, e.getMessage());
        } catch (SessionException e) {
            ExceptionHandler.process(e, null, e.getMessage());
        }
    }

    protected void loadNotPublishedPhotos() {
        try {
            // Same flow as loadEditorPhotos, but using the controller's not-published query.
            List notPubPhotos = pictureController.getEditorNotPublishedPhotosTextualData();
            photoList.setModel(ListHelper.getModel(notPubPhotos));
        } catch (GenericException e) {
            WSProcessException.process(uuid, e, null, e.getMessage());
        } catch (SessionException e) {
            ExceptionHandler.process(e, null, e.getMessage());
        }
    }

    private void addStatusBar() {
        // RELATIVE coordinates place the bar after the last added component, mainPanel, whose
        // REMAINDER width and RELATIVE height leave the final row for the bar.
        GridBagConstraints con = new GridBagConstraints();
        con.gridx = GridBagConstraints.RELATIVE;
        con.gridy = GridBagConstraints.RELATIVE;
        con.gridwidth = GridBagConstraints.REMAINDER;
        con.gridheight = GridBagConstraints.RELATIVE;
        con.fill = GridBagConstraints.BOTH;
        con.insets = new Insets(0, 0, 0, 0);
        Dimension rigidHeight = new Dimension();
        // A 28-pixel minimum height keeps the bar from collapsing when GridBagLayout falls back to
        // minimum sizes.
        rigidHeight.height = 28;
        statusBar.setMinimumSize(rigidHeight);
        getContentPane().add(statusBar, con);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        photoLabel = new javax.swing.JLabel();
        notPublishedOnlyBox = new javax.swing.JCheckBox();
        listScroll = new javax.swing.JScrollPane();
        photoList = new javax.swing.JList();
        photoNameLabel = new javax.swing.JLabel();
        nameField = new javax.swing.JTextField();
        buttonPanel = new javax.swing.JPanel();
        actionButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        getContentPane().setLayout(new java.awt.GridBagLayout());

        mainPanel.setEnabled(false);
        mainPanel.setPreferredSize(new java.awt.Dimension(600, 500));
        mainPanel.setLayout(new java.awt.GridBagLayout());

        // Masking with ~BOLD clears only the bold bit, so any italic style of the default label
        // font is kept.
        photoLabel.setFont(photoLabel.getFont().deriveFont(photoLabel.getFont().getStyle() & ~java.awt.Font.BOLD));
        photoLabel.setText(bundle.getString("Photo"));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        mainPanel.add(photoLabel, gridBagConstraints);

        notPublishedOnlyBox.setText(bundle.getString("Show_Not_Published_Only"));
        notPublishedOnlyBox.addActionListener(new NotPublishedToggleListener(this));
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        // Column 9 is the last of the ten columns the list spans, so the east anchor puts the
        // checkbox at the top right, above the list.
        gridBagConstraints6.gridx = 9;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.EAST;
        mainPanel.add(notPublishedOnlyBox, gridBagConstraints6);

        // Single selection means getSelectedValue identifies the one photo used by
        // onSelectionChanged and handleListClick.
        photoList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        photoList.addKeyListener(new PhotoListKeyAdapter(this));
        photoList.addListSelectionListener(new PhotoListSelectionListener(this));
        photoList.addMouseListener(new PhotoListMouseAdapter(this));
        listScroll.setViewportView(photoList);

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.gridwidth = 10;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        // Internal padding adds 316 by 226 pixels to the scroll pane's minimum size, and both
        // weights give it all extra space.
        gridBagConstraints2.ipadx = 316;
        gridBagConstraints2.ipady = 226;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.insets = new java.awt.Insets(3, 3, 3, 3);
        mainPanel.add(listScroll, gridBagConstraints2);

        photoNameLabel.setFont(photoNameLabel.getFont().deriveFont(photoNameLabel.getFont().getStyle() & ~java.awt.Font.BOLD));
        photoNameLabel.setText(bundle.getString("Photo_Name"));
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 4;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new java.awt.Insets(3, 3, 3, 3);
        mainPanel.add(photoNameLabel, gridBagConstraints3);

        nameField.addKeyListener(new NameFieldKeyAdapter(this));
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        // The field starts at column 2 and spans 8, so it ends at column 9 like the list.
        gridBagConstraints4.gridx = 2;
        gridBagConstraints4.gridy = 4;
        gridBagConstraints4.gridwidth = 8;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new java.awt.Insets(3, 3, 3, 3);
        mainPanel.add(nameField, gridBagConstraints4);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        actionButton.setMnemonic('S');
        // Subclasses relabel this button with setActionText; relabeling does not change the
        // mnemonic set above.
        actionButton.setText("Action");
        actionButton.setMargin(new java.awt.Insets(2, 4, 2, 4));
        // Equal minimum, preferred and maximum sizes pin the button at 73 by 26.
        actionButton.setMaximumSize(new java.awt.Dimension(73, 26));
        actionButton.setMinimumSize(new java.awt.Dimension(73, 26));
        actionButton.setPreferredSize(new java.awt.Dimension(73, 26));
        actionButton.addActionListener(new ActionButtonListener(this));
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 7;
        gridBagConstraints8.gridwidth = 3;
        gridBagConstraints8.insets = new java.awt.Insets(3, 3, 3, 3);
        buttonPanel.add(actionButton, gridBagConstraints8);

        cancelButton.setMnemonic('C');
        cancelButton.setText(bundle.getString("Cancel"));
        cancelButton.setMargin(new java.awt.Insets(2, 4, 2, 4));
        cancelButton.setMaximumSize(new java.awt.Dimension(73, 26));
        cancelButton.setMinimumSize(new java.awt.Dimension(73, 26));
        cancelButton.setPreferredSize(new java.awt.Dimension(73, 26));
        cancelButton.addActionListener(new CancelButtonListener(this));
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 8;
        gridBagConstraints7.gridy = 7;
        gridBagConstraints7.insets = new java.awt.Insets(3, 3, 3, 3);
        buttonPanel.add(cancelButton, gridBagConstraints7);

        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 5;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the button panel takes the rest of
        // its row.
        gridBagConstraints5.gridwidth = 0;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        mainPanel.add(buttonPanel, gridBagConstraints5);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.gridheight = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
        getContentPane().add(mainPanel, gridBagConstraints1);

        pack();
    }

    void handleEnterKey(KeyEvent ke) {
        // Only the Enter key code triggers confirmation; every other key falls through the switch
        // with no effect.
        switch (ke.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                onConfirm();
                break;
        }
    }
    
    /**
     * should be called if the user wants to confirm his action(!)
     */
    protected abstract void onConfirm();
    
    void handleListClick(MouseEvent me) {
        // Requires a selection and at least two clicks, so single clicks only select and nothing
        // happens while no item is selected.
        if (photoList.getSelectedValue() != null && me.getClickCount() >= 2) {
            onConfirm();
        }
    }

    /**
     * Specialized key validation - if needed
     *
     * @param ke the pressed key
     */
    void validateKeyPressed(KeyEvent ke) {
        // Enter confirms and skips the other checks; key-typed events carry VK_UNDEFINED as key
        // code, so only the character tests below can match them.
        if (KeyEvent.VK_ENTER == ke.getKeyCode()) {
            onConfirm();
        } else {
            // cast the source to JTextComponent
            JTextComponent textComponent = (JTextComponent) ke.getSource();
            //verify the character - do not accept tabulators from text area
            if ((ke.getKeyChar() == KeyEvent.VK_TAB || ke.getKeyChar() == KeyEvent.VK_ENTER) && textComponent instanceof javax.swing.JTextArea) {
                // Compared as characters, VK_TAB and VK_ENTER equal '\t' and '\n'; consuming them
                // in a JTextArea stops the area from inserting tabs or line breaks.
                ke.consume();
                statusBar.setText(bundle.getString("Tab_character_forbidden"),
                        2, 5000);
            } else if ((ke.getKeyCode() == KeyEvent.VK_V) && (ke.isControlDown())) {
                // test the clipboard
                try {
                    // The clipboard is tested against the 100-character limit; this branch only
                    // reports a failure and does not consume the event itself.
                    textValidator.testClipboard(ke, getToolkit(), 100);
                } catch (InvalidCharTypedException ex) {
                    statusBar.setText(bundle.getString("Clipboard_character_forbidden"),
                            2, 5000);
                }
            }
        }
    }

    void validateNameKey(KeyEvent ke) {
        JTextComponent textComponent = (JTextComponent) ke.getSource();
        try {
            // A quoting failure only sets a status message; the key is not consumed here, and the
            // length check below still runs.
            textValidator.testQuoting(ke);
        } catch (InvalidCharTypedException ex) {
            statusBar.setText(bundle.getString("Quoting_character_forbidden"),
                    2, 5000);
        }
        // Blocks further characters once the text holds 100: with 100 characters, typing 'x' is
        // consumed, while Backspace passes so the user can shorten the name.
        if ((textComponent.getText().length() >= 100) && (ke.getKeyChar()
                != KeyEvent.VK_BACK_SPACE)) {
            ke.consume();
            statusBar.setText(bundle.getString("Text_too_long!"),
                    2, 5000);
        }
    }

    /**
     * Shared confirm path for action events, giving the same result as Enter or a double click.
     */
    void handleConfirmAction(ActionEvent e) {
        onConfirm();
    }
    
    void handleEscapeKey(ActionEvent ae) {
        onCancel();
    }
    
    void onNotPublishedToggled(ActionEvent e) {
        // Each toggle starts a fresh background task chosen by the new state: checked loads
        // unpublished photos, unchecked loads editor photos.
        if (notPublishedOnlyBox.isSelected()) {
            TimedOperationLauncher backgroundTask = new NotPublishedPhotosLoadTask(this, this);
            backgroundTask.setOperation(bundle.getString("Loading_data"));
            backgroundTask.start();
        } else {
            TimedOperationLauncher backgroundTask = new EditorPhotosLoadTask(this, this);
            backgroundTask.setOperation(bundle.getString("Loading_data"));
            backgroundTask.start();
        }
    }
    
    void onSelectionChanged(ListSelectionEvent e) {
        // When the selection is cleared, the field keeps the last copied name rather than being
        // emptied.
        if (photoList.getSelectedValue() != null) {
            nameField.setText(photoList.getSelectedValue().toString());
        }
    }

    
    /**
     * Subclass hook reached through handleEscapeKey; this class itself disposes the dialog only
     * through DISPOSE_ON_CLOSE on the window close button.
     */
    protected abstract void onCancel();
    
    /**
     * The only way to change actionButton's label, since that field is private.
     */
    protected void setActionText(String label) {
        actionButton.setText(label);
    }
    
    @Override
    protected JRootPane createRootPane() {
        // Runs inside the JDialog constructor, before this class's fields are initialized, so it
        // builds the listener from this alone and reads no field.
        EscapeKeyListener cancel = new EscapeKeyListener(this);
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape reach the cancel listener whichever child holds
        // focus, including the list and the name field.
        rootPane.registerKeyboardAction(cancel, stroke, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
