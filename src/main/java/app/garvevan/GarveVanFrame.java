/*
 * Main window of the photo annotation editor, built on ImageEditorGUI. The constructor validates
 * the session, enforces CAL limits, prepares the file service when the client code is 0, loads the
 * ontology, wires the picture view and preferences, and then maximizes the window; a
 * GenericException or other exception during setup ends the process. Photos enter either from the
 * server through LoadPhotoDialog or from disk through openImageFile. Both reset the view with
 * clearData, set currentPhoto and clear the dirty flag. Save, publish and XML export are handed to
 * TimedOperationLauncher subclasses. Actions that replace, remove, export, publish or close the
 * photo first call checkSave and stop when it returns false. The client code decides whether
 * publish, export and thin-section selection are offered.
 */
package app.garvevan;

import com.ixtedor.common.exception.ExceptionHandler;
import com.ixtedor.common.exception.GenericException;
import com.ixtedor.common.exception.SessionException;
import com.ixtedor.common.image.ImageFileView;
import com.ixtedor.common.image.ImageFilter;
import com.ixtedor.common.image.ImageHelper;
import com.ixtedor.common.image.ImagePreview;
import com.ixtedor.common.io.FileHelper;
import com.ixtedor.common.ontology.IOntologyLoader;
import com.ixtedor.common.security.ItfSessionUser;
import com.ixtedor.common.security.impl.AuthManagerFactoryImpl;
import com.ixtedor.common.swing.SplashScreen;
import com.ixtedor.common.swing.TimedOperationLauncher;
import com.ixtedor.common.swing.filechooser.DirectoryChooser;
import com.ixtedor.common.swing.filechooser.InteligentFileChooser;
import com.ixtedor.docbase.ws.WSProcessException;
import com.ixtedor.filebase.ws.config.EndpointHelper;
import com.ixtedor.filebase.ws.controller.FileServiceController;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.data.IControllerThinIdentification;
import com.ixtedor.geo.model.datamodel.AnnotatedShape;
import com.ixtedor.geo.model.datamodel.Annotation;
import com.ixtedor.geo.model.datamodel.DataModelFactory;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.geo.model.datamodel.Thin;
import com.ixtedor.geo.model.datamodel.ThinIdentification;
import com.ixtedor.geo.model.datamodel.defaultimpl.AnnotatedPicture;
import com.ixtedor.geo.model.datamodel.defaultimpl.CommonModelFactoryImpl;
import com.ixtedor.geo.util.WSFileBaseHelper;
import com.ixtedor.gui.image.annotationeditor.ImageAnnotationEditorPreferences;
import com.ixtedor.gui.image.annotationeditor.ImageEditorGUI;
import com.ixtedor.gui.image.annotationeditor.PictureViewListener;
import com.ixtedor.gui.image.editor.PictureShapesPreferences;
import com.ixtedor.gui.image.editor.PictureView;
import com.ixtedor.gui.image.editor.PointController;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Iterator;

import javax.help.CSH;
import javax.security.auth.login.LoginException;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.bind.JAXBException;

import org.springframework.remoting.RemoteAccessException;

/**
 * Frame da aplicação GarveVan
 * Esta janela possui a apresentação da foto selecionada com uma barra de scroll,
 * uma barra de status e controles para este componente.
 */
public class GarveVanFrame extends ImageEditorGUI {

    private SplashScreen splashScreen = new SplashScreen();
    private InteligentFileChooser fileChooser;
    ValidatedSession session;
    private FileServiceController fileService;

    private IControllerThinIdentification thinIdentificationController;

    // Used for file base helper
    WSFileBaseHelper fileBaseHelper = null;


    /**
     * Field initializers run after the ImageEditorGUI constructor, so this reads sessionID as that
     * constructor left it.
     */
    private final DataModelFactory modelFactory = DataModelFactory.getModelFactory(sessionID);

