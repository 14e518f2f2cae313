package app.garvevan;

import com.ixtedor.common.config.defaultimpl.SystemConfigImpl;
import com.ixtedor.common.messagepostevent.IMessagePostListener;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.data.IControllerPetrographicDescription;
import com.ixtedor.geo.model.datamodel.Thin;
import com.ixtedor.gui.identificationtree.StandardPetrographicTree;
import com.ixtedor.gui.identificationtree.ThinSelectionModel;
import com.ixtedor.gui.identificationtree.petrobrimpl.PetrobrPetrographicTree;
import com.ixtedor.gui.identificationtree.petrobrimpl.PetrobrWellSearchPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * Dialog for selecting a thin section from a petrographic tree.
 *
 * It also includes a well search panel and an "Ignore" button that
 * closes the dialog without a selected thin section.
 */

public class ThinSelectionDialog extends JDialog {

    StandardPetrographicTree petrographicTree = null;
    StandardPetrographicTree secondaryTree = null;

    private IMessagePostListener postListener = null;
    private IControllerPetrographicDescription controller = null;

    private final ResourceBundle bundle;

    private DialogResult result = DialogResult.CANCEL;
    private Thin selectedThin = null;

    /**
     * Field initializers run right after super(parent, modal), so this is already set when the
     * constructor reads the bundle below.
     */
    private UUID sessionUUID = SessionManagement.getInstance().getClientCurrentSessionUUID();

    /**
     * Creates a new thin selection dialog with the default post message listener.
     */
    public ThinSelectionDialog(Frame parent, boolean modal) {
        this(parent, createDefaultPostListener(), modal);
    }

    /**
     * Creates a new thin selection dialog. Same as the two argument constructor
     * but it takes the post message listener to use.
     */
    public ThinSelectionDialog(Frame parent, IMessagePostListener postListener, boolean modal) {
        super(parent, modal);

        // Must come before initComponents, which reads the title and button labels from this
        // bundle.
        bundle = LocaleBundleProvider.getInstance(sessionUUID).getBundle();


        // Each new dialog starts as CANCEL with no thin. Closing the window leaves the result
        // unchanged.
        result = DialogResult.CANCEL;
        selectedThin = null;

        // Creates treeScrollPane and wellSearchPanel. initController uses both, so this call must
        // come first.
        this.initComponents();

        // Initialize the controller.
        this.initController();

        this.postListener = postListener;

        // Client 0 gets a wider main panel: 600x330 instead of the 520x330 set in initComponents.
        if (SystemConfigImpl.getInstance(sessionUUID).getClient() == 0)
            this.mainPanel.setPreferredSize(new Dimension(600, 330));

        this.setSize(900, 600);
        this.pack();
        this.setLocationRelativeTo(parent);
    }

    public Thin getSelectedThin() {
        return selectedThin;
    }
    /**
     * Returns the default post message listener.
     */
    private static IMessagePostListener createDefaultPostListener() {
        return new EmptyMessagePostListener();
    }

