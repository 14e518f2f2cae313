/*
 * Shows one picture in a vertical split: the image with a thumbnail grid above, an HTML info pane
 * below, and a toolbar with home, previous and next buttons plus index and photo-id labels.
 * Construction fetches the session and a picture controller for its owner, builds the components,
 * and attaches a renderer and selection listener to the grid. Navigation order is kept by the
 * owning viewer frame. showPicture loads data into a picture and records it as currentPicture, and
 * refreshInfo then pushes that picture into every visible part. The button listeners reach goHome,
 * goPrevious and goNext, which delegate to the frame.
 */
package app.garvevan;

import com.ixtedor.common.exception.ExceptionHandler;
import com.ixtedor.common.exception.GenericException;
import com.ixtedor.common.exception.SessionException;
import com.ixtedor.common.i18n.LocaleManager;
import com.ixtedor.common.security.ItfSession;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.common.security.impl.AuthManagerFactoryImpl;
import com.ixtedor.docbase.ws.WSProcessException;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.data.IControllerGarveVanPicture;
import com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.gui.image.PanImageGrid;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * View a photo image and information, along with navigation tools.
 */
public class PhotoViewPanel extends JPanel {
    /**
     * Assigned only by the one-argument constructor after this() has finished, so it is null
     * during construction and stays null with the no-argument constructor, while refreshInfo and
     * the go methods call into it.
     */
    GarveVanViewerFrame garveVan;
    
    /**
     * The picture last passed to showPicture, read by refreshInfo and the navigation methods; null
     * until the first showPicture.
     */
    Picture currentPicture = null;
    
    /**
     * Obtained once in the constructor for the session owner; stays null if that lookup throws.
     */
    private IControllerGarveVanPicture pictureController = null;
    private ItfSession session;
    /**
     * Client session UUID taken when the panel is created and used for every later session, config
     * and bundle lookup.
     */
    private UUID sessionId = SessionManagement.getInstance().getClientCurrentSessionUUID();
    /**
     * Initialised before the constructor body runs, so initComponents can already read tooltip
     * texts from it.
     */
    final ResourceBundle bundle = LocaleBundleProvider.getInstance(sessionId).getBundle();