    /**
     * Creates a new GarveVanFrame
     */
    public GarveVanFrame() {

        // This runs before the try block, so a failure here leaves the constructor directly and
        // never reaches the exit handlers below.
        session = (ValidatedSession) AuthManagerFactoryImpl.getInstance(
                sessionID)
                .newAuthManager(sessionID).getSession();

        try {
            // If this throws a GenericException, the handler at the end reports it as a login
            // error, kills the server session and exits with status 0.
            session.canEvaluateAPP();

            if (SystemConfig.getInstance(sessionID).isCALProtected()) {
                // With no free CAL, the user is told, the server session is killed and the process
                // exits before any window is built.
                if (!ControllerFactory.getInstance().getControllerSecurity(sessionID).isFreeCAL()) {
                    JOptionPane.showMessageDialog(this,
                            rsbMsgs.getString("All_CALs_In_Use"),
                            rsbMsgs.getString("Information"),
                            JOptionPane.ERROR_MESSAGE);
                    killServerSession();
                    System.exit(0);
                }
                // The monitor is started only when CALs are protected and a free one was
                // available.
                new CalUsageMonitor(this).start();
            }

            // Only client code 0 gets a thin identification controller and file service;
            // openImageFile asks for a thin section only under the same code, so the controller is
            // never needed elsewhere.
            if (SystemConfig.getInstance(sessionID).getClient() == 0) {
                this.thinIdentificationController = ControllerFactory.getInstance().getControllerThinIdentification(null, sessionID);

                // Sets username for file server authorization
                EndpointHelper.setUsername(session.getOwner()
                        .getUsername());

                // Configures URI to access the file database server
                EndpointHelper.configureEndpointBaseAddress(sessionID);

                // Create a helper for file databases operations
                fileBaseHelper = new WSFileBaseHelper(sessionID);
                // Failing either step shows the message and calls close(), which ends the process
                // only when checkSave passes and the frame is standalone; otherwise construction
                // carries on.
                try {
                    this.fileService = FileServiceController.getInstance(sessionID);

                    // Checks if has acess to GarveVanEditor
                    fileService.canLoginGarveVanEditor();
                }
                catch (JAXBException e1) {
                    JOptionPane.showMessageDialog(this,
                            e1.getMessage(),
                            this.rsbMsgs.getString("Information"),
                            JOptionPane.ERROR_MESSAGE);
                    close();
                }
                catch (LoginException e1) {
                    JOptionPane.showMessageDialog(this,
                            e1.getMessage(),
                            this.rsbMsgs.getString("Information"),
                            JOptionPane.ERROR_MESSAGE);
                    close();
                }
            }
            // Splash progress climbs through 10, 20, 50, 60, 70, 80 and 100 as setup advances.
            splashScreen.setBarValue(10);

            splashScreen.setBanner(new ImageIcon(this.getClass().getResource("/media/imgs/garvevanIxtedor.png")));
            splashScreen.setVisible(true);

            // Minimum size defined for application
            this.setMinimumSize(new Dimension(1024, 800));

            this.setPreferredSize(new Dimension(1024, 800));

            splashScreen.setBarValue(20);

            IOntologyLoader loader = ControllerFactory.getInstance().getOntologyLoader(sessionID);

            // Only a remote access failure is tolerated here: it is printed and the frame keeps
            // building. Any other exception reaches the general handler and exits with status 1.
            try {
                loader.loadOntology();
            }
            catch (RemoteAccessException ex) {
                ex.printStackTrace();
            }

            // XML export is hidden for client code 0 and shown otherwise; initCustom later
            // disables it for evaluation versions.
            if (SystemConfig.getInstance(sessionID).getClient() == 0) {
                this.mniExportXML.setVisible(false);
                this.jSeparator3.setVisible(false);
            }
            else {
                this.mniExportXML.setVisible(true);
                this.jSeparator3.setVisible(true);
            }
            // Application icon
            setIconImage(new ImageIcon(this.getClass().getResource(
                    "/media/imgs/rv16.gif")).getImage());

            splashScreen.setBarValue(50);

            // Definir um modelo vazio
            lstSubtitles.setModel(new DefaultListModel());

            // Definir a barra de status
            getContentPane().add(statusBar, BorderLayout.SOUTH);

            // Definir o ícone do botão de seleção
            btnSelection.setIcon(new ImageIcon(this.getClass().getResource(
                    "/com/ixtedor/common/image/media/icon_selection.gif")));

            splashScreen.setBarValue(60);

            // Definir objectos graficos
            ptcPointControl = new PointController();
            // The view, point controller and listener share one PictureViewListener that receives
            // click, motion and wheel events from the same panel.
            pnlView = new PictureView(scpImage, ptcPointControl);

            // Definir ouvintes de mouse
            pvlListener = new PictureViewListener(this, ptcPointControl);
            pnlView.addMouseListener(pvlListener);
            pnlView.addMouseMotionListener(pvlListener);
            pnlView.addMouseWheelListener(pvlListener);

            splashScreen.setBarValue(70);

            // Nenhuma foto aberta
            setCurrentPhoto(null);

            // Ajustar o tamanho da janela
            pack();

            // Carrega as preferências das figuras
            prefs = PictureShapesPreferences.getInstance();

            splashScreen.setBarValue(80);
            editorPrefs = ImageAnnotationEditorPreferences.getInstance();

            // Definir o help on line
            initHelp();

            // Carrega as preferências do usuário
            loadUserPreferences();

            // Executa um metodo para inicialização customizada
            initCustom();

            // Limpa os dados
            clearData();
            splashScreen.setBarValue(100);

            this.setSize(new Dimension(1000, 740));
            this.setPreferredSize(new Dimension(1000, 740));

            // The maximized state overrides the sizes set just above once the frame is shown.
            this.setExtendedState(JFrame.MAXIMIZED_BOTH);

        }

        catch (GenericException e) {
            // A GenericException from setup ends the process with status 0 after the server
            // session is killed.
            WSProcessException.process(sessionID, e, this,
                    rsbMsgs.getString("Error_Login"));
            killServerSession();
            System.exit(0);
        }
        catch (Exception e) {
            // Any other setup failure exits with status 1.
            e.printStackTrace();
            killServerSession();
            System.exit(1);
        }
        finally {
            // System.exit does not return, so this block is reached only when setup completes, and
            // the splash screen is then hidden and released.
            splashScreen.setVisible(false);
            splashScreen = null;
        }

    }