    /**
     * Initializes the controller of the object.
     */
    private void initController() {
        // initialize the tree component.
        this.initTrees();

        this.wellSearchPanel.addWellSearchPanelListener(new TreeSearchUpdater(this));

        // The three hardledge app names get controller 8. Every other app name gets controller 3.
        if (SystemConfigImpl.getInstance(sessionUUID).getAppName().equals("hardledge") ||
            SystemConfigImpl.getInstance(sessionUUID).getAppName().equals("hardledge-i") ||
            SystemConfigImpl.getInstance(sessionUUID).getAppName().equals("hardledge-m"))
            controller = ControllerFactory.getInstance().getControllerPetrographicDescription(8, null, sessionUUID);
        else
            controller = ControllerFactory.getInstance().getControllerPetrographicDescription(3, null, sessionUUID);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        mainPanel = new JPanel();
        treeScrollPane = new JScrollPane();
        wellSearchPanel = new PetrobrWellSearchPanel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        ignoreButton = new JButton();
        cancelButton = new JButton();

        // The frame does nothing on close by itself. Hiding is left to the window listener added
        // next.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(bundle.getString("Thin_Selection"));
        addWindowListener(new ThinSelectionCloseListener(this));
        getContentPane().setLayout(new GridBagLayout());

        mainPanel.setMinimumSize(new Dimension(300, 200));
        mainPanel.setPreferredSize(new Dimension(520, 330));
        mainPanel.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The tree spans both columns of row 0 and takes all extra space. The search panel (column
        // 0) and the buttons (column 1) share row 2.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        mainPanel.add(treeScrollPane, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        gridBagConstraints.weightx = 1.0;
        mainPanel.add(wellSearchPanel, gridBagConstraints);

        buttonPanel.setMinimumSize(new Dimension(280, 31));
        buttonPanel.setPreferredSize(new Dimension(280, 31));
        buttonPanel.setLayout(new GridBagLayout());

        okButton.setText(bundle.getString("Ok"));
        okButton.setMaximumSize(new Dimension(90, 25));
        okButton.setMinimumSize(new Dimension(90, 25));
        okButton.setPreferredSize(new Dimension(90, 25));
        okButton.addActionListener(new ThinSelectionOkListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        buttonPanel.add(okButton, gridBagConstraints);

        ignoreButton.setText(bundle.getString("Ignore"));
        ignoreButton.setMaximumSize(new Dimension(90, 25));
        ignoreButton.setMinimumSize(new Dimension(90, 25));
        ignoreButton.setPreferredSize(new Dimension(90, 25));
        ignoreButton.addActionListener(new ThinSelectionIgnoreListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        buttonPanel.add(ignoreButton, gridBagConstraints);

        cancelButton.setText(bundle.getString("Cancel"));
        cancelButton.setMaximumSize(new Dimension(90, 25));
        cancelButton.setMinimumSize(new Dimension(90, 25));
        cancelButton.setPreferredSize(new Dimension(90, 25));
        cancelButton.addActionListener(new ThinSelectionCancelListener(this));
        gridBagConstraints = new GridBagConstraints();
        // The zero left inset puts 3 px between Ignore and Cancel, against 6 px between Ok and
        // Ignore.
        gridBagConstraints.insets = new Insets(3, 0, 3, 3);
        buttonPanel.add(cancelButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        mainPanel.add(buttonPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(mainPanel, gridBagConstraints);

        pack();
    }

    /**
     * Cancel button action. Sets the result to cancel and closes the dialog.
     */
    void onCancelAction(ActionEvent evt) {
        // Cancel still copies the current tree selection into selectedThin. Callers must check
        // getResult, not whether the thin is null.
        this.result = DialogResult.CANCEL;
        this.applySelection();
    }

    /**
     * Ok button action. Sets the result to ok and closes the dialog only when
     * a thin section is selected.
     */
    final void onOkAction(ActionEvent evt) {
        //Warn the user if a proper thin isn't selected.
        if (this.getViewSelectedThin() == null) {
            // The dialog stays open and the result is not changed until a thin is chosen or
            // another button is used.
            JOptionPane.showMessageDialog(this, bundle.getString("Choose_a_thin_section_or_cancel"),
                    bundle.getString("Warning"), JOptionPane.WARNING_MESSAGE);
            //Otherwise exit normally.
        } else {
            this.result = DialogResult.OK;
            this.applySelection();
        }
    }

    /**
     * Handles event when the user closes the window by clicking the X button on
     * the top right.
     */
    void onWindowClosing(WindowEvent evt) {
        // Does not set result, so it keeps its current value. Like Cancel, it copies the shown
        // tree's selection.
        this.applySelection();
    }

    /**
     * Ignore button action. Sets the result to ignore, clears the selected
     * thin section and closes the dialog.
     */
    final void onIgnoreAction(ActionEvent evt) {
        this.result = DialogResult.IGNORE;
        // Ignore is the only action that forces the selected thin to null, whatever is selected in
        // the tree.
        this.selectedThin = null;
        this.setVisible(false);
    }

    /**
     * Shared exit path for Ok, Cancel and window close: it takes the selection from whichever tree
     * is shown, then hides the dialog.
     */
    private void applySelection() {
        this.selectedThin = this.getViewSelectedThin();

        this.setVisible(false);
    }

    /**
     * Returns the thin selected on the tree currently shown in the scroll pane,
     * or null if none of the trees is shown.
     */
    private Thin getViewSelectedThin() {
        // Identity check against the view, since the search panel is given both trees. If any
        // other component is in the viewport, null is returned.
        if (this.treeScrollPane.getViewport().getView() == this.petrographicTree) {
            return this.petrographicTree.getSelectedThin();
        } else if (this.treeScrollPane.getViewport().getView() == this.secondaryTree) {
            return this.secondaryTree.getSelectedThin();
        }

        return null;
    }

    /**
     * Initializes the thin section trees.
     */
    private void initTrees() {
        // Both trees are set up the same way: ThinSelectionModel for selection, thin level on,
        // description level off.
        this.petrographicTree = new PetrobrPetrographicTree();
        this.petrographicTree.setSelectionModel(new ThinSelectionModel());
        this.petrographicTree.setEnableThinLevel(true);
        this.petrographicTree.setEnableDescriptionLevel(false);

        this.secondaryTree = new PetrobrPetrographicTree();
        this.secondaryTree.setSelectionModel(new ThinSelectionModel());
        this.secondaryTree.setEnableThinLevel(true);
        this.secondaryTree.setEnableDescriptionLevel(false);

        // Set the primary tree as the default view.
        this.treeScrollPane.setViewportView(petrographicTree);

        // Add a mouse handler to each tree.
        this.petrographicTree.addTreeMouseListener(new PetrographicTreeDoubleClickHandler(this));
        // The two trees get different double-click handler classes.
        this.secondaryTree.addTreeMouseListener(new SecondaryTreeDoubleClickHandler(this));

        // Initialize the search panel with both trees.
        this.wellSearchPanel.initializePanelData(this.petrographicTree, this.secondaryTree);

        this.petrographicTree.setVisible(true);
    }

    public DialogResult getResult() {
        return this.result;
    }

    // Variables declaration
    private JButton cancelButton;
    private JButton ignoreButton;
    private JButton okButton;
    private JPanel buttonPanel;
    private PetrobrWellSearchPanel wellSearchPanel;
    private JPanel mainPanel;
    JScrollPane treeScrollPane;
    // End of variables declaration
}
