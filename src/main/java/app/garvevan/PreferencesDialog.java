/*
 * Dialog that edits the shared ViewerPreferences. The constructor builds the form and then copies
 * each stored value into its control. onOk checks the two count fields, writes every control back
 * into the preferences object and disposes the window. Cancel and the close box only dispose it,
 * so stored values change only through a successful OK. Key listeners on the two count fields
 * filter typed keys and check pasted clipboard text. Messages are shown on the owning viewer
 * frame's status bar, so the parent passed in must be that frame.
 */
package app.garvevan;

import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.common.swing.JTextFieldHelper;
import com.ixtedor.common.validator.gui.NumberValidator;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

/**
 * Preferences setup dialog.
 *
 */
public class PreferencesDialog extends javax.swing.JDialog
{

    /**
     * Shared preferences object; onOk writes into it directly, so changes take effect as soon as
     * OK succeeds.
     */
    private ViewerPreferences prefs;
    /**
     * Used only for its status bar, which shows validation and clipboard messages.
     */
    private GarveVanViewerFrame parentFrame;
    private final ResourceBundle bundle;
    /**
     * Filters typed keys in both count fields so that only integer input gets through.
     */
    private NumberValidator numberValidator = new NumberValidator();
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton okButton;
    private javax.swing.JComboBox filmstripLocationCombo;
    private javax.swing.JComboBox scrollbarLocationCombo;
    private javax.swing.JCheckBox showOnePageCheck;
    private javax.swing.JLabel photosAmountLabel;
    private javax.swing.JLabel directViewLabel;
    private javax.swing.JLabel filmstripLabel;
    private javax.swing.JLabel fontSizeLabel;
    private javax.swing.JLabel scrollbarLabel;
    private javax.swing.JPanel settingsPanel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JSpinner fontSizeSpinner;
    private javax.swing.JTextField photosAmountField;
    private javax.swing.JTextField directViewField;