    private void killServerSession() {
        // Without a data source server there is no remote session to kill, so the call is skipped.
        if (SystemConfig.getInstance(sessionID).hasDataSourceServer()) {
            ControllerFactory.getInstance().getControllerSecurity(sessionID)
                    .killSession(sessionID);

        }

    }

    /**
     * Fecha a aplicação. Quando executada de forma independente, libera a CAL e a sessão e encerra o processo.
     */
    public boolean close() {
        // A declined save prompt keeps the application open and returns false.
        if (!checkSave()) {
            return false;
        }

        if (bolStandalone) {
            // A failure to release the CAL is reported but does not stop the shutdown.
            if (SystemConfig.getInstance(sessionID).isCALProtected()) {
                // Releases the CAL in use
                try {
                    ControllerFactory.getInstance().getControllerSecurity(sessionID).unassignCAL();

                }
                catch (GenericException e) {
                    ExceptionHandler.process(e, this);
                }
            }
            killServerSession();
            // In standalone mode the process ends here, so true is returned only when the frame is
            // embedded and merely hidden.
            System.exit(0);
        }
        else {
            this.setVisible(false);
        }

        return true;
    }

    /**
     * Método para execução de código customizado. Este metodo é executado
     * durante a construção do frame.
     */
    protected void initCustom() {

        // Publish controls start hidden and are shown only for client code 0 when the session user
        // is a mediator; if the role check fails, they stay hidden.
        this.mniPublish.setVisible(false);
        this.sepPublish.setVisible(false);
        this.btnPublish.setVisible(false);

        if (SystemConfig.getInstance(sessionID).getClient() == 0) {

            try {
                if (this.session.isRockEditorMediator()) {

                    this.mniPublish.setVisible(true);
                    this.sepPublish.setVisible(true);
                    this.btnPublish.setVisible(true);

                }
            }
            catch (GenericException e) {
                ExceptionHandler.process(e, null, e.getMessage());
            }
            catch (SessionException e) {
                ExceptionHandler.process(e, null, e.getMessage());
            }

        }

        // Evaluation versions keep the export and remove items visible but disabled.
        if (SystemConfig.getInstance(sessionID).getSystemVersion().isEval()) {
            // Disables export and remove functions
            this.mniExportXML.setEnabled(false);
            mniRemove.setEnabled(false);

        }

        this.validate();
    }

