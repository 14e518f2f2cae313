/*
 * Builds the main window of a picture search tool. The user picks a rock type, concept, attribute
 * and value, collects the choices as annotation lines, runs a search, and then pages through
 * matching thumbnails in a grid or opens one picture in a detail panel. The constructor works in a
 * fixed order: session and controllers, then widgets (initComponents), then combo data (initData),
 * then grid setup, help and page navigation, while the splash bar advances. The pictures list is
 * shared by the grid, the detail panel and the previous/next picture methods. The initialized flag
 * decides whether closeWindow saves layout settings.
 */
package app.garvevan;

import com.ixtedor.common.exception.ExceptionHandler;
import com.ixtedor.common.exception.GenericException;
import com.ixtedor.common.exception.SessionException;
import com.ixtedor.common.ontology.IOntologyLoader;
import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueIndex;
import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueString;
import com.ixtedor.common.ontology.model.ItfOntology;
import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.ontology.model.ItfOntologyConcept;
import com.ixtedor.common.security.ItfSession;
import com.ixtedor.common.security.ItfSessionUser;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.common.security.impl.AuthManagerFactoryImpl;
import com.ixtedor.common.swing.BrowserLauncher;
import com.ixtedor.common.swing.GenericComboBoxModel;
import com.ixtedor.common.swing.JButtonIxtedor;
import com.ixtedor.common.swing.JComboBoxAttributes;
import com.ixtedor.common.swing.JComboBoxConceptsNonNumericAttrib;
import com.ixtedor.common.swing.JComboBoxNonNumericAttributes;
import com.ixtedor.common.swing.JLabelIxtedor;
import com.ixtedor.common.swing.JListIxtedor;
import com.ixtedor.common.swing.JStatusBar;
import com.ixtedor.common.swing.JTextFieldHelper;
import com.ixtedor.common.swing.SplashScreen;
import com.ixtedor.common.swing.TimedOperationLauncher;
import com.ixtedor.common.swing.combobox.JComboBoxCompositionMainAttributes;
import com.ixtedor.common.swing.combobox.JComboBoxRestrictedValues;
import com.ixtedor.common.validator.gui.NumberValidator;
import com.ixtedor.docbase.ws.WSProcessException;
import com.ixtedor.filebase.ws.config.EndpointHelper;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.data.IControllerGarveVanPicture;
import com.ixtedor.geo.controller.data.service.ControllerOntologyServiceImpl;
import com.ixtedor.geo.controller.meta.IControllerMetaIdentification;
import com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO;
import com.ixtedor.geo.model.datamodel.Annotation;
import com.ixtedor.geo.model.datamodel.DataModelFactory;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.geo.util.WSFileBaseHelper;
import com.ixtedor.gui.image.PanImageGrid;
import com.ixtedor.gui.image.annotationeditor.util.OntologyHelper;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import org.jdesktop.layout.GroupLayout;
import org.springframework.remoting.RemoteAccessException;

public class GarveVanViewerFrame extends JFrame {

    /**
     * Exists only while the constructor runs; the finally block hides it and sets it to null.
     */
    private SplashScreen splash;
    /**
     * Not set by the constructor. updateAttributes points it at compositionCombo or
     * nonNumericAttributeCombo, and addAnnotation, updateRestrictedValues and onConceptKeyTyped
     * all read it.
     */
    JComboBoxAttributes attributeCombo;
    /**
     * Preferences singleton. It is read when the grid is configured and written by closeWindow.
     */
    ViewerPreferences settings;
    private NumberValidator numberValidator;
    IControllerGarveVanPicture pictureController;
    /**
     * Source of every visible string and mnemonic. Each key is looked up with getString, which
     * throws MissingResourceException for a key that is absent.
     */
    final ResourceBundle bundle;
    public JStatusBar statusBar;
    /**
     * Current search result, in grid order. It starts as an empty list, runQuery replaces it, and
     * picture navigation uses positions in it.
     */
    List<Picture> pictures;
    /**
     * Chooses what closing does: end the process, or only dispose this frame.
     */
    private boolean standalone;
    /**
     * Becomes true only as the constructor's last step, so a failed construction leaves it false.
     */
    private boolean initialized;
    private IControllerMetaIdentification metaController;
    /**
     * Key for every per-session singleton lookup in this class, so it must be set before anything
     * else in the constructor.
     */
    UUID sessionUuid;
    ItfSession session;
    /**
     * Built only when the client setting is 0; for other client values it stays null.
     */
    private WSFileBaseHelper fileBaseHelper = null;
    private JMenuItem aboutItem;
    private JButtonIxtedor addLineButton;
    private JButton nextButton;
    private JButton previousButton;
    private JButtonIxtedor removeLineButton;
    private JButtonIxtedor searchButton;
    JComboBoxCompositionMainAttributes compositionCombo;
    JComboBoxConceptsNonNumericAttrib conceptCombo;
    JComboBoxNonNumericAttributes nonNumericAttributeCombo;
    private JComboBox rockTypeCombo;
    JComboBoxRestrictedValues restrictedValueCombo;
    private JMenu helpMenu;
    private JSeparator menuSeparator;
    private JLabelIxtedor attributeLabel;
    private JLabel slashLabel;
    private JLabelIxtedor conceptLabel;
    private JLabel rockTypeLabel;
    private JLabelIxtedor valueLabel;
    JListIxtedor annotationList;
    private JMenuItem contactItem;
    private JMenuItem exitItem;
    private JMenuItem preferencesItem;
    private JMenuBar menuBar;
    private JMenu fileMenu;
    private JMenuItem contentsItem;
    /**
     * Second card of cardPanel. showProgress and showResults toggle it against splitPane.
     */
    PhotoViewPanel photoViewPanel;
    private JPanel cardPanel;
    /**
     * Paged thumbnail grid. Its current and final page values feed updateNavigation and goToPage.
     */
    PanImageGrid imageGrid;
    private JPanel annotationPanel;
    private JPanel attributesPanel;
    private JPanel pageNavPanel;
    private JPanel imagePanel;
    private JPanel searchPanel;
    private JPanel queryPanel;
    private JMenuItem realTimeItem;
    private JScrollPane listScrollPane;
    JSplitPane splitPane;
    private JMenu supportMenu;
    private JSeparator supportSeparator;
    private JMenuItem systemLogItem;
    private JToolBar toolBar;
    private JTextField lastPageField;
    private JTextField currentPageField;

