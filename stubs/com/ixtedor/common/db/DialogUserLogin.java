// Replaces part of the maker's framework (com.ixtedor.common.db): the modal login dialog with the user, the password and the database settings.
package com.ixtedor.common.db;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import com.ixtedor.common.i18n.I18NProviderCommon;
import com.ixtedor.common.security.SessionManagement;

/**
 * Modal dialog asking for the user and the password, with the settings of the data and the
 * knowledge database behind the options button. OK runs okAction (the subclass logs in and sets
 * bCanLogin); Cancel and the window's close button leave bCanLogin false. login() tells the result
 * after the dialog closed.
 * <p>
 * The constructor only builds the widgets: the subclass calls customInit, which fills them from
 * connp, once its own fields are set.
 */
public class DialogUserLogin extends JDialog {

	private static final long serialVersionUID = 1L;

	/** The application's message bundle. */
	protected static ResourceBundle rsbMsgs = loadBundle();

	/** The current client session. */
	protected UUID sessionID = SessionManagement.getInstance().getClientCurrentSessionUUID();

	/** The connection settings edited by the dialog. */
	protected DBConnectionParams connp;

	/** True while the widgets are being filled, so the DBMS combos do not reset the settings. */
	protected boolean isLoading = true;

	/** Set by okAction when the login succeeded. */
	protected boolean bCanLogin = false;

	protected JLabel lblBanner = new JLabel();
	protected JTextField txtUser = new JTextField(15);
	protected JPasswordField passPassword = new JPasswordField(15);
	protected JButton btnOK = new JButton();
	protected JButton btnCancel = new JButton();
	protected JButton btnDBOptions = new JButton();
	protected JPanel pnlDBOptions = new JPanel(new GridBagLayout());

	protected JComboBox comboDBMSData = new JComboBox();
	protected JTextField txtHostData = new JTextField(12);
	protected JTextField txtPortData = new JTextField(6);
	protected JTextField txtDBNameData = new JTextField(12);
	protected JTextField txtUserData = new JTextField(12);
	protected JPasswordField passData = new JPasswordField(12);

	protected JComboBox comboDBMSKnow = new JComboBox();
	protected JTextField txtHostKnow = new JTextField(12);
	protected JTextField txtPortKnow = new JTextField(6);
	protected JTextField txtDBNameKnow = new JTextField(12);
	protected JTextField txtUserKnow = new JTextField(12);
	protected JPasswordField passKnow = new JPasswordField(12);

	private final JLabel lblUser = new JLabel();
	private final JLabel lblPassword = new JLabel();

	public DialogUserLogin(Frame parent, DBConnectionParams connParam) {
		super(parent, true);
		rsbMsgs = loadBundle();
		this.connp = connParam;
		initComponents();
	}

	private static ResourceBundle loadBundle() {
		try {
			return I18NProviderCommon.getInstance().getBundle();
		}
		catch (RuntimeException e) {
			return rsbMsgs;
		}
	}

	/**
	 * The bundle text of key, or english when there is no bundle or no such key.
	 */
	protected static String text(String key, String english) {
		return I18NProviderCommon.text(key, english);
	}