    /**
     * Publishes the photo
     */
    protected void publishAction() {
        // Unsaved changes must be resolved before the user is asked to confirm publishing.
        if (!checkSave()) {
            return;
        }

        int answer = JOptionPane.showConfirmDialog(this,
                rsbMsgs.
                        getString("Publish_confirmation"),
                rsbMsgs.getString("Confirm_Title"), JOptionPane.YES_NO_OPTION);

        if (answer == JOptionPane.YES_OPTION) {
            this.publishData();
        }
    }

    /**
     * Publishes the current photo in a background operation.
     */
    private void publishData() {
        // The frame is passed as both arguments of the publisher.
        TimedOperationLauncher publisher = new PhotoPublisher(this, this);
        publisher.setOperation(rsbMsgs.getString("Saving_data"));
        publisher.start();
    }

    /**
     * Initializes the help system
     */
    protected void initHelp() {

        CSH.setHelpIDString(this, "top");

        HelpManager.enableHelpOnButton(overviewHelpMenuItem,
                "GarveVanOverview");
        HelpManager.enableHelpKey(this.getRootPane(), "GarveVanOverview");
    }

    public boolean load() {
        return true;
    }

    /**
     * Exports all data as XML to a folder selected by the user.
     */
    protected void exportAllToXML() {

        // Export stops when the user declines to save pending changes.
        if (!checkSave()) {
            return;
        }
        DirectoryChooser chooser = new DirectoryChooser();
        int choice = chooser.showDialog(this, rsbMsgs.getString("Select"));
        if (choice == JFileChooser.APPROVE_OPTION) {
            // A missing or unwritable folder is reported on the status bar and no export starts.
            if (!chooser.selectedDirectoryExists()) {
                statusBar.setText(rsbMsgs.getString("Folder_doesn't_exist."), 1, 5000);
                return;
            }
            if (!chooser.canWriteInSelectedDirectory()) {
                statusBar.setText(rsbMsgs.getString("The_isn't_permission_to_write_in_the_folder."),
                        1, 5000);
                return;
            }

            String fileName = chooser.getSelectedDirectory();
            // The selected folder path goes to the exporter, which runs under the "Exporting_data"
            // label.
            TimedOperationLauncher exporter = new XmlExportLauncher(this,
                    this, fileName);
            exporter.setOperation(rsbMsgs.getString("Exporting_data"));
            exporter.start();
        }

    }

    /**
     * Shows the log viewer frame
     */
    protected void logAction() {
        // Change the cursor to wait one
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Opens the log viewer on the event thread
        SwingUtilities.invokeLater(new LogViewerOpener(this, this));
    }

    /**
     * Mostrar uma janela com informações sobre a aplicação
     */
    protected void showAboutFrame() {
        AboutDialog dlgAbout = new AboutDialog(this, true);
        dlgAbout.setVisible(true);

    }

