/*
 * Takes the user's credentials and, unless a data-source server is configured, the Data and Know
 * connection settings, then connects and authenticates. customInit decides whether the
 * database-options button shows and fills both DBMS combos. okAction copies the form into connp,
 * connects, and asks the session's auth manager to check the user. On success it sets bCanLogin
 * and disposes the dialog; on failure it shows the error and returns.
 */
package app.garvevan;

import com.ixtedor.common.db.DBType;
import com.ixtedor.common.db.DialogUserLogin;
import com.ixtedor.common.security.impl.AuthManagerFactoryImpl;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.awt.Cursor;
import java.awt.Frame;

import javax.security.auth.login.LoginException;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Login dialog of every program. When authentication is not needed it never shows and logs in at
 * once.
 */
public class LoginDialog extends DialogUserLogin {
    /**
     * Created after the superclass constructor returns, so it is set when this constructor calls
     * customInit.
     */
    private SystemConfig config = SystemConfig.getInstance(sessionID);

    public LoginDialog(Frame parent, DbConnectionConfig connParam) {
        super(parent, connParam);

        setImageIcons(new ImageIcon(getClass().getResource("/media/imgs/rv16.gif")).getImage(),
                      new ImageIcon(getClass().getResource("/media/imgs/garvevan.png")));

        customInit();
        // Cleared only after the icons and customInit have run.
        isLoading = false;
    }
    
    @Override
    protected void customInit() {
        // Version code 11 hides the options button and sets connp to its default 0, and a
        // data-source server also hides it; otherwise the button shows only when authentication is
        // needed.
        if (config.getSystemVersion().getVersionCode() == 11) {
            btnDBOptions.setVisible(false);
            connp.setToDefault(0);
        } else if (config.hasDataSourceServer()) {
            btnDBOptions.setVisible(false);
        } else if (config.isAuthNeeded()) {
            btnDBOptions.setVisible(true);
        } else {
            btnDBOptions.setVisible(false);
        }
        super.customInit();

        // Both combos list DatabaseSetup's DBMS names and select the names for the codes now in
        // connp, so after the version-11 branch they show the defaults just applied.
        comboDBMSData.setModel(new DefaultComboBoxModel<>(DatabaseSetup.dbmsNamesVector));
        comboDBMSKnow.setModel(new DefaultComboBoxModel<>(DatabaseSetup.dbmsNamesVector));
        comboDBMSData.setSelectedItem(DBType.getDatabaseName(connp.getDataParam().getDBMS()));
        comboDBMSKnow.setSelectedItem(DBType.getDatabaseName(connp.getKnowParam().getDBMS()));

        pack();
    }

    /**
     * When no authentication is needed, logs in automatically with the default account of the
     * settings (app.default.user, app.default.password) instead of showing the dialog.
     */
    @Override
    public void setVisible(boolean visible) {
        if (!config.isAuthNeeded()) {
            txtUser.setText(config.getPropertiesFile().getProperty("app.default.user"));
            txtUser.setEnabled(false);
            passPassword.setText(config.getPropertiesFile().getProperty("app.default.password"));
            passPassword.setEnabled(false);
            // Login runs at once and super.setVisible is never called, so the dialog does not
            // appear and the visible argument is ignored.
            okAction();
        } else {
            super.setVisible(visible);
        }
    }

    protected void okAction() {
        // With a data-source server the form's connection fields are ignored and connp is left as
        // it is; otherwise each side is first set from its selected DBMS code, then gets the typed
        // host, port, name, user and password.
        if (!config.hasDataSourceServer()) {
            connp.setToDefaultData(DBType.getDatabaseCode(comboDBMSData.getSelectedItem()));
            connp.setToDefaultKnow(DBType.getDatabaseCode(comboDBMSKnow.getSelectedItem()));
            connp.getDataParam().setHost(txtHostData.getText());
            connp.getKnowParam().setHost(txtHostKnow.getText());
            connp.getDataParam().setPort(txtPortData.getText());
            connp.getKnowParam().setPort(txtPortKnow.getText());
            connp.getDataParam().setDBName(txtDBNameData.getText());
            connp.getKnowParam().setDBName(txtDBNameKnow.getText());
            connp.getDataParam().setUser(txtUserData.getText());
            connp.getKnowParam().setUser(txtUserKnow.getText());
            connp.getDataParam().setPassword(new String(passData.getPassword()));
            connp.getKnowParam().setPassword(new String(passKnow.getPassword()));
        }
        try {
            // The wait cursor is reset in finally, both on success and on each error return.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (!config.hasDataSourceServer()) {
                DatabaseSetup.connectAll((DbConnectionConfig) connp, sessionID);
            }

            String user = txtUser.getText();
            // For client 0 the name is checked upper-cased, so "abc" is sent as "ABC".
            if (config.getClient() == 0) {
                user = user.toUpperCase();
            }
            // created for its side effects on the session's authentication setup
            new PhotoAuthManagerFactory(sessionID);
            AuthManagerFactoryImpl factory = AuthManagerFactoryImpl.getInstance(sessionID);
            // bCanLogin is set and the dialog disposed only when connecting and this check both
            // finish without an exception.
            factory.newAuthManager(sessionID).canLogin(user, new String(passPassword.getPassword()));

            bCanLogin = true;
            dispose();
        } catch (LoginException e) {
            // A refused login shows the exception message under the Information title; the early
            // return leaves bCanLogin unset and the dialog not disposed.
            JOptionPane.showMessageDialog(this, e.getMessage(), rsbMsgs.getString("Information"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        } catch (Exception e) {
            // Any other failure, including connection errors from connectAll, shows under the
            // database-error title.
            JOptionPane.showMessageDialog(this, e.getMessage(), rsbMsgs.getString("IntMsgConnection_ServerConn_DataBaseError"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * A visible but off-screen, zero-size frame owns the dialog; the result comes from login()
     * after setVisible returns, and the frame is disposed before returning.
     */
    public static boolean showLoginDialog(DbConnectionConfig connParam) {
        JFrame nullframe = new JFrame();
        nullframe.setTitle(rsbMsgs.getString("IXTEDOR"));
        nullframe.setIconImage(null);
        nullframe.setVisible(true);
        nullframe.setBounds(-1000, -1000, 0, 0);
        LoginDialog logDlg = new LoginDialog(nullframe, connParam);
        logDlg.setVisible(true);
        boolean bresult = logDlg.login();
        nullframe.dispose();
        return bresult;
    }
}