    /**
     * Any step that throws a GenericException or SessionException stops the rest of construction.
     * In either case the finally block still removes the splash.
     */
    public GarveVanViewerFrame(boolean standalone) {
        this.splash = new SplashScreen();
        this.numberValidator = new NumberValidator();
        this.statusBar = new JStatusBar();
        this.initialized = false;
        // The bundle on the next line and every later lookup depend on this UUID.
        this.sessionUuid = SessionManagement.getInstance().getClientCurrentSessionUUID();
        this.bundle = LocaleBundleProvider.getInstance(sessionUuid).getBundle();

        try {
            this.session = AuthManagerFactoryImpl.getInstance(sessionUuid).newAuthManager(sessionUuid).getSession();
            this.session.canEvaluateAPP();

            // The shared ToolTipManager affects every tooltip in the application: 180000 ms keeps
            // a tooltip up for three minutes.
            ToolTipManager.sharedInstance().setDismissDelay(180000);
            this.standalone = standalone;
            // Kept for loadRockClasses, which reads the rock classes offered in the rock type
            // combo.
            this.metaController = ControllerFactory.getInstance().getControllerMetaIdentification(9, null, sessionUuid);
            ItfSessionUser owner = AuthManagerFactoryImpl.getInstance(sessionUuid).newAuthManager(sessionUuid).getSession().getOwner();

            if (SystemConfig.getInstance(sessionUuid).getClient() == 0) {
                EndpointHelper.setUsername(owner.getUsername());
                EndpointHelper.configureEndpointBaseAddress(sessionUuid);
                this.fileBaseHelper = new WSFileBaseHelper(sessionUuid);
            }

            // The bar values 10 to 100 mark construction steps. They are set even when the splash
            // is not shown.
            this.splash.setBarValue(10);
            this.splash.setBanner(new ImageIcon(getClass().getResource("/media/imgs/garvevanIxtedor.png")));
            if (standalone) {
                this.splash.setVisible(true);
            }
            this.settings = ViewerPreferences.getInstance();
            setIconImage(new ImageIcon(getClass().getResource("/media/imgs/rv16.gif")).getImage());
            // An empty list gives the grid and navigation something valid to show before the first
            // search.
            this.pictures = new ArrayList<Picture>();
            this.pictureController = ControllerFactory.getInstance().getControllerGarveVanPicture(this.session.getOwner(), sessionUuid);

            if (SystemConfig.getInstance(sessionUuid).getClient() != 0)
                SystemConfig.getInstance(sessionUuid).setAnnotationsCache(this.pictureController.getUsedAnnotations());

            this.splash.setBarValue(20);
            setSize(new Dimension(1000, 740));

            setPreferredSize(new Dimension(1000, 740));
            // Must run before initData and before the grid setup below, because both use the
            // widgets it creates.
            initComponents();

            // Starting hidden leaves the split pane as the only visible card until showProgress is
            // called.
            this.photoViewPanel.setVisible(false);

            this.splash.setBarValue(30);
            initData();

            this.splash.setBarValue(50);

            // Same grid configuration as openSettings applies after the preferences dialog closes.
            // Change both places together.
            this.imageGrid.setScrollType(this.settings.getResultScrollBar());

            this.imageGrid.setCellRenderer(new ThumbnailCellRenderer());

            // The list is still empty here; runQuery fills the grid later.
            this.imageGrid.setTableContent(this.pictures);

            this.imageGrid.addClickedEvent(new PictureTableAction(this));

            // When not all images are shown, the grid uses mode 1 with the preferred page size;
            // otherwise it uses mode 0 with no page size.
            if (!this.settings.isAllImagesResult()) {
                this.imageGrid.setShowMode(1);
                this.imageGrid.setMaximalPageImages(this.settings.getImagesPerPage());
            } else {
                this.imageGrid.setShowMode(0);
            }

            this.splash.setBarValue(60);

            // Refresh after the mode and page size are set, so the first layout uses them.
            this.imageGrid.refreshTable();

            this.splash.setBarValue(80);

            // The content pane's BorderLayout already holds cardPanel at "Center" from
            // initComponents; the status bar takes the bottom edge.
            getContentPane().add(this.statusBar, "South");

            // The window opens maximised. The 1000x740 size above is the
            // preferred size pack() works from.
            setExtendedState(MAXIMIZED_BOTH);
            pack();
            this.splash.setBarValue(90);

            // Runs after initComponents because it attaches help to contentsItem.
            setupHelp();

            // Fills the page fields and button states from the configured grid before the window
            // is first shown.
            updateNavigation();
            this.splash.setBarValue(100);
            this.initialized = true;
        } catch (GenericException e) {
            // On a GenericException the error is reported and closeWindow runs. That saves the
            // settings of a built window and, when standalone, ends the process. A SessionException below only
            // reports and returns, leaving the frame built up to the failing step with initialized
            // still false.
            WSProcessException.process(this.sessionUuid, e, this);
            closeWindow();
            return;
        } catch (SessionException e) {
            ExceptionHandler.process(e, null, e.getMessage());
            return;
        } finally {
            // Runs on success and after both catch blocks, so the splash is never left on screen.
            this.splash.setVisible(false);
            this.splash = null;
        }
    }

    /**
     * Registers "top" as the frame's help ID. The Contents item and the help key of the root pane
     * both open the "GarveVanOverview" topic.
     */
    private void setupHelp() {
        CSH.setHelpIDString(this, "top");

        HelpManager.enableHelpOnButton(this.contentsItem, "GarveVanOverview");
        HelpManager.enableHelpKey(getRootPane(), "GarveVanOverview");
    }

    /**
     * DividerUpdater is queued on the event thread, so it runs after the events caused by showing
     * the frame have been handled.
     */
    public void setVisible(boolean b) {
        super.setVisible(b);

        EventQueue.invokeLater(new DividerUpdater(this));
    }