	private void initComponents() {
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancelAction();
			}
		});
		setResizable(false);

		JPanel main = new JPanel(new GridBagLayout());
		main.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(3, 3, 3, 3);
		c.anchor = GridBagConstraints.WEST;

		lblBanner.setHorizontalAlignment(SwingConstants.CENTER);
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		main.add(lblBanner, c);

		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.gridy = 1;
		main.add(lblUser, c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		main.add(txtUser, c);
		c.gridx = 0;
		c.gridy = 2;
		c.fill = GridBagConstraints.NONE;
		main.add(lblPassword, c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		main.add(passPassword, c);

		buildDBOptions();
		pnlDBOptions.setVisible(false);
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.BOTH;
		main.add(pnlDBOptions, c);

		JPanel buttons = new JPanel();
		buttons.add(btnDBOptions);
		buttons.add(btnOK);
		buttons.add(btnCancel);
		c.gridy = 4;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		main.add(buttons, c);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(main, BorderLayout.CENTER);

		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okAction();
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelAction();
			}
		});
		btnDBOptions.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pnlDBOptions.setVisible(!pnlDBOptions.isVisible());
				pack();
			}
		});
		comboDBMSData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dbmsChanged(true);
			}
		});
		comboDBMSKnow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dbmsChanged(false);
			}
		});
		getRootPane().setDefaultButton(btnOK);
		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelAction();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		setTexts();
		pack();
	}

	private void buildDBOptions() {
		pnlDBOptions.setBorder(BorderFactory.createEtchedBorder());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 3, 2, 3);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridy = 0;
		c.gridx = 1;
		pnlDBOptions.add(new JLabel(text("Data_Source", "Data")), c);
		c.gridx = 2;
		pnlDBOptions.add(new JLabel(text("Knowledge_Source", "Knowledge")), c);
		addRow(1, text("DBMS", "DBMS"), comboDBMSData, comboDBMSKnow);
		addRow(2, text("Host", "Host"), txtHostData, txtHostKnow);
		addRow(3, text("Port", "Port"), txtPortData, txtPortKnow);
		addRow(4, text("Database", "Database"), txtDBNameData, txtDBNameKnow);
		addRow(5, text("User", "User"), txtUserData, txtUserKnow);
		addRow(6, text("Password", "Password"), passData, passKnow);
	}

	private void addRow(int row, String label, JComponent data, JComponent know) {
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 3, 2, 3);
		c.anchor = GridBagConstraints.WEST;
		c.gridy = row;
		c.gridx = 0;
		pnlDBOptions.add(new JLabel(label), c);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.gridx = 1;
		pnlDBOptions.add(data, c);
		c.gridx = 2;
		pnlDBOptions.add(know, c);
	}

	private void setTexts() {
		setTitle(text("Login", "Login"));
		lblUser.setText(text("User", "User") + ":");
		lblPassword.setText(text("Password", "Password") + ":");
		btnOK.setText(text("Ok", "OK"));
		btnCancel.setText(text("Cancel", "Cancel"));
		btnDBOptions.setText(text("Database_Options", "Database options") + "...");
	}

	/**
	 * Sets the window icon and the banner shown above the user field.
	 */
	public void setImageIcons(Image windowIcon, ImageIcon banner) {
		if (windowIcon != null) {
			setIconImage(windowIcon);
		}
		lblBanner.setIcon(banner);
		pack();
	}

	/**
	 * Fills the DBMS combos and the database fields from connp. Subclasses extend it and call it.
	 */
	protected void customInit() {
		boolean loading = isLoading;
		isLoading = true;
		try {
			DefaultComboBoxModel data = new DefaultComboBoxModel();
			DefaultComboBoxModel know = new DefaultComboBoxModel();
			for (int i = 0; DBType.getDatabaseName(i) != null; i++) {
				data.addElement(DBType.getDatabaseName(i));
				know.addElement(DBType.getDatabaseName(i));
			}
			comboDBMSData.setModel(data);
			comboDBMSKnow.setModel(know);
			if (connp != null) {
				fillFields(connp.getDataParam(), comboDBMSData, txtHostData, txtPortData, txtDBNameData, txtUserData, passData);
				fillFields(connp.getKnowParam(), comboDBMSKnow, txtHostKnow, txtPortKnow, txtDBNameKnow, txtUserKnow, passKnow);
			}
			setTexts();
			pack();
		}
		finally {
			isLoading = loading;
		}
	}

	private static void fillFields(DBParametersStruct p, JComboBox combo, JTextField host, JTextField port,
			JTextField dbName, JTextField user, JPasswordField pass) {
		if (p == null) {
			return;
		}
		combo.setSelectedItem(DBType.getDatabaseName(p.getDBMS()));
		host.setText(nvl(p.getHost()));
		port.setText(nvl(p.getPort()));
		dbName.setText(nvl(p.getDBName()));
		user.setText(nvl(p.getUser()));
		pass.setText(nvl(p.getPassword()));
	}

	private static String nvl(String s) {
		return (s == null) ? "" : s;
	}

	/**
	 * A DBMS chosen by the user resets that side to the DBMS's defaults.
	 */
	private void dbmsChanged(boolean dataSide) {
		if (isLoading || (connp == null)) {
			return;
		}
		JComboBox combo = dataSide ? comboDBMSData : comboDBMSKnow;
		int code = DBType.getDatabaseCode(combo.getSelectedItem());
		if (code < 0) {
			return;
		}
		isLoading = true;
		try {
			if (dataSide) {
				connp.setToDefaultData(code);
				fillFields(connp.getDataParam(), comboDBMSData, txtHostData, txtPortData, txtDBNameData, txtUserData, passData);
			}
			else {
				connp.setToDefaultKnow(code);
				fillFields(connp.getKnowParam(), comboDBMSKnow, txtHostKnow, txtPortKnow, txtDBNameKnow, txtUserKnow, passKnow);
			}
		}
		finally {
			isLoading = false;
		}
	}

	/**
	 * Shown centred on the screen (the application's parent frame is off screen).
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			setLocationRelativeTo(null);
		}
		super.setVisible(visible);
	}

	/**
	 * OK: the subclass checks the user and sets bCanLogin; this one accepts without a check.
	 */
	protected void okAction() {
		bCanLogin = true;
		dispose();
	}

	/**
	 * Cancel or window close: no login.
	 */
	protected void cancelAction() {
		bCanLogin = false;
		dispose();
	}

	/**
	 * Whether the user logged in (read after the dialog closed).
	 */
	public boolean login() {
		return bCanLogin;
	}
}