    /** Creates new form PreferencesDialog */
    public PreferencesDialog(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        // The cast throws ClassCastException for any other frame type; the dialog needs the viewer
        // frame's status bar.
        this.parentFrame = (GarveVanViewerFrame)parent;
        // The bundle must be loaded before initComponents, because every label, title and button
        // text there is read from it.
        this.bundle = LocaleBundleProvider.getInstance(SessionManagement.getInstance().getClientCurrentSessionUUID()).getBundle();
        initComponents();

        // Preferences are read only after the controls exist, since each value is copied into a
        // control below.
        prefs = ViewerPreferences.getInstance();

        // Setup scrollbar location combobox
        scrollbarLocationCombo.setModel(new DefaultComboBoxModel(new String[] { bundle.getString("Horizontal"), bundle.getString("Vertical")}));
        // Stored value 0 selects the first entry ("Horizontal"); any other value, not only 1,
        // selects the second. onOk maps them back as 0 and 1.
        if (prefs.getResultScrollBar() == 0) {
        	scrollbarLocationCombo.setSelectedIndex(0);
        } else { //(prefs.getResultScrollBar() == 1)
        	scrollbarLocationCombo.setSelectedIndex(1);
        }
        // Setup filmstrip location combobox
        filmstripLocationCombo.setModel(new DefaultComboBoxModel(new String[] { bundle.getString("Horizontal"), bundle.getString("Vertical")}));
        // The filmstrip location uses the same mapping as the scrollbar: 0 becomes index 0, and
        // anything else becomes index 1.
        if (prefs.getFilmstripLocation() == 0) {
        	filmstripLocationCombo.setSelectedIndex(0);
        } else { //(prefs.getFilmstripLocation() == 1)
        	filmstripLocationCombo.setSelectedIndex(1);
        }
        // Setup image amount for direct view textfield
        directViewField.setText(String.valueOf(prefs.getImageAmountDirectViewer()));
        // Setup "all images in one page" checkbox
        showOnePageCheck.setSelected(prefs.isAllImagesResult());
        // The per-page count does not apply when all images go on one page, so the field starts
        // disabled in that case. onShowOnePageChanged keeps this in step later.
        if (showOnePageCheck.isSelected()) {
            photosAmountField.setEnabled(false);
        }
        else {
            photosAmountField.setEnabled(true);
        }
        // Setup image amount on page textfield
        photosAmountField.setText(String.valueOf(prefs.getImagesPerPage()));

        // Setup font size
        fontSizeSpinner.setValue( prefs.getFontSize() );

        // Centred on the parent, which requires the frame to have been sized by pack at the end of
        // initComponents.
        setLocationRelativeTo(parent);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        settingsPanel = new javax.swing.JPanel();
        showOnePageCheck = new javax.swing.JCheckBox();
        scrollbarLabel = new javax.swing.JLabel();
        scrollbarLocationCombo = new javax.swing.JComboBox();
        directViewLabel = new javax.swing.JLabel();
        directViewField = new javax.swing.JTextField();
        photosAmountLabel = new javax.swing.JLabel();
        photosAmountField = new javax.swing.JTextField();
        filmstripLabel = new javax.swing.JLabel();
        filmstripLocationCombo = new javax.swing.JComboBox();
        fontSizeLabel = new javax.swing.JLabel();
        fontSizeSpinner = new javax.swing.JSpinner();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing the window only disposes it, the same as Cancel; no preference is written.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(bundle.getString( "Preferences" ));
        setResizable(false);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        settingsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        showOnePageCheck.setText(bundle.getString("Show_one_page"));
        // Toggling the checkbox enables or disables the per-page field, following the same rule as
        // in the constructor.
        showOnePageCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onShowOnePageChanged(evt);
            }
        });

        scrollbarLabel.setText(bundle.getString("Scrollbar_Location"));

        directViewLabel.setText(bundle.getString("Direct_View_Lower"));

        directViewField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // keyPressed catches paste keystrokes for the clipboard check, while keyTyped filters each
        // character as it is typed.
        directViewField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                onDirectViewPaste(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                onDirectViewKey(evt);
            }
        });

        photosAmountLabel.setText(bundle.getString("Photos_amount_page"));

        photosAmountField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Same split as the direct-view field: pressed keys go to the paste check and typed keys
        // go to the character filter.
        photosAmountField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                onPhotosAmountPaste(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                onPhotosAmountKey(evt);
            }
        });

        filmstripLabel.setText(bundle.getString("Filmstrip_Location"));

        fontSizeLabel.setText( bundle.getString("FontSize") );

        // Starts at 14 and allows 14 to 32 in steps of 1; the constructor then replaces the start
        // value with the stored font size.
        fontSizeSpinner.setModel(new javax.swing.SpinnerNumberModel(14, 14, 32, 1));

        // The layout uses the swing-layout GroupLayout: labels sit in one column, and the combos,
        // count fields and spinner sit 31 pixels to their right.
        org.jdesktop.layout.GroupLayout settingsPanelLayout = new org.jdesktop.layout.GroupLayout(settingsPanel);
        settingsPanel.setLayout(settingsPanelLayout);
        settingsPanelLayout.setHorizontalGroup(
            settingsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(settingsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(settingsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(settingsPanelLayout.createSequentialGroup()
                        .add(showOnePageCheck)
                        .addContainerGap(363, Short.MAX_VALUE))
                    .add(settingsPanelLayout.createSequentialGroup()
                        .add(settingsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, scrollbarLabel)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, filmstripLabel)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, directViewLabel)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, fontSizeLabel)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, photosAmountLabel))
                        .add(31, 31, 31)
                        .add(settingsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(settingsPanelLayout.createSequentialGroup()
                                .add(fontSizeSpinner, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
                            .add(settingsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(settingsPanelLayout.createSequentialGroup()
                                    .add(settingsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                        .add(scrollbarLocationCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 146, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(filmstripLocationCombo, 0, 170, Short.MAX_VALUE))
                                    .add(127, 127, 127))
                                .add(settingsPanelLayout.createSequentialGroup()
                                    .add(settingsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                        .add(org.jdesktop.layout.GroupLayout.LEADING, photosAmountField)
                                        .add(org.jdesktop.layout.GroupLayout.LEADING, directViewField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 71, Short.MAX_VALUE))
                                    .addContainerGap()))))))
        );
        settingsPanelLayout.setVerticalGroup(
            settingsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(settingsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(settingsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(settingsPanelLayout.createSequentialGroup()
                        .add(settingsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(scrollbarLocationCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(scrollbarLabel))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(filmstripLabel))
                    .add(settingsPanelLayout.createSequentialGroup()
                        .add(35, 35, 35)
                        .add(filmstripLocationCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(15, 15, 15)
                .add(settingsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(directViewLabel)
                    .add(directViewField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(showOnePageCheck)
                .add(18, 18, 18)
                .add(settingsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(photosAmountLabel)
                    .add(photosAmountField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(settingsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(fontSizeLabel)
                    .add(fontSizeSpinner, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(22, Short.MAX_VALUE))
        );
        // The settings panel takes all extra space in the grid, so it grows with the window.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(settingsPanel, gridBagConstraints);

        okButton.setText(bundle.getString("Ok"));
        // Minimum, preferred and maximum sizes are all 120 by 25, so the OK button keeps a fixed
        // size under any layout.
        okButton.setMaximumSize(new java.awt.Dimension(120, 25));
        okButton.setMinimumSize(new java.awt.Dimension(120, 25));
        okButton.setPreferredSize(new java.awt.Dimension(120, 25));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOk(evt);
            }
        });

        cancelButton.setText(bundle.getString("Cancel"));
        // Same fixed 120 by 25 size as OK, so the two buttons match.
        cancelButton.setMaximumSize(new java.awt.Dimension(120, 25));
        cancelButton.setMinimumSize(new java.awt.Dimension(120, 25));
        cancelButton.setPreferredSize(new java.awt.Dimension(120, 25));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancel(evt);
            }
        });

        org.jdesktop.layout.GroupLayout buttonPanelLayout = new org.jdesktop.layout.GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, buttonPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(okButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(cancelButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        buttonPanelLayout.setVerticalGroup(
            buttonPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, buttonPanelLayout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(buttonPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(cancelButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(okButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // The button row goes in the cell below the settings panel, without fill, so it keeps its
        // preferred size.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        getContentPane().add(buttonPanel, gridBagConstraints);

        // Sizes the dialog to its contents; the constructor's setLocationRelativeTo depends on
        // this size.
        pack();
    }//GEN-END:initComponents

    /**
     * Validation comes first: nothing is written unless the direct-view count is present, and the
     * per-page count is also present when one-page mode is off.
     */
    void onOk(java.awt.event.ActionEvent evt)//GEN-FIRST:event_onOk
    {//GEN-HEADEREND:event_onOk
        // Verify that direct view and images on page filled
        if (directViewField.getText().trim().equals("") ||
            (photosAmountField.getText().trim().equals("") && !showOnePageCheck.isSelected())) {
            // The error is shown on the parent frame's status bar with level 1 and 5000, and the
            // dialog stays open so the user can complete the fields.
            parentFrame.statusBar.setText(bundle.getString("Fill_Fields_Mandatory"), 1, 5000);
            return;
        }

        // Apply selected options in preferences object
        prefs.setImageAmountDirectViewer(Integer.valueOf(directViewField.getText().trim()).intValue());
        // A blank per-page field passes validation only in one-page mode; in that case the stored
        // per-page count is left unchanged. The direct-view value above is parsed with
        // Integer.valueOf, which throws NumberFormatException for text that is not a decimal
        // integer.
        if (!photosAmountField.getText().trim().equals("")) {
            prefs.setImagesPerPage(Integer.valueOf(photosAmountField.getText().trim()).intValue());
        }
        // Index 0 is stored as 0 and index 1 as 1, the reverse of the constructor's mapping.
        if (scrollbarLocationCombo.getSelectedIndex() == 0) {
            prefs.setResultScrollBar(0);
        }
        else { //(scrollbarLocationCombo.getSelectedIndex() == 1)
            prefs.setResultScrollBar(1);
        }
        if (filmstripLocationCombo.getSelectedIndex() == 0) {
            prefs.setFilmstripLocation(0);
        }
        else { //(filmstripLocationCombo.getSelectedIndex() == 1)
            prefs.setFilmstripLocation(1);
        }
        // The one-page flag is saved whether or not the per-page count was updated.
        prefs.setAllImagesResult(showOnePageCheck.isSelected());

        // Setup font size
        int fontSize = ( ( SpinnerNumberModel )fontSizeSpinner.getModel() ).getNumber().intValue();
        // The size is read from the spinner model's current number, so it reflects the spinner's
        // committed value.
        prefs.setFontSize( fontSize );

        // Close dialog
        dispose();
    }//GEN-LAST:event_onOk

    /**
     * Cancel writes nothing, so any edits to the controls are discarded when the window closes.
     */
    void onCancel(java.awt.event.ActionEvent evt)//GEN-FIRST:event_onCancel
    {//GEN-HEADEREND:event_onCancel
        // Close dialog
        closeDialog();
    }//GEN-LAST:event_onCancel

    final void closeDialog()//GEN-FIRST:event_closeDialog
    {//GEN-HEADEREND:event_closeDialog
        dispose();
    }//GEN-LAST:event_closeDialog

    /**
     * Keeps the per-page field usable only while the one-page box is unchecked.
     */
    private void onShowOnePageChanged(java.awt.event.ActionEvent evt)//GEN-FIRST:event_onShowOnePageChanged
    {//GEN-HEADEREND:event_onShowOnePageChanged
        photosAmountField.setEnabled(!showOnePageCheck.isSelected());
    }//GEN-LAST:event_onShowOnePageChanged

    void onPhotosAmountKey(java.awt.event.KeyEvent evt)//GEN-FIRST:event_onPhotosAmountKey
    {//GEN-HEADEREND:event_onPhotosAmountKey
        // Both key filters are called with a limit of 9, and each typed key is then passed to the
        // integer validator.
        JTextFieldHelper.checkQuotingLimit(evt, null, 9);
        numberValidator.integerNumbers(evt);
    }//GEN-LAST:event_onPhotosAmountKey

    void onDirectViewKey(java.awt.event.KeyEvent evt)//GEN-FIRST:event_onDirectViewKey
    {//GEN-HEADEREND:event_onDirectViewKey
        JTextFieldHelper.checkQuotingLimit(evt, null, 9);
        numberValidator.integerNumbers(evt);
    }//GEN-LAST:event_onDirectViewKey

    void onPhotosAmountPaste(java.awt.event.KeyEvent evt)//GEN-FIRST:event_onPhotosAmountPaste
    {//GEN-HEADEREND:event_onPhotosAmountPaste
        // Pasted text is checked against the clipboard from the dialog's toolkit with a limit of
        // 9, and messages go to the parent's status bar.
        JTextFieldHelper.checkIntegerClipboardValid(evt, parentFrame.statusBar, getToolkit(), 9);
    }//GEN-LAST:event_onPhotosAmountPaste

    final void onDirectViewPaste(java.awt.event.KeyEvent evt)//GEN-FIRST:event_onDirectViewPaste
    {//GEN-HEADEREND:event_onDirectViewPaste
        // Same clipboard check as the per-page field, applied to the direct-view count.
        JTextFieldHelper.checkIntegerClipboardValid(evt, parentFrame.statusBar, getToolkit(), 9);
    }//GEN-LAST:event_onDirectViewPaste

    /**
     * JDialog calls this during its own construction, before this class's fields are set, so it
     * must not use them. Escape anywhere in the window reaches PreferencesCloseActionListener.
     */
    @Override
    protected JRootPane createRootPane()
    {
        // Only this dialog is handed to the listener here; no field is read, since none is set yet
        // at this point.
        ActionListener actionListener = new PreferencesCloseActionListener( this );
        JRootPane rootPane = new JRootPane();
        rootPane.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
