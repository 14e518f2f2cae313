/*
 * Builds a Swing window in which the user picks a directory of XML files, starts an import through
 * a PhotoImporter, and reads the results in a log panel below. The constructor depends on the
 * client's current session: it reads the localized bundle, gets the session, lays out the
 * components, and, when the configured client value is 0, sets up the file-service endpoint and
 * runs the login check, closing or exiting on failure. Each control is given a listener object
 * built with this frame, and the package-private handle methods carry out the browse, import, exit
 * and window-close actions. Every way of closing goes through closeWindow, which either kills the
 * server session and exits the process or only disposes this frame, depending on exitOnClose.
 */
package app.garvevan;

import com.ixtedor.common.exception.ExceptionHandler;
import com.ixtedor.common.exception.GenericException;
import com.ixtedor.common.exception.SessionException;
import com.ixtedor.common.security.ItfSession;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.common.security.impl.AuthManagerFactoryImpl;
import com.ixtedor.common.swing.DirectoryChooser;
import com.ixtedor.docbase.ws.WSProcessException;
import com.ixtedor.filebase.ws.config.EndpointHelper;
import com.ixtedor.filebase.ws.controller.FileServiceController;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.security.auth.login.LoginException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.xml.bind.JAXBException;

public class ImportFrame extends JFrame {

	/**
	 * Localized source of every label, title, message and mnemonic; it must be set before
	 * initComponents runs, because that method reads it.
	 */
	private final ResourceBundle bundle;
	/**
	 * Stays null when PhotoImporter could not be created, and the constructor then leaves the
	 * Import button disabled.
	 */
	private PhotoImporter importer;
	/**
	 * Decides whether closeWindow ends the process or only disposes this frame.
	 */
	private boolean exitOnClose = true;

	// LOGIN
	private UUID sessionUUID = SessionManagement.getInstance().getClientCurrentSessionUUID();
	/**
	 * Session of the logged-in user; its owner's username is handed to the endpoint configuration.
	 */
	private ItfSession session;

	/**
	 * Creates the import frame. If <code>exitOnClose</code> is true the frame exits the application on close.
	 * 
	 * @param exitOnClose true if the system must exit on close, otherwise false
	 */
	public ImportFrame(boolean exitOnClose) {

		// sessionUUID is already set at this point, because field initializers run before the
		// constructor body.
		this.bundle = LocaleBundleProvider.getInstance(sessionUUID).getBundle();

		// LOGIN
		session = AuthManagerFactoryImpl.getInstance(sessionUUID)
				.newAuthManager(sessionUUID)
				.getSession();

		// Must run before importButton.setEnabled at the end of the constructor, because that call
		// needs the button this method creates.
		initComponents();

		// Endpoint setup and the login check happen only when the configured client value is 0;
		// for any other value the frame opens without a file service.
		if (SystemConfig.getInstance(sessionUUID).getClient() == 0) {
			try {
				EndpointHelper.setUsername(session.getOwner().getUsername());
				EndpointHelper.configureEndpointBaseAddress(sessionUUID);
				fileService = FileServiceController.getInstance(sessionUUID);
				fileService.canLoginGarveVanEditor();
			} catch (JAXBException e) {
				JOptionPane.showMessageDialog(this, e.getMessage(),
						this.bundle.getString("Information"),
						JOptionPane.ERROR_MESSAGE);
				// exitOnClose has not yet been taken from the argument and still holds its initial
				// true, so here and in the LoginException branch closeWindow kills the server
				// session and exits the application.
				closeWindow();
			} catch (LoginException e) {
				JOptionPane.showMessageDialog(this, e.getMessage(),
						this.bundle.getString("Information"),
						JOptionPane.ERROR_MESSAGE);
				closeWindow();
			} catch (GenericException e) {
				// A GenericException shows the error, kills the server session and ends the
				// process, whatever exitOnClose is.
				WSProcessException.process(sessionUUID, e, this, this.bundle.getString("Error_Login"));
				killServerSession();
				System.exit(0);
			}
		}

		this.exitOnClose = exitOnClose;

		setIconImage(new ImageIcon(getClass().getResource("/media/imgs/rv16.gif")).getImage());
		setSize(640, 480);
		// pack() sizes the frame from the layout's preferred sizes, and
		// setLocationRelativeTo(null) centres it on the screen.
		pack();
		setLocationRelativeTo(null);

		// If PhotoImporter cannot be created, the error is reported, importer stays null and the
		// Import button is switched off.
		try {
			this.importer = new PhotoImporter();
		} catch (SessionException e) {
			ExceptionHandler.process(e, this, e.getMessage());
		} catch (GenericException e) {
			WSProcessException.process(sessionUUID, e, this, e.getMessage());
		}
		this.importButton.setEnabled(this.importer != null);
	}