    public PhotoViewPanel()
    {
        // The session is fetched first because its owner selects the picture controller below.
        session = AuthManagerFactoryImpl.getInstance(sessionId).newAuthManager(sessionId).getSession();
        initComponents();
        try {
            pictureController = ControllerFactory.getInstance().getControllerGarveVanPicture(session.getOwner(), sessionId);
        } catch (GenericException ge) {
            // garveVan is always null here, even when called from the one-argument constructor.
            WSProcessException.process(sessionId, ge, garveVan, bundle.getString("Error_loading_image"));
        } catch (SessionException ex) {
            ExceptionHandler.process(ex, garveVan, ex.getMessage());
        }

        // The HTML content type makes the markup built in refreshInfo render instead of showing as
        // plain text.
        infoPane.setContentType("text/html");

        currentPicture = null;

        thumbnailGrid.setCellRenderer(new PictureCellRenderer());
        // Selection changes on the grid's table go to a listener that holds this panel.
        thumbnailGrid.addSelectionListener(new PictureSelectionListener(this, thumbnailGrid.getTable()));

        // Moves the grid from the beside-image spot set in initComponents to the place the
        // filmstrip preference asks for.
        layoutThumbnails();
    }
    
    
    /**
     * Reads the filmstrip preference on every call; 0 puts the grid in a row under the image, and
     * any other value puts it in a column to the right. The grid is already a child of gridPanel,
     * so add removes it and re-adds it with the new constraints, and repeated calls leave a single
     * grid.
     */
    public void layoutThumbnails() {
        if (ViewerPreferences.getInstance().getFilmstripLocation() == 0) {
            // thumbnails in a row below the image
            thumbnailGrid.setScrollType(0);
            GridBagConstraints gridBagConstraints;
            
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            // Only horizontal weight, so the row stretches across but keeps its own height.
            gridBagConstraints.weightx = 1;
            gridPanel.add(thumbnailGrid, gridBagConstraints);
            
        } else {
            // thumbnails in a column beside the image
            thumbnailGrid.setScrollType(1);

            GridBagConstraints gridBagConstraints;
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.fill = GridBagConstraints.VERTICAL;
            gridBagConstraints.weighty = 1;
            gridPanel.add(thumbnailGrid, gridBagConstraints);
            
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Layout is redone before showing, so a preference changed since the last show takes
        // effect; it also runs when the panel is hidden.
        layoutThumbnails();
        super.setVisible(isVisible);
    }

    public PhotoViewPanel(GarveVanViewerFrame garveVan) {
        // this() does all the setup, so garveVan is still null while the constructor handles
        // controller errors.
        this();
        this.garveVan = garveVan;
    }

    /**
     * Pixel position of the divider between the image area and the info pane.
     */
    public int getDividerLocation()  {
        return splitPane.getDividerLocation();
    }

    public void setDividerLocation(int location) {
        splitPane.setDividerLocation(location);
    }
    
    /**
     * Only loads data and records the picture. The display changes only when refreshInfo runs.
     * currentPicture is replaced even if loading failed.
     */
    public void showPicture(Picture picture)  {
        // Drops the previous picture's image so only the current one keeps its image. If the same
        // picture is passed again, its icon is cleared here and reloaded below.
        if (currentPicture != null) {
            currentPicture.setPictureImageIcon(null);
        }
        
        try {
            // The image is fetched only when the picture has none yet.
            if (picture.getPictureImageIcon() == null) {
                pictureController.loadPhotoImage(picture, GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
            }
            
            // Identification data is loaded only when the configured client is not 0.
            if (SystemConfig.getInstance(sessionId).getClient() != 0) {
                pictureController.loadPhotoIdentification(picture, GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
            }
        } catch (GenericException ge) {
            // Load failures are reported, and the picture is still recorded below, possibly
            // without an image.
            WSProcessException.process(sessionId, ge, garveVan, bundle.getString("Error_loading_image"));
        } catch (SessionException ex) {
            ExceptionHandler.process(ex, null, ex.getMessage());
        }
        currentPicture = picture;
    }

    /**
     * Requires a prior showPicture and a non-null garveVan.
     */
    public void refreshInfo() {
        try {
            // If this fails, the label keeps its previous icon and the rest of the refresh still
            // runs.
            imageLabel.setIcon(currentPicture.getPictureImageIcon());
        } catch (GenericException ge) {
            WSProcessException.process(sessionId, ge, garveVan, bundle.getString("Error_loading_image"));
        } catch (SessionException ex) {
            ExceptionHandler.process(ex, null, ex.getMessage());
        }

        Map<Locale, String> subs = null;
        try {
            // Both subtitle maps are keyed by locale; only the entry for the configured default
            // locale is used.
            Map<Locale, String> ids = pictureController.generatePhotoIdentificationSubtitle(currentPicture);

            LocaleManager lm = SystemConfig.getInstance(sessionId).getLocaleManager();
            Locale lang = lm.getDefaultLocale();
            subs = pictureController.generatePhotoObservationSubtitle(currentPicture);
            String obs = subs.get(lang);
            // An observation subtitle that is just the opening tag counts as empty and adds
            // nothing; otherwise a line break separates it from the picture subtitle.
            if (obs.equals("<html>")) {
                obs = "";
            } else {
                obs = obs + "<br>"; // prepare to insert photo's subtitle
            }

            // Every opening tag in the identification gets a line break before it, so the
            // identification starts on its own line.
            String id = ids.get(lang).replaceAll("<html>", "<br><html>");
            StringBuilder temp = new StringBuilder(obs);
            temp.append(currentPicture.getSubtitle(lang));
            temp.append("<br>").append(id);
            // Only the first opening tag gets the font-size span, whichever part it comes from.
            // With font size 12, obs "<html>Quartz", subtitle "S" and id "<html>X", the text
            // becomes "<html><span style="font-size:12">Quartz<br>S<br><br><html>X".
            String infoText = temp.toString().replaceFirst("<html>",
                "<html><span style=\"font-size:"
                + ViewerPreferences.getInstance().getFontSize() + "\">");

            infoPane.setText(infoText);
        } catch (GenericException ge) {
            // On error the pane keeps its earlier text, and the labels below are still updated.
            WSProcessException.process(sessionId, ge, null, bundle.getString("Error_loading_photo_data"));
        } catch (SessionException ex) {
            ExceptionHandler.process(ex, null, ex.getMessage());
        }

        // set the photo id label.
        String photoDescription = currentPicture.getDescription();
        // The id is the text after the last '-' in the description, or the whole description when
        // there is no dash (index -1 plus 1 gives 0); for example "ABC-0042.jpg" gives "0042.jpg".
        String photoId = photoDescription.substring(photoDescription.lastIndexOf("-") + 1, 
                                                    photoDescription.length());
        // The part from the last '.' is cut unless the dot comes first, so "0042.jpg" becomes
        // "0042" while ".jpg" stays as it is.
        int chop = photoId.lastIndexOf('.');
        if (chop > 0) {
            photoId = photoId.substring(0, chop);
        }
        photoIdLabel.setText(bundle.getString("Photo_ID") + " " + photoId);

        // Each button is enabled from the frame's answer for the current picture.
        previousButton.setEnabled(garveVan.hasPreviousPicture(currentPicture));
        nextButton.setEnabled(garveVan.hasNextPicture(currentPicture));

        // The frame's index is 0-based, so %1 gets the index plus one and %2 gets the count; index
        // 2 of 10 pictures shows as 3 and 10.
        String indexText = bundle.getString("Photo_Index").replace("%1", String.valueOf(garveVan.indexOfPicture(currentPicture) + 1)).replace("%2", String.valueOf(garveVan.pictureCount()));
        indexLabel.setText(" " + indexText + " ");
        
        // Keeps the thumbnail selection on the picture now shown, and moves the caret to scroll
        // the info text back to its start.
        thumbnailGrid.setSelectedObject( currentPicture);
        infoPane.setCaretPosition(0);
    }

    /**
     * Replaces the grid's whole content and redraws it.
     */
    public void setThumbnails(List thumbnails)  {
        thumbnailGrid.setTableContent(thumbnails);
        thumbnailGrid.refreshTable();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        toolbarPanel = new JPanel();
        toolBar = new JToolBar();
        homeButton = new JButton();
        previousButton = new JButton();
        nextButton = new JButton();
        indexLabel = new JLabel();
        photoIdLabel = new JLabel();
        splitPane = new JSplitPane();
        gridPanel = new JPanel();
        imageScroll = new JScrollPane();
        imageLabel = new JLabel();
        thumbnailGrid = new PanImageGrid();
        infoPanel = new JPanel();
        infoScroll = new JScrollPane();
        infoPane = new JEditorPane();

        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setMargin(new Insets(1, 3, 1, 3));

        homeButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Home24.gif")));
        homeButton.setToolTipText(bundle.getString("Return"));
        homeButton.setFocusable(false);
        homeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        homeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        homeButton.addActionListener(new GoHomeListener(this));
        toolBar.add(homeButton);

        previousButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Back24.gif"))); 
        previousButton.setToolTipText(bundle.getString("Previous_Image"));
        previousButton.setFocusable(false);
        previousButton.setHorizontalTextPosition(SwingConstants.CENTER);
        previousButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        previousButton.addActionListener(new PreviousPictureListener(this));
        toolBar.add(previousButton);

        nextButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Forward24.gif")));
        nextButton.setToolTipText(bundle.getString("Next_Image"));
        nextButton.setFocusable(false);
        nextButton.setHorizontalTextPosition(SwingConstants.CENTER);
        nextButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        nextButton.addActionListener(new NextPictureListener(this));
        toolBar.add(nextButton);

        // Placeholder texts for both labels; refreshInfo replaces them with bundle text.
        indexLabel.setText("Photo X of Y");
        toolBar.add(indexLabel);

        photoIdLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        photoIdLabel.setText("Photo ID:");
        // The large maximum size lets the label take the toolbar's spare width, and trailing
        // alignment puts its text at the right end.
        photoIdLabel.setMaximumSize(new Dimension(5000, 5000));
        toolBar.add(photoIdLabel);

        GroupLayout toolbarPanelLayout = new GroupLayout(toolbarPanel);
        toolbarPanel.setLayout(toolbarPanelLayout);
        toolbarPanelLayout.setHorizontalGroup(toolbarPanelLayout.createParallelGroup(GroupLayout.LEADING).add(toolBar, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE));
        // The toolbar sits 5 pixels from the top with a fixed height of 42.
        toolbarPanelLayout.setVerticalGroup(toolbarPanelLayout.createParallelGroup(GroupLayout.LEADING).add(toolbarPanelLayout.createSequentialGroup().add(5, 5, 5).add(toolBar, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        splitPane.setDividerSize(8);
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 1.0 gives all extra height to the image area, so the info pane keeps
        // its size when the window grows.
        splitPane.setResizeWeight(1.0);
        splitPane.setOneTouchExpandable(true);
        gridPanel.setPreferredSize(new Dimension(100, 400));

        gridPanel.setLayout(new GridBagLayout());

        imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        imageScroll.setViewportView(imageLabel);
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // The image scroll takes all spare space in gridPanel in both directions.
        gridBagConstraints1.weighty = 1.0;
        gridPanel.add(imageScroll, gridBagConstraints1);

        // The grid is fixed at 210 by 170 pixels.
        thumbnailGrid.setMaximumSize((new Dimension(210, 170)));
        thumbnailGrid.setMinimumSize((new Dimension(210, 170)));
        thumbnailGrid.setPreferredSize((new Dimension(210, 170)));
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        // The grid sits beside the image for now; layoutThumbnails at the end of the constructor
        // may move it below.
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints2.weighty = 1.0;
        gridPanel.add(thumbnailGrid, gridBagConstraints2);

        splitPane.setTopComponent(gridPanel);

        // The info pane is at least 100 pixels high and prefers 200.
        infoPanel.setMinimumSize(new Dimension(0, 100));
        infoPanel.setPreferredSize(new Dimension(0, 200));
        infoPane.setEditable(false);
        infoScroll.setViewportView(infoPane);

        GroupLayout infoPanelLayout = new GroupLayout(infoPanel);
        infoPanel.setLayout(infoPanelLayout);
        infoPanelLayout.setHorizontalGroup(infoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(0, 408, Short.MAX_VALUE).add(infoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(infoScroll)));
        infoPanelLayout.setVerticalGroup(infoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(0, 100, Short.MAX_VALUE).add(infoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, infoScroll, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)));

        splitPane.setBottomComponent(infoPanel);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, toolbarPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.TRAILING, splitPane, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE));
        // The toolbar panel is fixed at 44 pixels high, and the split pane takes the remaining
        // height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(toolbarPanel, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(splitPane, GroupLayout.DEFAULT_SIZE, 432, Short.MAX_VALUE)));
    }

    void goHome(ActionEvent evt) {
        // Hands control to the frame's showResults.
        garveVan.showResults();
    }

    final void goPrevious(ActionEvent evt) {
        // Checked again here, so a click when there is no previous picture does nothing.
        if (garveVan.hasPreviousPicture(currentPicture)) {
            garveVan.showPreviousPicture(currentPicture);
        }
    }

    final void goNext(ActionEvent evt) {
        // Checked again here, so a click when there is no next picture does nothing.
        if (garveVan.hasNextPicture(currentPicture)) {
            garveVan.showNextPicture(currentPicture);
        }
    }

    private JButton homeButton;
    private JButton nextButton;
    private JButton previousButton;
    private JEditorPane infoPane;
    private JLabel imageLabel;
    private JLabel photoIdLabel;
    private JLabel indexLabel;
    PanImageGrid thumbnailGrid;
    private JPanel toolbarPanel;
    private JPanel gridPanel;
    private JPanel infoPanel;
    private JScrollPane imageScroll;
    private JScrollPane infoScroll;
    private JSplitPane splitPane;
    private JToolBar toolBar;

}