    /**
     * Mostra uma janela com o preview da foto e suas legendas.
     */
    public void showSubtitlePreview() {
        // Grava as figuras desta descrição
        currentPhoto.setShapes(getShapeModels());

        PhotoPreviewDialog dlgPreview = new PhotoPreviewDialog(this, true, currentPhoto);
        dlgPreview.setVisible(true);

    }

    /**
     * Abre a janela de remoção de fotos.
     */
    protected void removeAnnotatedPhoto() {

        // Checks if the current photo is saved
        if (!checkSave()) {
            return;
        }

        // The current photo is cleared before the dialog opens, so it is closed whether or not the
        // user removes anything.
        clearData();

        try {
            PictureRemoveDialog dlgPictureRemove = new PictureRemoveDialog(this,
                    rsbMsgs.getString("Remove"), true);
            dlgPictureRemove.setVisible(true);

        }
        catch (GenericException e) {
            WSProcessException.process(sessionID, e, this,
                    rsbMsgs.getString("Error_removing_photo_data"));
            // On a server error the frame is left with no current photo.
            setCurrentPhoto(null);

        }
        catch (SessionException e) {
            ExceptionHandler.process(e, null, e.getMessage());
        }
    }

    /**
     * Abre uma janela de dialogo para seleção dos códigos das fotos.
     */
    protected void loadAnnotatedPhoto() {

        // Checks if the current photo is saved
        if (!checkSave()) {
            return;
        }

        try {
            // The dialog is modal, so setVisible blocks until it is disposed; a null photo
            // afterwards means the user cancelled or nothing was loaded.
            LoadPhotoDialog dlgLoadPhoto = new LoadPhotoDialog(this, rsbMsgs.getString("Load"), true);
            dlgLoadPhoto.setVisible(true);

            // Checks if the user selected a photo
            if (dlgLoadPhoto.getPhoto() != null) {
                // Clear screen and shows only the selected photo
                this.clearData();

                // Order matters: data is cleared first, then the photo is set, and only then are
                // its publish state, general annotations, view, subtitles and rock class derived
                // from it.
                setCurrentPhoto(dlgLoadPhoto.getPhoto());

                this.refreshApprovedStatus();

                // Adds the general annotation
                generalAnnotation = new AnnotatedPicture(
                        this.currentPhoto.getPictureID(), sessionID);
                // The general annotations are kept in a separate AnnotatedPicture tied to the
                // photo's ID.
                generalAnnotation.setAnnotations(
                        currentPhoto.getGeneralAnnotation());

                // Shows the picture
                pnlView.setPicture(currentPhoto);

                // Updates the list
                updateSubtitles(currentPhoto);

                this.requestFocus();
                this.repaint();

                Integer rockClass = findRockClass(currentPhoto);
                this.setCurrentRockClass(rockClass);

            }

        }
        catch (GenericException e) {
            WSProcessException.process(sessionID, e, this,
                    rsbMsgs.getString("Error_loading_photo_data"));
            setCurrentPhoto(null);

        }
        catch (SessionException e) {
            ExceptionHandler.process(e, null, e.getMessage());
        }

        // Title and dirty flag are reset on every path, including cancel and errors.
        refreshTitle();
        setNecessaryToSave(false);
    }