	/**
	 * Asks the security controller to kill the session only when the configuration reports a data
	 * source server; otherwise it does nothing.
	 */
	private void killServerSession() {
		if (SystemConfig.getInstance(sessionUUID).hasDataSourceServer()) {
			ControllerFactory.getInstance().getControllerSecurity(sessionUUID).killSession(sessionUUID);
		}
	}

	/**
	 * Passing true disables the Import button and passing false enables it again.
	 */
	public void setImporting(boolean importing) {
		this.importButton.setEnabled(!importing);
	}

	/**
	 * Log the received message to GUI.
	 * 
	 * @param message message string
	 */
	public void logMessage(String message) {
		this.logPanel.appendResult(message);
	}

	/**
	 * Close the main window, only exiting the system if the initial option is set to.
	 */
	private void closeWindow() {
		// The server session is killed only on the exit path; with exitOnClose false the frame is
		// disposed and the session is left alone.
		if (exitOnClose) {
			// LOGOUT
			killServerSession();
			System.exit(0);
		}
		dispose();
	}

	/**
	 * Starts importing the XML files of the selected directory.
	 */
	private void importPhotos() {
		// The field cannot be edited and is filled only by browseDirectory, so a blank value means
		// no directory has been chosen yet.
		if (this.directoryField.getText().trim().equals("")) {
			this.logPanel.statusBar.setText(this.bundle.getString("XML_Directory_Not_Informed"), 1, 4000);
			return;
		}

		// Results from the previous run are cleared first; startImport then receives the field's
		// text untrimmed, together with a new ImportProgressListener built with this frame.
		this.logPanel.clearResults();
		this.importer.startImport(new ImportProgressListener(this), this.directoryField.getText());
	}

	public PhotoImporter getImporter() {
		return this.importer;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		// Every component is created before any is configured, so that the layouts built below can
		// refer to all of them.
		this.importPanel = new javax.swing.JPanel();
		this.directoryLabel = new javax.swing.JLabel();
		this.directoryField = new javax.swing.JTextField();
		this.openDirButton = new javax.swing.JButton();
		this.importButton = new javax.swing.JButton();
		this.logPanel = new ResultsPanel();
		this.menuBar = new javax.swing.JMenuBar();
		this.fileMenu = new javax.swing.JMenu();
		this.exitMenuItem = new javax.swing.JMenuItem();

		// Swing neither hides nor disposes the frame on close; that is left to
		// ImportFrameCloseListener.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle(this.bundle.getString("App_Title")); // NOI18N
		addWindowListener(new ImportFrameCloseListener(this));

		this.importPanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder(this.bundle.getString("Import_Config"))); // NOI18N
		// A minimum height of 90 keeps the configuration panel from collapsing when the frame is
		// made small.
		this.importPanel.setMinimumSize(new java.awt.Dimension(0, 90));

		this.directoryLabel.setText(this.bundle.getString("XML_Files_Directory")); // NOI18N

		// Not editable, so a path can only come from the directory chooser.
		this.directoryField.setEditable(false);
		this.directoryField.setBorder(javax.swing.BorderFactory.createLineBorder(SystemColor.activeCaption));
		this.directoryField.setMinimumSize(new java.awt.Dimension(11, 20));
		this.directoryField.setPreferredSize(new java.awt.Dimension(11, 20));

		this.openDirButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Open24.gif"))); // NOI18N
		this.openDirButton.setMaximumSize(new java.awt.Dimension(45, 26));
		this.openDirButton.setMinimumSize(new java.awt.Dimension(45, 26));
		this.openDirButton.setPreferredSize(new java.awt.Dimension(45, 26));
		this.openDirButton.addActionListener(new BrowseButtonListener(this));