    /**
     * Creates and lays out every widget. cardPanel holds two cards: the split pane, with the image
     * grid above the query builder, and photoViewPanel. Each listener is a separate class given
     * this frame.
     */
    private void initComponents() {
        this.cardPanel = new JPanel();
        this.splitPane = new JSplitPane();
        this.annotationPanel = new JPanel();
        this.attributesPanel = new JPanel();
        this.listScrollPane = new JScrollPane();
        this.annotationList = new JListIxtedor();
        this.queryPanel = new JPanel();
        this.attributeLabel = new JLabelIxtedor();
        this.restrictedValueCombo = new JComboBoxRestrictedValues();
        this.compositionCombo = new JComboBoxCompositionMainAttributes();
        this.addLineButton = new JButtonIxtedor();
        this.valueLabel = new JLabelIxtedor();
        this.conceptLabel = new JLabelIxtedor();
        this.removeLineButton = new JButtonIxtedor();
        this.nonNumericAttributeCombo = new JComboBoxNonNumericAttributes();
        this.conceptCombo = new JComboBoxConceptsNonNumericAttrib();
        this.rockTypeLabel = new JLabel();
        this.rockTypeCombo = new JComboBox();
        this.searchPanel = new JPanel();
        this.searchButton = new JButtonIxtedor();
        this.imagePanel = new JPanel();
        this.toolBar = new JToolBar();
        this.previousButton = new JButton();
        this.nextButton = new JButton();
        this.pageNavPanel = new JPanel();
        this.currentPageField = new JTextField();
        this.slashLabel = new JLabel();
        this.lastPageField = new JTextField();
        this.imageGrid = new PanImageGrid(1, 1);
        this.photoViewPanel = new PhotoViewPanel(this);
        this.menuBar = new JMenuBar();
        this.fileMenu = new JMenu();
        this.preferencesItem = new JMenuItem();
        this.menuSeparator = new JSeparator();
        this.exitItem = new JMenuItem();
        this.helpMenu = new JMenu();
        this.contentsItem = new JMenuItem();
        this.supportMenu = new JMenu();
        this.realTimeItem = new JMenuItem();
        this.contactItem = new JMenuItem();
        this.supportSeparator = new JSeparator();
        this.systemLogItem = new JMenuItem();
        this.aboutItem = new JMenuItem();

        // The window closes only through the listener added below, so
        // settings are always saved before close.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Closing through the window manager goes through ClosingAdapter, which this frame is
        // handed to.
        setTitle(this.bundle.getString("App_Title"));
        addWindowListener(new ClosingAdapter(this));
        this.cardPanel.setLayout(new CardLayout());

        // The 8 pixel divider, together with one-touch arrows, lets the user collapse either half.
        this.splitPane.setDividerSize(8);
        // Images on top, query builder below. Resize weight 1.0 gives all
        // extra height to the top component.
        this.splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        this.splitPane.setResizeWeight(1.0D);
        this.splitPane.setOneTouchExpandable(true);
        this.annotationPanel.setBorder(BorderFactory.createTitledBorder(this.bundle.getString("Annotation")));
        // The query area is kept between 250 and 300 pixels high and at least 600 wide.
        this.annotationPanel.setMaximumSize(new Dimension(600, 300));
        this.annotationPanel.setMinimumSize(new Dimension(600, 250));
        this.annotationPanel.setLayout(new GridBagLayout());

        this.attributesPanel.setBorder(BorderFactory.createTitledBorder(this.bundle.getString("Attributes")));
        this.attributesPanel.setMinimumSize(new Dimension(212, 100));
        this.attributesPanel.setPreferredSize(new Dimension(100, 100));
        this.attributesPanel.setLayout(new BorderLayout());

        // Fixes the scroll pane that holds the annotation lines at 200 by 156 for its minimum and
        // maximum sizes.
        this.listScrollPane.setMaximumSize(new Dimension(200, 156));
        this.listScrollPane.setMinimumSize(new Dimension(200, 156));
        this.listScrollPane.setPreferredSize(new Dimension(200, 100));
        this.annotationList.setCellRenderer(new DefaultListCellRenderer());
        // The key adapter goes with onDeleteKeyPressed, so pressing Delete in the list removes the
        // selected lines.
        this.annotationList.addKeyListener(new AnnotationListKeyAdapter(this));

        this.listScrollPane.setViewportView(this.annotationList);

        this.attributesPanel.add(this.listScrollPane, "Center");

        // fill 1 is GridBagConstraints.BOTH. With both weights at 1.0 the attribute list in row 1
        // takes any spare space in annotationPanel.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = 1;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        this.annotationPanel.add(this.attributesPanel, gridBagConstraints);
        // Grid of queryPanel: column 0 holds labels, column 1 the combos, and column 2 the add and
        // remove buttons. Rows 0 to 3 are rock type, concept, attribute and value.
        this.queryPanel.setLayout(new GridBagLayout());

        this.attributeLabel.setText(this.bundle.getString("Attribute"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // Anchor 17 is GridBagConstraints.WEST, so labels hug the left of their cell.
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(1, 3, 1, 3);
        this.queryPanel.add(this.attributeLabel, gridBagConstraints);

        this.restrictedValueCombo.setMaximumSize(new Dimension(258, 32767));
        this.restrictedValueCombo.setMinimumSize(new Dimension(100, 24));
        this.restrictedValueCombo.addKeyListener(new ValueKeyAdapter(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        // Fill 2 is GridBagConstraints.HORIZONTAL. The combo stretches in width only.
        gridBagConstraints.fill = 2;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(1, 3, 1, 3);
        this.queryPanel.add(this.restrictedValueCombo, gridBagConstraints);

        this.compositionCombo.setMinimumSize(new Dimension(100, 24));
        // compositionCombo shares cell (1, 2) with nonNumericAttributeCombo. updateAttributes
        // hides whichever one is not in use.
        this.compositionCombo.addActionListener(new RestrictedValuesListener(this));
        this.compositionCombo.addKeyListener(new AttributeKeyAdapter(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = 2;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(1, 3, 1, 3);
        this.queryPanel.add(this.compositionCombo, gridBagConstraints);

        this.addLineButton.setText(this.bundle.getString("Add_Line"));
        this.addLineButton.setMaximumSize(new Dimension(120, 25));
        this.addLineButton.setMinimumSize(new Dimension(120, 25));
        this.addLineButton.setPreferredSize(new Dimension(120, 25));
        // The add and remove buttons sit in column 2, rows 0 and 1, beside the rock type and
        // concept rows.
        this.addLineButton.addActionListener(new AddLineActionListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(1, 3, 1, 3);
        this.queryPanel.add(this.addLineButton, gridBagConstraints);

        this.valueLabel.setText(this.bundle.getString("Value"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(1, 3, 1, 3);
        this.queryPanel.add(this.valueLabel, gridBagConstraints);

        this.conceptLabel.setText(this.bundle.getString("Concept"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(1, 3, 1, 3);
        this.queryPanel.add(this.conceptLabel, gridBagConstraints);

        this.removeLineButton.setText(this.bundle.getString("Remove_Line"));
        this.removeLineButton.setMaximumSize(new Dimension(120, 25));
        this.removeLineButton.setMinimumSize(new Dimension(120, 25));
        this.removeLineButton.setPreferredSize(new Dimension(120, 25));
        this.removeLineButton.addActionListener(new RemoveLineActionListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(1, 3, 1, 3);
        this.queryPanel.add(this.removeLineButton, gridBagConstraints);

        this.nonNumericAttributeCombo.setMinimumSize(new Dimension(100, 24));
        // Same cell as compositionCombo. Both have a RestrictedValuesListener, so a change in
        // either one can refresh the value combo.
        this.nonNumericAttributeCombo.addActionListener(new RestrictedValuesListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = 2;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(1, 3, 1, 3);
        this.queryPanel.add(this.nonNumericAttributeCombo, gridBagConstraints);

        this.conceptCombo.setMinimumSize(new Dimension(100, 24));
        // A concept change rebuilds the attribute combo through updateAttributes. The key adapter
        // moves focus on Enter.
        this.conceptCombo.addActionListener(new ConceptComboListener(this));
        this.conceptCombo.addKeyListener(new ConceptKeyAdapter(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = 2;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(1, 3, 1, 3);
        this.queryPanel.add(this.conceptCombo, gridBagConstraints);

        this.rockTypeLabel.setText(this.bundle.getString("Rock_type"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(1, 3, 1, 3);
        this.queryPanel.add(this.rockTypeLabel, gridBagConstraints);

        // A new rock type reloads the concept list through loadConcepts.
        this.rockTypeCombo.addActionListener(new RockTypeListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = 2;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(1, 3, 1, 3);
        this.queryPanel.add(this.rockTypeCombo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = 2;
        gridBagConstraints.weightx = 1.0D;
        this.annotationPanel.add(this.queryPanel, gridBagConstraints);

        this.searchButton.setText(this.bundle.getString("Search"));
        this.searchButton.setMaximumSize(new Dimension(120, 25));
        this.searchButton.setMinimumSize(new Dimension(120, 25));
        this.searchButton.setPreferredSize(new Dimension(120, 25));
        this.searchButton.addActionListener(new SearchActionListener(this));

        GroupLayout searchPanelLayout = new GroupLayout(this.searchPanel);
        this.searchPanel.setLayout(searchPanelLayout);
        // The flexible container gap of at least 672 pixels pushes the button to the right edge.
        // In this GroupLayout, -2 and -1 are PREFERRED_SIZE and DEFAULT_SIZE, and 32767 is
        // Short.MAX_VALUE.
        searchPanelLayout.setHorizontalGroup(searchPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, searchPanelLayout.createSequentialGroup().addContainerGap(672, 32767).add(this.searchButton, -2, -1, -2)));

        searchPanelLayout.setVerticalGroup(searchPanelLayout.createParallelGroup(GroupLayout.LEADING).add(searchPanelLayout.createSequentialGroup().add(this.searchButton, -2, -1, -2).addContainerGap(-1, 32767)));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = 2;
        gridBagConstraints.weightx = 1.0D;
        this.annotationPanel.add(this.searchPanel, gridBagConstraints);

        this.splitPane.setBottomComponent(this.annotationPanel);

        this.imagePanel.setMinimumSize(new Dimension(600, 100));
        this.imagePanel.setPreferredSize(new Dimension(600, 500));
        this.toolBar.setFloatable(false);
        this.toolBar.setRollover(true);
        this.toolBar.setMargin(new Insets(1, 3, 1, 3));
        this.previousButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Back24.gif")));
        this.previousButton.setToolTipText(this.bundle.getString("Previous_Pages"));
        this.previousButton.setFocusable(false);
        // Text positions 0 and 3 are SwingConstants.CENTER and BOTTOM.
        this.previousButton.setHorizontalTextPosition(0);
        this.previousButton.setVerticalTextPosition(3);
        this.previousButton.addActionListener(new PreviousPageListener(this));

        this.toolBar.add(this.previousButton);

        this.nextButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Forward24.gif")));
        this.nextButton.setToolTipText(this.bundle.getString("Next_Page"));
        this.nextButton.setFocusable(false);
        this.nextButton.setHorizontalTextPosition(0);
        this.nextButton.setVerticalTextPosition(3);
        this.nextButton.addActionListener(new NextPageListener(this));
        this.toolBar.add(this.nextButton);

        this.pageNavPanel.setMinimumSize(new Dimension(11, 21));

        this.currentPageField.setHorizontalAlignment(0);
        this.currentPageField.setToolTipText(this.bundle.getString("Current_Page"));
        this.currentPageField.setPreferredSize(new Dimension(11, 25));
        // Leaving the field and pressing Enter in it both reach goToPage, so either one commits a
        // typed page number.
        this.currentPageField.addFocusListener(new FocusLostAdapter(this));
        this.currentPageField.addKeyListener(new PageFieldKeyAdapter(this));

        this.slashLabel.setText("/");

        this.lastPageField.setHorizontalAlignment(2);
        this.lastPageField.setToolTipText(this.bundle.getString("Last_Page"));
        // The disabled, unfocusable field shows the last page count in black, like a label the
        // user cannot edit.
        this.lastPageField.setDisabledTextColor(new Color(0, 0, 0));
        this.lastPageField.setEnabled(false);
        this.lastPageField.setFocusable(false);
        this.lastPageField.setOpaque(false);
        this.lastPageField.setPreferredSize(new Dimension(11, 25));

        GroupLayout pageNavPanelLayout = new GroupLayout(this.pageNavPanel);
        this.pageNavPanel.setLayout(pageNavPanelLayout);
        // Both page fields are 77 pixels wide. A fixed 563 pixel gap follows them inside the
        // toolbar.
        pageNavPanelLayout.setHorizontalGroup(pageNavPanelLayout.createParallelGroup(GroupLayout.LEADING).add(pageNavPanelLayout.createSequentialGroup().addContainerGap().add(this.currentPageField, -2, 77, -2).addPreferredGap(0).add(this.slashLabel, -2, 5, -2).addPreferredGap(0).add(this.lastPageField, -2, 77, -2).add(563, 563, 563)));

        // Link axes 1 and 2 are GroupLayout.HORIZONTAL and VERTICAL, so the two page fields always
        // share the same width and height.
        pageNavPanelLayout.linkSize(new Component[]{this.lastPageField, this.currentPageField}, 1);

        pageNavPanelLayout.setVerticalGroup(pageNavPanelLayout.createParallelGroup(GroupLayout.LEADING).add(pageNavPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(this.currentPageField, -2, -1, -2).add(this.slashLabel).add(this.lastPageField, -2, 22, -2)));

        pageNavPanelLayout.linkSize(new Component[]{this.lastPageField, this.currentPageField}, 2);

        this.toolBar.add(this.pageNavPanel);

        GroupLayout imagePanelLayout = new GroupLayout(this.imagePanel);
        this.imagePanel.setLayout(imagePanelLayout);
        // The toolbar spans the full width. The grid is indented 10 pixels and grows with the
        // panel.
        imagePanelLayout.setHorizontalGroup(imagePanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.toolBar, -1, 804, 32767).add(imagePanelLayout.createSequentialGroup().add(10, 10, 10).add(this.imageGrid, -1, 784, 32767).addContainerGap()));

        // The toolbar is fixed at 40 pixels high. The grid takes the remaining height.
        imagePanelLayout.setVerticalGroup(imagePanelLayout.createParallelGroup(GroupLayout.LEADING).add(imagePanelLayout.createSequentialGroup().add(this.toolBar, -2, 40, -2).addPreferredGap(0).add(this.imageGrid, -1, 462, 32767).addContainerGap()));

        this.splitPane.setTopComponent(this.imagePanel);

        // CardLayout shows the first card added, so the split pane is visible until the cards are
        // toggled.
        this.cardPanel.add(this.splitPane, "card2");

        this.photoViewPanel.setBorder(BorderFactory.createTitledBorder(""));
        this.cardPanel.add(this.photoViewPanel, "card3");

        getContentPane().add(this.cardPanel, "Center");

        // Mnemonics take the first character of their bundle string, so an empty entry would throw
        // StringIndexOutOfBoundsException here.
        this.fileMenu.setMnemonic(this.bundle.getString("FileMnemonic").charAt(0));
        this.fileMenu.setText(this.bundle.getString("File"));
        this.preferencesItem.setMnemonic(this.bundle.getString("PreferencesMnemonic").charAt(0));
        this.preferencesItem.setText(this.bundle.getString("Preferences"));
        this.preferencesItem.addActionListener(new SettingsActionListener(this));

        this.fileMenu.add(this.preferencesItem);

        this.fileMenu.add(this.menuSeparator);

        this.exitItem.setMnemonic(this.bundle.getString("ExitMnemonic").charAt(0));
        this.exitItem.setText(this.bundle.getString("Exit"));
        this.exitItem.addActionListener(new ExitActionListener(this));

        this.fileMenu.add(this.exitItem);

        this.menuBar.add(this.fileMenu);

        this.helpMenu.setMnemonic(this.bundle.getString("HelpMnemonic").charAt(0));
        this.helpMenu.setText(this.bundle.getString("Help"));
        this.helpMenu.addActionListener(new HelpMenuActionListener(this));
        this.contentsItem.setMnemonic(this.bundle.getString("ContentsMnemonic").charAt(0));
        this.contentsItem.setText(this.bundle.getString("Contents"));
        this.contentsItem.addActionListener(new ContentsActionListener(this));

        this.helpMenu.add(this.contentsItem);

        this.supportMenu.setMnemonic(this.bundle.getString("SupportMnemonic").charAt(0));
        this.supportMenu.setText(this.bundle.getString("Support"));
        this.realTimeItem.setText(this.bundle.getString("Real Time"));
        this.realTimeItem.addActionListener(new SupportPageActionListener(this));

        this.supportMenu.add(this.realTimeItem);

        this.contactItem.setText(this.bundle.getString("Contact"));
        this.contactItem.addActionListener(new ContactPageActionListener(this));

        this.supportMenu.add(this.contactItem);

        this.supportMenu.add(this.supportSeparator);

        this.systemLogItem.setText(this.bundle.getString("System Log"));
        this.systemLogItem.addActionListener(new SystemLogActionListener(this));

        this.supportMenu.add(this.systemLogItem);

        // Support is a submenu nested inside Help, not a top-level menu.
        this.helpMenu.add(this.supportMenu);

        this.aboutItem.setMnemonic(this.bundle.getString("AboutMnemonic").charAt(0));
        this.aboutItem.setText(this.bundle.getString("About"));
        this.aboutItem.addActionListener(new AboutActionListener(this));

        this.helpMenu.add(this.aboutItem);

        this.menuBar.add(this.helpMenu);

        setJMenuBar(this.menuBar);

        // The constructor calls pack again after adding the status bar, so the final size includes
        // it.
        pack();
    }

    /**
     * Custom item renderers and the visible field labels depend on the client value: renderers are
     * set only when it is not 0, and labels are hidden only when it is 0.
     */
    private void initData() {
        if (SystemConfig.getInstance(this.sessionUuid).getClient() != 0) {
            this.conceptCombo.setRenderer(new ComboItemRenderer(this, this.conceptCombo));
            this.compositionCombo.setRenderer(new ComboItemRenderer(this, this.compositionCombo));
            this.nonNumericAttributeCombo.setRenderer(new ComboItemRenderer(this, this.nonNumericAttributeCombo));
            this.restrictedValueCombo.setRenderer(new ComboItemRenderer(this, this.restrictedValueCombo));
        }

        // The rock type combo offers only the classes left after loadRockClasses filters the full
        // list.
        this.rockTypeCombo.setModel(new GenericComboBoxModel(loadRockClasses()));

        // The saved rock type is restored only when persistent storage is defined; otherwise the
        // model's default selection stays.
        if (SystemConfig.getInstance(this.sessionUuid).isPersistentStorageDefined()) {
            selectRockType(Integer.valueOf(this.settings.getRockType()));
        }

        // Must be a DefaultListModel, because isNewAnnotation, runQuery, removeSelectedAnnotations
        // and addAnnotationFromAttribute all cast the list model to that type.
        this.annotationList.setModel(new DefaultListModel());
        // Each combo gets a preferred width of 120 and keeps its own preferred height.
        this.conceptCombo.setPreferredSize(new Dimension(120, this.conceptCombo.getPreferredSize().height));
        this.compositionCombo.setPreferredSize(new Dimension(120, this.compositionCombo.getPreferredSize().height));
        this.nonNumericAttributeCombo.setPreferredSize(new Dimension(120, this.nonNumericAttributeCombo.getPreferredSize().height));
        this.restrictedValueCombo.setPreferredSize(new Dimension(120, this.restrictedValueCombo.getPreferredSize().height));

        if (SystemConfig.getInstance(this.sessionUuid).getClient() == 0) {
            this.rockTypeLabel.setVisible(false);
            this.conceptLabel.setVisible(false);
            this.attributeLabel.setVisible(false);
            this.valueLabel.setVisible(false);
        }
    }

    /**
     * Returns the meta controller's rock class list with some entries removed: those whose index
     * is not in the configured GarveVan classes, and those with index 9 or 8. For example, indices
     * [1, 8, 9, 12] with configured classes [1, 8, 9] leave [1]. Each element is cast to both
     * OntologyDefinedValueString and OntologyDefinedValueIndex.
     */
    private List loadRockClasses() {
        List indexList = (List) this.metaController.getRockClasses();
        List removeList = new ArrayList();

        // collect the rock classes to remove in a separate list
        for (Object objRockClass : indexList) {
            OntologyDefinedValueString defValRockClass = (OntologyDefinedValueString) objRockClass;
            if (!SystemConfig.getInstance(this.sessionUuid).getGarveVanClasses().contains(((OntologyDefinedValueIndex)defValRockClass).getIndex()))
                removeList.add(defValRockClass);

            if (((OntologyDefinedValueIndex)defValRockClass).getIndex().equals(9)) {
                removeList.add(defValRockClass);
            }
            else if (((OntologyDefinedValueIndex)defValRockClass).getIndex().equals(8)) {
                removeList.add(defValRockClass);
            }
        }

        // Removal waits until the first loop ends, because changing indexList while iterating it
        // would throw ConcurrentModificationException. An entry queued twice is simply absent on
        // its second remove.
        for (Object objRockClass : removeList) {
            OntologyDefinedValueString defValRockClass = (OntologyDefinedValueString) objRockClass;
            indexList.remove(defValRockClass);
        }

        return indexList;
    }

    void onDeleteKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_DELETE)
            removeSelectedAnnotations();
    }

    private void onAttributeComboChanged(ActionEvent evt) {
        updateRestrictedValues();
    }

    void onAddLine(ActionEvent evt) {
        addAnnotation();
    }

    void onRemoveLine(ActionEvent evt) {
        removeSelectedAnnotations();
    }

    void onRestrictedValuesChanged(ActionEvent evt) {
        updateRestrictedValues();
    }

    void onConceptChanged(ActionEvent evt) {
        updateAttributes();
    }

    /**
     * The search runs through a TimedOperationLauncher labelled with the "Searching" text.
     */
    void search(ActionEvent evt) {
        TimedOperationLauncher launcher = new QueryOperationLauncher(this, this);
        launcher.setOperation(this.bundle.getString("Searching"));
        launcher.start();
    }

    /**
     * Returns false when a line already in the list has the same concept name, the same attribute
     * ID and the same value index. For example, if the list holds [concept A, attribute 4, value
     * 2], adding A/4/2 gives false and A/4/3 gives true. An empty list always gives true.
     */
    public boolean isNewAnnotation(ItfOntologyConcept expectedConcept, ItfOntologyAttribute expectedAttribute, OntologyDefinedValueIndex expectedValue) {
        DefaultListModel model = (DefaultListModel) this.annotationList.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            Annotation anno = (Annotation) model.get(i);
            ItfOntologyConcept annoConcept = anno.getOntoConcept();
            ItfOntologyAttribute annoAttribute = anno.getOntoAttribute();
            OntologyDefinedValueIndex annoValue = (OntologyDefinedValueIndex) anno.getOntoValue();

            if ((annoConcept.getName().equals(expectedConcept.getName())) &&
                    (annoAttribute.getID() == expectedAttribute.getID()) &&
                    (annoValue.getIndex().equals(expectedValue.getIndex()))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Resets the grid to page 1 and empties it, releases the old pictures, and asks the controller
     * for photos that carry every listed annotation. Each picture then gets a thumbnail, is handed
     * to a PictureInsertWorker, and gets its query subtitle. Returns true only if at least one
     * picture was found.
     */
    public boolean runQuery() {
        DefaultListModel model = (DefaultListModel) this.annotationList.getModel();

        this.imageGrid.goPage(1);

        this.imageGrid.clearTableContent();

        // An empty annotation list is rejected, with a status message, except in debug mode or an
        // evaluation version. In those cases the query runs with no annotations.
        if (!SystemConfig.getInstance(this.sessionUuid).isDebugMode() && !SystemConfig.getInstance(this.sessionUuid).getSystemVersion().isEval()) {
            if (model.isEmpty()) {
                this.statusBar.setText(this.bundle.getString("Query_Without_Data"), 1, 5000);
                return false;
            }
        }
        // Each old picture is destroyed before the list is replaced, so nothing still refers to
        // the previous result.
        if (this.pictures != null) {
            for (Picture one : pictures) {
                one.destroy();
            }
        }
        List<Annotation> anns = new ArrayList();
        for (int i = 0; i < model.getSize(); i++) {
            anns.add((Annotation) model.getElementAt(i));
        }
        try {
            this.pictures = this.pictureController.getPhotosHavingAnnotations(anns);
            // query once more when the first lookup returns nothing
            if (this.pictures == null) {
                this.pictures = this.pictureController.getPhotosHavingAnnotations(anns);
            }
            if (this.pictures == null) {
                this.pictures = new ArrayList();
            }
        } catch (SessionException ex) {
            ExceptionHandler.process(ex, this, ex.getMessage());
            this.pictures = new ArrayList();
        } catch (Exception ex2) {
            WSProcessException.process(this.sessionUuid, new GenericException(ex2.getMessage(), ex2), this, this.bundle.getString("Error_searching_photo"));
            this.pictures = new ArrayList();
        }
        for (Picture pic : this.pictures) {
            // Thumbnail loading and subtitle filling have separate try blocks, so a failure in one
            // still lets the other run for the same picture.
            try {
                this.pictureController.loadPhotoThumbnail(pic, GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
                new PictureInsertWorker(this, pic).execute();
            } catch (GenericException e) {
                WSProcessException.process(this.sessionUuid, e, this, this.bundle.getString("Error_loading_image"));
            } catch (SessionException e) {
                ExceptionHandler.process(e, null, e.getMessage());
            }

            try {
                this.pictureController.fillPhotoQuerySubtitle(pic, anns);
            } catch (Exception ex1) {
                WSProcessException.process(this.sessionUuid, new GenericException(ex1.getMessage(), ex1), this, this.bundle.getString("Error_getting_subtitle"));
            }
        }
        this.photoViewPanel.setThumbnails(this.pictures);

        // The first picture opens directly when the direct-view threshold is above 1 and the
        // result count is between 1 and the threshold minus 1. With a threshold of 5, 3 results
        // open the first picture, but 5 results do not.
        if ((this.settings.getImageAmountDirectViewer() > 1) && (this.pictures != null) && (this.pictures.size() > 0) && (this.pictures.size() < this.settings.getImageAmountDirectViewer()))
            loadPicture(this.pictures.get(0));

        return this.pictures.size() > 0;
    }

    /**
     * The grid settings are reapplied once setVisible returns from the dialog opened with true.
     */
    final void openSettings(ActionEvent evt) {
        PreferencesDialog dialog = new PreferencesDialog(this, true);
        dialog.setVisible(true);

        this.imageGrid.setScrollType(this.settings.getResultScrollBar());

        if (!this.settings.isAllImagesResult()) {
            this.imageGrid.setShowMode(1);
            this.imageGrid.setMaximalPageImages(this.settings.getImagesPerPage());
        } else {
            this.imageGrid.setShowMode(0);
        }

        this.imageGrid.refreshTable();

        // If the new page size leaves fewer pages, the grid jumps to the last page. For example,
        // with final page 3 and current page 5, the field is set to 3 and goToPage moves there.
        if (this.imageGrid.getFinalPage() < this.imageGrid.getCurrentPage()) {
            this.currentPageField.setText(String.valueOf(this.imageGrid.getFinalPage()));

            goToPage();
        }

        updateNavigation();

        // Hiding and reshowing the panel, then calling refreshInfo, makes an open picture view
        // pick up the changed settings.
        if (this.photoViewPanel.isVisible()) {
            this.photoViewPanel.setVisible(false);
            this.photoViewPanel.setVisible(true);

            this.photoViewPanel.refreshInfo();
        }
    }

    void onPageFieldKeyPressed(KeyEvent evt) {
        // The clipboard check runs for every key, including Enter.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            goToPage();
        }

        JTextFieldHelper.checkIntegerClipboardValid(evt, this.statusBar, getToolkit(), 9);
    }

    /**
     * A blank field is ignored. If goPage rejects the number, for example 7 when there are 4
     * pages, the field is reset to the current page. Non-numeric text makes parseInt throw
     * NumberFormatException, which is why onNumericKeyTyped accepts only integer keys.
     */
    private void goToPage() {
        if (!this.currentPageField.getText().trim().equals("")) {
            if (!this.imageGrid.goPage(Integer.parseInt(this.currentPageField.getText()))) {
                this.currentPageField.setText(String.valueOf(this.imageGrid.getCurrentPage()));
            } else {
                updateNavigation();
            }
        }
    }

    /**
     * Checks the quoting limit with a value of 9, then passes the key to
     * NumberValidator.integerNumbers for integer input.
     */
    void onNumericKeyTyped(KeyEvent evt) {
        JTextFieldHelper.checkQuotingLimit(evt, null, 9);
        this.numberValidator.integerNumbers(evt);
    }

    /**
     * The grid changes page first, so updateNavigation reads the new page when it refreshes the
     * buttons and fields.
     */
    final void onPreviousPage(ActionEvent evt) {
        this.imageGrid.previousPage();
        updateNavigation();
    }

    final void onNextPage(ActionEvent evt) {
        this.imageGrid.nextPage();
        updateNavigation();
    }

    final void onExitAction(ActionEvent evt) {
        closeWindow();
    }

    void onWindowClosing(WindowEvent evt) {
        closeWindow();
    }

    final void onContents(ActionEvent evt) {
    }

    /**
     * Opens a fixed support page in the system browser.
     */
    final void openSupportPage(ActionEvent evt) {
        BrowserLauncher launcher = new BrowserLauncher();
        launcher.displayURL("http://www.vendor.example/support");
    }

    final void openContactPage(ActionEvent evt) {
        BrowserLauncher launcher = new BrowserLauncher();
        launcher.displayURL("http://www.vendor.example/contact");
    }

    final void openSystemLog(ActionEvent evt) {
        // The log is opened through invokeLater so the cursor change
        // is handled first.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        SwingUtilities.invokeLater(new ShowLogRunnable(this, this));
    }

    final void onAbout(ActionEvent evt) {
        showAboutDialog();
    }

    final void onHelpMenu(ActionEvent evt) {
    }

    void onPageFieldFocusLost(FocusEvent evt) {
        goToPage();
    }

    /**
     * Pressing Enter moves along concept, attribute and value. In the value combo, Enter adds the
     * line through addAnnotation.
     */
    void onConceptKeyTyped(KeyEvent evt) {
        if (evt.getKeyChar() == '\n')
            this.attributeCombo.requestFocus();
    }

    void onAttributeKeyTyped(KeyEvent evt) {
        if (evt.getKeyChar() == '\n')
            this.restrictedValueCombo.requestFocus();
    }

    void onValueKeyTyped(KeyEvent evt) {
        if (evt.getKeyChar() == '\n')
            addAnnotation();
    }

    final void onRockTypeChanged(ActionEvent evt) {
        loadConcepts();
    }

    /**
     * Rebuilds the concept combo for the selected rock type. If loading the ontology fails with
     * RemoteAccessException, the error is reported and the combo stays empty. Otherwise it is
     * filled from the ontology, and concepts that OntologyHelper marks as not valid for the rock
     * class index are removed.
     */
    private void loadConcepts() {
        OntologyDefinedValueIndex index = (OntologyDefinedValueIndex) this.rockTypeCombo.getSelectedItem();
        this.conceptCombo.removeAllItems();
        IOntologyLoader ontologyLoader = ControllerFactory.getInstance().getOntologyLoader(this.sessionUuid);
        ItfOntology ontology = null;
        try {
            ontology = ontologyLoader.loadOntology();
        } catch (RemoteAccessException ex) {
            ExceptionHandler.process(ex, this);
            return;
        }

        // With a data source server, the loader is cast to ControllerOntologyServiceImpl to get
        // only non-numeric concepts. Without one, the combo takes the whole ontology.
        if (SystemConfig.getInstance(this.sessionUuid).hasDataSourceServer())
            this.conceptCombo.setConcepts(((ControllerOntologyServiceImpl) ontologyLoader).getNonNumericConcepts(ontology));
        else {
            this.conceptCombo.setOntology(ontology);
        }

        List validConcepts = new ArrayList();

        // The combo items are copied into a list first, because OntologyHelper works on a list
        // rather than on the combo.
        for (int i = 0; i < this.conceptCombo.getItemCount(); i++) {
            validConcepts.add((ItfOntologyConcept) this.conceptCombo.getItemAt(i));
        }
        List notValidConcepts = OntologyHelper.getNotValidConceptsForRockClass(validConcepts, index.getIndex(), this.sessionUuid);

        for (Object notValidConcept : notValidConcepts) {
            ItfOntologyConcept notValidSelectedConcept = (ItfOntologyConcept) notValidConcept;
            this.conceptCombo.removeItem(notValidSelectedConcept);
        }
    }

    private void showAboutDialog() {
        AboutDialog about = new AboutDialog(this, true);
        about.setVisible(true);
    }

    private void closeWindow() {
        // Divider positions are stored as fractions of the pane height rather than pixels, so they
        // fit other window sizes. For example, a divider at 450 in a 900 pixel pane is stored as
        // 0.5. A window whose construction failed has no settings to save.
        if (this.initialized) {
            this.settings.setSearchScreenDividerLocation(this.splitPane.getDividerLocation() * 1.0D / this.splitPane.getSize().getHeight());
            this.settings.setViewScreenDividerLocation(this.photoViewPanel.getDividerLocation() * 1.0D / this.photoViewPanel.getSize().getHeight());
            // The selected rock type index is saved so initData can restore it through
            // selectRockType on the next start.
            OntologyDefinedValueIndex index = (OntologyDefinedValueIndex) this.rockTypeCombo.getSelectedItem();
            this.settings.setRockType(index.getIndex());
        }

        // In standalone mode the server session ends before System.exit(0) stops the process.
        // Embedded, only this frame is disposed.
        if (this.standalone) {
            killServerSession();
            System.exit(0);
        } else {
            dispose();
        }
    }

    /**
     * A session is ended on the server only when a data source server is configured.
     */
    private void killServerSession() {
        if (SystemConfig.getInstance(this.sessionUuid).hasDataSourceServer()) {
            ControllerFactory.getInstance().getControllerSecurity(this.sessionUuid).killSession(this.sessionUuid);
        }
    }

    /**
     * The buttons and both page fields follow the grid's own page state, so call this after every
     * page change.
     */
    final void updateNavigation() {

        if (this.imageGrid.hasNextPage())
            this.nextButton.setEnabled(true);
        else {
            this.nextButton.setEnabled(false);
        }

        if (this.imageGrid.hasPreviousPage())
            this.previousButton.setEnabled(true);
        else {
            this.previousButton.setEnabled(false);
        }

        this.currentPageField.setText(String.valueOf(this.imageGrid.getCurrentPage()));
        this.lastPageField.setText(String.valueOf(this.imageGrid.getFinalPage()));
    }

    /**
     * If nothing is selected, a status message asks the user to select a line. Otherwise each
     * selected value is removed from the model by equality.
     */
    private void removeSelectedAnnotations() {
        DefaultListModel model = (DefaultListModel) this.annotationList.getModel();

        Object[] values = this.annotationList.getSelectedValues();
        if (values != null) {
            if (values.length == 0)
                this.statusBar.setText(this.bundle.getString("Select_a_line_before_trying_to_remove_it."), 1);
            else
                for (int i = 0; i < values.length; i++)
                    model.removeElement(values[i]);
        }
    }

    /**
     * When the value combo is enabled, it is filled for the selected attribute; when disabled, it
     * is emptied.
     */
    private void updateRestrictedValues() {
        if (this.restrictedValueCombo.isEnabled())
            this.restrictedValueCombo.setAttribute(this.attributeCombo.getSelectedItem());
        else
            this.restrictedValueCombo.removeAllItems();
    }

    /**
     * Converts the selected restricted item into an index value through the attribute. When the
     * client value is not 0, a value that OntologyCheckHelper does not accept is rejected with a
     * status message and no line is added.
     */
    private void addAnnotation() {
        ItfOntologyAttribute attr = (ItfOntologyAttribute) this.attributeCombo.getSelectedItem();
        OntologyDefinedValueIndex value = (OntologyDefinedValueIndex) attr.getValue(this.restrictedValueCombo.getSelectedItem());

        if (SystemConfig.getInstance(this.sessionUuid).getClient() != 0) {
            if (!OntologyCheckHelper.containsValue(attr, value, this.sessionUuid)) {
                this.statusBar.setText(this.bundle.getString("No_Atlas_Result"));
                return;
            }
        }

        addAnnotationFromAttribute(attr, value);
    }

    /**
     * The concept is the attribute's parent. A duplicate line, as decided by isNewAnnotation,
     * shows a status message instead of being added.
     */
    public void addAnnotationFromAttribute(ItfOntologyAttribute attr, OntologyDefinedValueIndex value) {
        ItfOntologyConcept concept = attr.getParent();
        if (isNewAnnotation(concept, attr, value)) {
            Annotation anno = DataModelFactory.getModelFactory(this.sessionUuid).newAnnotation(null, concept, attr, value);
            ((DefaultListModel) this.annotationList.getModel()).addElement(anno);
        } else {
            this.statusBar.setText(this.bundle.getString("Attribute_Already_Added"), 1, 5000);
        }
    }

    /**
     * Chooses the composition combo for composition concepts and the non-numeric combo for
     * everything else, including a null concept, and hides the other one. The chosen combo is then
     * filled for the concept, the three set attributes are removed, and attributes OntologyHelper
     * marks as not valid are removed.
     */
    private void updateAttributes() {
        ItfOntologyConcept concept = (ItfOntologyConcept) this.conceptCombo.getSelectedItem();
        if (isCompositionConcept(concept)) {
            this.attributeCombo = this.compositionCombo;
            this.nonNumericAttributeCombo.setVisible(false);
            this.attributeCombo.setVisible(true);
            this.valueLabel.setEnabled(true);
            this.restrictedValueCombo.setEnabled(true);
        } else {
            this.attributeCombo = this.nonNumericAttributeCombo;
            this.compositionCombo.setVisible(false);
            this.attributeCombo.setVisible(true);
            this.valueLabel.setEnabled(true);
            this.restrictedValueCombo.setEnabled(true);
        }
        this.attributeCombo.setConcept(concept);
        filterAttributes(this.attributeCombo);

        List validAtributes = new ArrayList();

        for (int i = 0; i < this.attributeCombo.getItemCount(); i++) {
            validAtributes.add((ItfOntologyAttribute) this.attributeCombo.getItemAt(i));
        }
        List notValidatributes = OntologyHelper.getNotValidAttributesForConcept(validAtributes, concept);

        for (Object notValidatribute : notValidatributes) {
            ItfOntologyAttribute notValidAttribute = (ItfOntologyAttribute) notValidatribute;
            this.attributeCombo.removeItem(notValidAttribute);
        }
    }

    /**
     * Removes attributes named, or translated as, "Constituent set", "Pore set" or "Paragenetic
     * relation constituent set", ignoring case. Matches are collected first, because removing by
     * index inside the loop would skip the item after each removal.
     */
    private void filterAttributes(JComboBoxAttributes attributes) {
        List<ItfOntologyAttribute> removeList = new ArrayList();
        for (int i = 0; i < attributes.getItemCount(); i++) {
            ItfOntologyAttribute attribute = (ItfOntologyAttribute) attributes.getItemAt(i);

            if (attribute.getName().equalsIgnoreCase("Constituent set") || attribute.isTranslation("Constituent set")) {
                removeList.add(attribute);
            } else if (attribute.getName().equalsIgnoreCase("Pore set") || attribute.isTranslation("Pore set")) {
                removeList.add(attribute);
            } else if (attribute.getName().equalsIgnoreCase("Paragenetic relation constituent set") || attribute.isTranslation("Paragenetic relation constituent set")) {
                removeList.add(attribute);
            }
        }

        for (ItfOntologyAttribute removeAttr : removeList) {
            attributes.removeItem(removeAttr);
        }
    }

    /**
     * Compares the concept name, ignoring case, with the localized names of the three composition
     * concepts, so the result depends on the bundle's locale. A null concept gives false.
     */
    private boolean isCompositionConcept(ItfOntologyConcept concept) {
        if (concept == null) {
            return false;
        }
        String conceptName = concept.getName();
        if ((conceptName.equalsIgnoreCase(this.bundle.getString("Primary_Composition"))) || (conceptName.equalsIgnoreCase(this.bundle.getString("Diagenetic_Composition"))) || (conceptName.equalsIgnoreCase(this.bundle.getString("Pore_Composition")))) {
            return true;
        }

        return false;
    }

    /**
     * showProgress and showResults are the only methods here that switch between the results view
     * and the picture view.
     */
    public void showProgress() {
        this.splitPane.setVisible(false);
        this.photoViewPanel.setVisible(true);
    }

    public void showResults() {
        this.splitPane.setVisible(true);
        this.photoViewPanel.setVisible(false);
    }

    /**
     * True when the picture sits after position 0 in the current result list.
     */
    public boolean hasPreviousPicture(Picture picture) {
        if ((this.pictures != null) && (this.pictures.indexOf(picture) > 0)) {
            return true;
        }
        return false;
    }

    /**
     * True when indexOf gives a position below the last one. For example, in a list of 4 pictures,
     * position 3 gives false.
     */
    public boolean hasNextPicture(Picture picture) {
        if ((this.pictures != null) && (this.pictures.indexOf(picture) < this.pictures.size() - 1)) {
            return true;
        }
        return false;
    }

    /**
     * Loads the neighbour at indexOf minus 1 only after hasPreviousPicture has approved it.
     */
    public void showPreviousPicture(Picture picture) {
        if (hasPreviousPicture(picture)) {
            loadPicture(this.pictures.get(this.pictures.indexOf(picture) - 1));
        }
    }

    public void showNextPicture(Picture picture) {
        if (hasNextPicture(picture)) {
            loadPicture(this.pictures.get(this.pictures.indexOf(picture) + 1));
        }
    }

    /**
     * Loading runs through a TimedOperationLauncher labelled "Loading_data", as search does.
     */
    public void loadPicture(Picture picture) {
        TimedOperationLauncher launcher = new PictureImageLoader(this, this, picture);
        launcher.setOperation(this.bundle.getString("Loading_data"));
        launcher.start();
    }

    /**
     * Returns -1 for a picture not in the list, but 0 when the list is null.
     */
    public int indexOfPicture(Picture picture) {
        if (this.pictures != null) {
            return this.pictures.indexOf(picture);
        }
        return 0;
    }

    public int pictureCount() {
        if (this.pictures != null) {
            return this.pictures.size();
        }
        return 0;
    }

    /**
     * Selects the first combo entry whose index equals the saved rock type; otherwise it falls
     * back to the first entry. For example, with entries [1, 3] and a saved type of 5, entry 1 is
     * selected. An empty combo is left unchanged.
     */
    private void selectRockType(Integer rockType) {
        boolean rockTypeSeted = false;
        OntologyDefinedValueIndex firstIndex = null;

        for (int i = 0; i < this.rockTypeCombo.getItemCount(); i++) {
            OntologyDefinedValueIndex index = (OntologyDefinedValueIndex) this.rockTypeCombo.getItemAt(i);
            if (i == 0) {
                firstIndex = index;
            }
            if (index.getIndex().equals(rockType)) {
                this.rockTypeCombo.setSelectedItem(index);
                rockTypeSeted = true;
                break;
            }
        }
        if ((!rockTypeSeted) && (firstIndex != null))
            this.rockTypeCombo.setSelectedItem(firstIndex);
    }
}