    /**
     * Every annotation scanned must have a non-null ontology attribute. The general annotations
     * are scanned in order until a class other than null or 9 appears; classes [9, 4, 7] give 4.
     * Without one there, the shapes' annotations are scanned the same way.
     * Class 9 is never returned: a remaining 9 becomes null at the end.
     */
    private Integer findRockClass(Picture photo) {
        Integer rockClass = null;

        // Rock Class is detected based on general annotations; class 9 is skipped
        if (photo.getGeneralAnnotation() != null) {
            Iterator it = photo.getGeneralAnnotation().iterator();

            // The loop keeps reading while the class is null or 9, so it stops at the first other
            // class.
            while (it.hasNext() && ((rockClass == null) || rockClass.equals(9))) {
                Annotation a = (Annotation) it.next();

                rockClass = a.getOntoAttribute().getRockClass();
            }

        }

        // If rock class wasn't specified in general annotations, try to find
        // rock class in shapes' annotations
        if ((rockClass == null) && (photo.getShapes() != null)) {

            // Shapes are scanned only when the general annotations gave null. If they ended on 9,
            // for example general classes [9], the shapes are skipped and the result becomes null.
            for (Iterator i_shape = photo.getShapes().iterator();
                 i_shape.hasNext() && ((rockClass == null) || rockClass.equals(9)); ) {
                AnnotatedShape shape = (AnnotatedShape) i_shape.next();

                // The inner loop does not test the outer condition, so a later annotation
                // overwrites an earlier one: a shape with classes [9, null] leaves null and the
                // next shape is scanned.
                for (Iterator i_annotation = shape.getAnnotations().iterator();
                     i_annotation.hasNext(); ) {
                    Annotation a = (Annotation) i_annotation.next();

                    rockClass = a.getOntoAttribute().getRockClass();

                    if ((rockClass != null) && !rockClass.equals(9)) {
                        // The break only leaves the inner loop; the outer condition then fails
                        // because the class is neither null nor 9.
                        break;
                    }

                }

            }

        }

        if ((rockClass != null) &&
                rockClass.equals(9)) {
            rockClass = null;
        }

        return rockClass;

    }

    /**
     * Sets the approved status for the current description.
     * If the current photo isn't published and the user is a mediator,
     * publishing is enabled.
     */
    protected void refreshApprovedStatus() {

        // Publishing is disabled first and re-enabled only for an unpublished photo under client
        // code 0 when the user is a mediator.
        mniPublish.setEnabled(false);
        btnPublish.setEnabled(false);

        if (currentPhoto != null) {

            // Mediator user can publish the photo

            if (!currentPhoto.isPublished()) {
                // The waiting label is shown for any unpublished photo, whatever the client code.
                this.lblWaitingApprove.setText(this.rsbMsgs.getString("Waiting_publish"));

                if (SystemConfig.getInstance(sessionID).getClient()
                        == 0) {

                    try {
                        if (this.session.isRockEditorMediator()) {

                            mniPublish.setEnabled(true);
                            btnPublish.setEnabled(true);

                        }
                    }
                    catch (GenericException e) {
                        ExceptionHandler.process(e, null, e.getMessage());
                    }
                    catch (SessionException e) {
                        ExceptionHandler.process(e, null, e.getMessage());
                    }

                }

            }
            else {
                this.lblWaitingApprove.setText("");
            }

        }
        else {
            this.lblWaitingApprove.setText("");
        }
        this.validate();

    }