		this.importButton.setText(this.bundle.getString("Import")); // NOI18N
		this.importButton.setMaximumSize(new java.awt.Dimension(85, 26));
		this.importButton.setMinimumSize(new java.awt.Dimension(85, 26));
		this.importButton.setPreferredSize(new java.awt.Dimension(85, 26));
		this.importButton.addActionListener(new ImportButtonListener(this));

		org.jdesktop.layout.GroupLayout importPanelLayout = new org.jdesktop.layout.GroupLayout(this.importPanel);
		this.importPanel.setLayout(importPanelLayout);
		// Horizontally the directory field stretches (preferred width 575, no maximum) beside an
		// open button fixed at 33 wide, and the Import button is right-aligned beneath them.
		importPanelLayout.setHorizontalGroup(importPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(importPanelLayout.createSequentialGroup().addContainerGap()
						.add(importPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(this.directoryLabel)
								.add(org.jdesktop.layout.GroupLayout.TRAILING, importPanelLayout.createSequentialGroup()
										.add(this.directoryField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 575, Short.MAX_VALUE)
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
										.add(this.openDirButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 33, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
								.add(org.jdesktop.layout.GroupLayout.TRAILING, this.importButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));
		// Vertically the label, then the field and open button aligned on one baseline, then the
		// Import button stack at their preferred heights, and the bottom gap takes any extra
		// space.
		importPanelLayout.setVerticalGroup(importPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(importPanelLayout.createSequentialGroup().add(this.directoryLabel)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(importPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
								.add(this.openDirButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(this.directoryField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(this.importButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// The mnemonic is the first character of the localized string.
		this.fileMenu.setMnemonic(this.bundle.getString("FileMnemonic").charAt(
				0));
		this.fileMenu.setText(this.bundle.getString("File")); // NOI18N

		this.exitMenuItem.setMnemonic(this.bundle.getString("ExitMnemonic").charAt(
				0));
		this.exitMenuItem.setText(this.bundle.getString("Exit")); // NOI18N
		this.exitMenuItem.addActionListener(new ExitMenuListener(this));
		this.fileMenu.add(this.exitMenuItem);

		this.menuBar.add(this.fileMenu);

		setJMenuBar(this.menuBar);

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The import panel spans the full width at the top at its preferred height; the log panel
		// fills the rest, preferring 650 by 315 and growing without limit.
		layout.setHorizontalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(this.importPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.add(this.logPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 650, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(layout.createSequentialGroup().add(this.importPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(this.logPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 315, Short.MAX_VALUE)));

		pack();
	}

	// Variables declaration - do not modify
	private JButton openDirButton;
	private JButton importButton;
	private ResultsPanel logPanel;
	private JLabel directoryLabel;
	private JMenuItem exitMenuItem;
	private JMenuBar menuBar;
	private JMenu fileMenu;
	private JPanel importPanel;
	private JTextField directoryField;

	private FileServiceController fileService;

	// End of variables declaration

	/**
	 * Lets the user choose the directory of the XML files.
	 */
	void browseDirectory(ActionEvent evt) {

		DirectoryChooser directoryDialog = new DirectoryChooser();
		// Only an approved choice changes anything; cancelling leaves the field as it was.
		if (directoryDialog.showDialog(this, this.bundle.getString("Select")) == JFileChooser.APPROVE_OPTION) {

			// A missing directory is reported in the log panel's status, and the field keeps its
			// earlier value.
			if (!directoryDialog.selectedDirectoryExists()) {
				this.logPanel.setStatus(this.bundle.getString("Folder_doesn't_exist."), false);
				return;
			}

			String selectedDirectory = directoryDialog.getSelectedDirectory();
			this.directoryField.setText(selectedDirectory);
		}
	}

	/**
	 * Handles import button click event.
	 * 
	 * @param evt ActionEvent generated by button click
	 */
	final void handleImport(ActionEvent evt) {
		importPhotos();
	}

	/**
	 * Handles exit button click event.
	 * 
	 * @param evt ActionEvent generated by button click
	 */
	final void handleExit(ActionEvent evt) {
		// The menu's Exit and the window's close event both end up in closeWindow.
		closeWindow();
	}

	/**
	 * Handles main window closing event.
	 * 
	 * @param evt WindowEvent generated by window closing
	 */
	void handleWindowClosing(WindowEvent evt) {
		closeWindow();
	}
}
