/*
 * Shows the subtitle generated for a Picture as read-only HTML in a scrollable pane, with an OK
 * button that disposes the dialog. The constructor builds the widgets first, then fills the pane,
 * sets the localized title and centers the dialog over the parent.
 */
package app.garvevan;

import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.geo.model.datamodel.Picture;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class PhotoPreviewDialog extends javax.swing.JDialog {

    /**
     * bundle with localized strings.
     */
    private final ResourceBundle bundle = LocaleBundleProvider.
            getInstance(SessionManagement.getInstance().getClientCurrentSessionUUID()).getBundle();

    private javax.swing.JButton okButton;
    private javax.swing.JEditorPane previewPane;
    private javax.swing.JPanel borderPanel;
    private javax.swing.JScrollPane scrollPane;

    /**
     * Creates new form PhotoPreviewDialog
     */
    public PhotoPreviewDialog(java.awt.Frame parent, boolean modal, Picture picture) {
        super(parent, modal);
        // The bundle field initializer has already run at this point, so initComponents can read
        // the OK label from it.
        initComponents();

        String html = PictureSubtitles.getPictureSubtitle(picture);

        // The content type must be set before setText, or the string would be shown as plain text
        // instead of being parsed as HTML.
        previewPane.setContentType("text/html");
        previewPane.setText(html);
        // Moving the caret to 0 keeps the view at the start of the document instead of wherever
        // setText left the caret.
        previewPane.setCaretPosition(0);

        this.setTitle(bundle.getString("Subtitle_Preview"));
        // Centering after pack uses the dialog's final size.
        this.setLocationRelativeTo(parent);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        scrollPane = new javax.swing.JScrollPane();
        previewPane = new javax.swing.JEditorPane();
        borderPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        scrollPane.setBorder(null);

        previewPane.setEditable(false);
        scrollPane.setViewportView(previewPane);

        borderPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        borderPanel.setLayout(new java.awt.GridBagLayout());

        okButton.setText(bundle.getString("Ok"));
        okButton.setMaximumSize(new java.awt.Dimension(120, 25));
        okButton.setMinimumSize(new java.awt.Dimension(120, 25));
        // Equal minimum, preferred and maximum sizes fix the button at 120 by 25; the default
        // constraints center it in the bordered panel.
        okButton.setPreferredSize(new java.awt.Dimension(120, 25));
        okButton.addActionListener(new PreviewCloseListener(this));
        borderPanel.add(okButton, new java.awt.GridBagConstraints());

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Both the border panel and the scroll pane stretch across the full width, with a default
        // of 800 pixels.
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(borderPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(scrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE))
        );
        // The two overlap vertically in one parallel group. The scroll pane defaults to 294 pixels
        // followed by a fixed 56-pixel gap, and the 56-pixel border panel sits under a stretchable
        // 294-pixel gap, so the button strip fills the bottom 56 pixels below the text.
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap(294, Short.MAX_VALUE).add(borderPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 56, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(scrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE).add(56, 56, 56)))
        );
        pack();
    }

    final void closeDialog(ActionEvent evt) {
        // Closing only disposes the dialog; no result is reported to the caller.
        dispose();
    }

}