    /**
     * Abrir uma imagem a partir de um arquivo.
     */
    public void openImageFile() {

        if (!checkSave()) {
            return;
        }
        try {
            // An invalid session reports the evaluation limit, with %1 replaced by the configured
            // maximum number of photos, and opens nothing.
            if (!session.isValid()) {
                JOptionPane.
                        showMessageDialog(this,
                                rsbMsgs.
                                        getString(
                                                "Evaluation_MaxDescriptionLimit").
                                        replaceAll(
                                                "%1",
                                                Integer.
                                                        toString(
                                                                SystemConfig.
                                                                        getInstance(sessionID).
                                                                        getSystemVersion().
                                                                        getMaxAmountPhotosToAnnotate())),
                                rsbMsgs.getString("Information"), JOptionPane.ERROR_MESSAGE);
                return;
            }

        }
        catch (SessionException e3) {
            ExceptionHandler.process(e3, this, e3.getMessage());
            return;
        }
        catch (GenericException e5) {
            WSProcessException.process(sessionID, e5, this,
                    e5.getMessage());
            return;
        }

        Thin thin = null;

        // Asks for the thin section
        if (SystemConfig.getInstance(sessionID).getClient() == 0) {

            ThinSelectionDialog dlgThinCode = new ThinSelectionDialog(this,
                    this.statusBar, true);
            dlgThinCode.setVisible(true);

            // OK with no thin selected aborts; IGNORE goes on without a thin; CANCEL or any other
            // result aborts. Other client codes skip the dialog and keep thin null.
            switch (dlgThinCode.getResult()) {
                case OK:
                    thin = dlgThinCode.getSelectedThin();
                    if (thin == null) {
                        return;
                    }
                    break;
                case IGNORE:
                    thin = null;
                    break;
                case CANCEL:
                    return;
                default:
                    return;
            }

        }

        // Creates the file chooser on first use
        if (fileChooser == null) {
            // The chooser is built once and reused, accepting only single image files through the
            // image filter.
            fileChooser = new InteligentFileChooser();
            fileChooser.addChoosableFileFilter(new ImageFilter());
            fileChooser.setAcceptAllFileFilterUsed(false);
            fileChooser.setFileView(new ImageFileView());
            fileChooser.setAccessory(new ImagePreview(fileChooser));
            fileChooser.setMultiSelectionEnabled(false);
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

            fileChooser.setSelectedFiles(null);
        }

        int response = fileChooser.showDialog(this,
                this.rsbMsgs.getString("Attach"));

        if (response == JFileChooser.APPROVE_OPTION) {
            try {
                // Gets the file
                File file = fileChooser.getSelectedFile();

                if (!file.exists()) {
                    throw new FileNotFoundException();
                }

                // Only codes other than 0 are capped at 2097152 bytes (2 × 1024 × 1024). A
                // 3000000-byte file is refused under code 2 but accepted under code 0, and a
                // refused file leaves the current photo untouched.
                if ((SystemConfig.getInstance(sessionID).getClient() != 0)
                        && (file.length() > 2097152L)) {
                    JOptionPane.
                            showMessageDialog(this,
                                    rsbMsgs.getString("Maximum_image_size_exceeded").
                                            replace(
                                                    "%1",
                                                    "2097152 bytes"),
                                    rsbMsgs.getString("Error"), JOptionPane.ERROR_MESSAGE);
                }
                else {
                    // Clear all data
                    this.clearData();

                    // The previous photo is cleared only after the file passes the checks.
                    currentPhotoFile = file;


                    repaint();

                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    // Creates an empty picture
                    String pictureName = currentPhotoFile.getName().substring(0,
                            currentPhotoFile.getName().lastIndexOf("."));
                    String suffix = FileHelper.getSuffix(currentPhotoFile);

                    // The picture starts with a null ID.
                    setCurrentPhoto(modelFactory.newPicture(null, pictureName, suffix, false, false, sessionID));

                    // Generates the icon
                    try (FileInputStream fisPictureFile = new FileInputStream(
                            currentPhotoFile)) {

                        currentPhoto.setPictureImageIcon(
                                ImageHelper.getImageIcon(fisPictureFile));
                    }

                    // Creates the identification
                    currentPhoto.setIdentification(
                            modelFactory.newPictureIdentification(
                                    sessionID, currentPhoto.getPictureID()));

                    ItfSessionUser user = AuthManagerFactoryImpl.getInstance(
                            this.sessionID).newAuthManager(sessionID).getSession().getOwner();

                    // Sets the author and mediator
                    if (SystemConfig.getInstance(sessionID).getClient() ==
                            0) {
                        currentPhoto.getIdentification().setAuthor(CommonModelFactoryImpl.
                                getModelFactory().
                                newDataUser((String) user.getID(),
                                        user.getUsername()));

                    }
                    else if (SystemConfig.getInstance(sessionID).getClient() ==
                            2) {
                        currentPhoto.getIdentification().setAuthor(
                                CommonModelFactoryImpl.
                                getModelFactory().
                                newDataUser(-1.0, "SYSTEM"));
                        currentPhoto.getIdentification().setMediator(currentPhoto.getIdentification().getAuthor());

                    }
                    else {
                        currentPhoto.getIdentification().setAuthor(CommonModelFactoryImpl.
                                getModelFactory().
                                newDataUser(-1.0, user.getUsername()));
                        currentPhoto.getIdentification().setMediator(currentPhoto.getIdentification().getAuthor());
                    }

                    // Copies the thin section identification into the photo identification
                    if (thin != null) {

                        ThinIdentification identification = null;
                        // A failed lookup is reported and the photo keeps its own identification.
                        try {
                            identification = this.thinIdentificationController.getThinIdentification(thin);
                            currentPhoto.getIdentification().setBasin(identification.getBasin());
                            currentPhoto.getIdentification().setCountry(identification.getCountry());
                            // The photo's depth is taken from the thin identification's base
                            // value.
                            currentPhoto.getIdentification().setDepth(identification.getBase());
                            currentPhoto.getIdentification().setField(identification.getField());
                            currentPhoto.getIdentification().setOrigin(identification.getOrigin());
                            currentPhoto.getIdentification().setPetrobrasThinSection(true);
                            currentPhoto.getIdentification().setPlace(identification.getPlace());
                            currentPhoto.getIdentification().setState(identification.getState());
                            currentPhoto.getIdentification().setUnit(identification.getUnit());
                            currentPhoto.getIdentification().setThinID(thin.getThinID());
                        }
                        catch (RemoteAccessException e2) {
                            ExceptionHandler.process(e2, this);
                        }

                    }

                    // Shows the photo
                    pnlView.setPicture(currentPhoto);
                }
            }

            catch (FileNotFoundException e) {

                // The missing file is detected before clearData, so the previous photo stays
                // shown.
                JOptionPane.showMessageDialog(this,
                        rsbMsgs.getString("FileNotFound"),
                        rsbMsgs.getString("Error_reading_file"),
                        JOptionPane.ERROR_MESSAGE);
            }
            catch (Exception e2) {
                // The half-built photo is dropped.
                ExceptionHandler.process(e2, this, rsbMsgs.getString("Error_reading_file"));
                this.clearData();
            }

            finally {
                // The cursor is restored and the view repainted whether the file loaded, was
                // refused or failed.
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                repaint();
            }

        }

        // Clearing the selection makes the next open start without a preselected file.
        fileChooser.setSelectedFile(null);

        // These run even when the chooser was cancelled, so the dirty flag is cleared on that path
        // too.
        refreshTitle();
        setNecessaryToSave(false);
    }

    public void refreshTitle() {
        // Atualizar a barra de titulo
        if ((currentPhoto != null) && (currentPhoto.
                getPictureID() != null)) {
            setTitle(SystemConfig.getInstance(sessionID).
                    getAppTitle() +
                    " - " + currentPhoto.getDescription());

        }
        else {
            setTitle(SystemConfig.getInstance(sessionID).
                    getAppTitle());
        }
    }

    /**
     * Attempt to save the photo. Should be called only if there is a photo open.
     */
    public void saveAnnotatedPhoto() {
        // Without an open photo there is nothing to save and the call does nothing.
        if (this.currentPhoto == null) {
            return;
        }
        try {
            // Saves the photo in a background operation
            TimedOperationLauncher saver = new PhotoSaver(this, this);
            saver.setOperation(rsbMsgs.getString("Saving_data"));
            saver.start();

        }
        catch (Exception e) {
            // Any failure to start the saver is wrapped in a GenericException so it is reported as
            // a photo save error.
            WSProcessException.process(sessionID,
                    new GenericException(e.getMessage(), e), this, rsbMsgs.getString("Error_saving_photo"));
        }

    }

}
