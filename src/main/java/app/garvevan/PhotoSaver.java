package app.garvevan;

import com.ixtedor.common.config.defaultimpl.SystemConfigImpl;
import com.ixtedor.common.exception.ExceptionHandler;
import com.ixtedor.common.exception.GenericException;
import com.ixtedor.common.exception.SessionException;
import com.ixtedor.common.io.FileHelper;
import com.ixtedor.common.io.IxtedorFile;
import com.ixtedor.common.swing.TimedOperationLauncher;
import com.ixtedor.docbase.ws.WSProcessException;
import com.ixtedor.filebase.ws.model.IFileGUIDVersion;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.data.IControllerGarveVanPicture;
import com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO;
import com.ixtedor.geo.model.datamodel.IPictureFileBase;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.awt.Window;
import java.io.IOException;

/**
 * Saves the current photo in the background: updates it when it has an ID, otherwise creates it
 * from currentPhotoFile, then makes sure its image and thumbnail are loaded.
 */
class PhotoSaver extends TimedOperationLauncher {
    final GarveVanFrame frame;
    PhotoSaver(GarveVanFrame frame, Window w) {
        super(w);
        this.frame=frame;
    }

    @Override
    public Object construct() {
        try {
            IControllerGarveVanPicture garvevanPictureController =
                    ControllerFactory.getInstance().getControllerGarveVanPicture(frame.session.getOwner(), frame.sessionID);
            // saves or updates the photo
            frame.currentPhoto.setShapes(frame.getShapeModels());
            // The shapes are copied onto the photo beforehand, so both branches save them.
            if (frame.currentPhoto.getPictureID() != null) {
                // specific code for simple client version
                final boolean clientZero = (SystemConfigImpl.getInstance(frame.sessionID).getClient()==0);
                // With client setting 0 an existing photo is first marked unpublished, so saving
                // an edit withdraws its publication before the update.
                if (clientZero) {
                    // the selected photo is not published
                    frame.setCurrentPhoto(garvevanPictureController.setPhotoPublished(frame.currentPhoto, false));
                }
                // the selected photo exists in the back-end
                frame.setCurrentPhoto(garvevanPictureController.updatePhoto(frame.currentPhoto));
            }else{
                // With no ID and no file nothing is inserted, and the code goes straight on to
                // loading images for the current photo.
                if(frame.currentPhotoFile != null) {
                	// the selected photo doesn't exist in the back-end (isn't previously saved)
                    // creates a new byte image and adds to the current photo
                    IxtedorFile imageFile = new IxtedorFile(
                        FileHelper.getPrefix(frame.currentPhotoFile),
                        FileHelper.getSuffix(frame.currentPhotoFile),
                        FileHelper.getByteArrayFromFile(frame.currentPhotoFile));
                    // inserts the new photo in the back-end
                    IFileGUIDVersion [] fileVersions = null;
                    // With client setting 0 the file is first inserted in the file service;
                    // fileVersions must then hold at least two entries, whose GUIDs at indexes 0
                    // and 1 go to createNewPhoto.
                    Picture newPhoto = null;
                    // creates the new photo to add
                    // specific code for simple client version
                    final boolean clientZero = (SystemConfig.getInstance(frame.sessionID).getClient()==0);
                    if (clientZero) {
                        fileVersions = frame.fileBaseHelper.insertGarveVanPictureWithoutAnnotations(frame.currentPhotoFile,
                                GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN,
                                frame.currentPhotoFile.getName(), imageFile.getPrefix(),
                                null, null);
                        // sets the p-64 base files returned by web service in the model object
                        newPhoto = garvevanPictureController.createNewPhoto(frame.currentPhoto, imageFile, null,
                            fileVersions[0].getGUID(), fileVersions[1].getGUID(),
                            GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN);
                    }
                    else {
                        // sets the null values for p-64 base files
                        newPhoto = garvevanPictureController.createNewPhoto(frame.currentPhoto, imageFile, null,
                            null, null,
                            GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN);
                    }

                    // If adding fails after the files were inserted, the four stored files are
                    // deleted, so none stays behind without a photo record.
                    try {
                        frame.setCurrentPhoto(garvevanPictureController.addPhoto(newPhoto));
                    } catch(GenericException e) {
                        // a error in the insert process, destroys the files in p-64 service
                        if (SystemConfig.getInstance(frame.sessionID).getClient()==0) {
                            // In this mode createNewPhoto must return an IPictureFileBase, or this
                            // cast fails.
                            IPictureFileBase pictureFileBase = (IPictureFileBase) newPhoto;
                            frame.fileBaseHelper.deleteFile(pictureFileBase.getPictureGUID(),
                                    pictureFileBase.getPictureFileVersion());
                            frame.fileBaseHelper.deleteFile(pictureFileBase.getThumbnailGUID(),
                                    pictureFileBase.getThumbnailFileVersion());
                            frame.fileBaseHelper.deleteFile(pictureFileBase.getPictureViewerGUID(),
                                    pictureFileBase.getPictureViewerFileVersion());
                            frame.fileBaseHelper.deleteFile(pictureFileBase.getThumbnailViewerGUID(),
                                    pictureFileBase.getThumbnailViewerFileVersion());
                        }
                        // propagates the error
                        WSProcessException.process(frame.sessionID, e, frame, frame.rsbMsgs.getString("Error_saving_photo"));
                        // Returns early, so the title, approved status and save flag are left
                        // unchanged.
                        return null;
                    }
                }
            }
            // Only missing icons are loaded, so an image already present is kept.
            if(frame.currentPhoto.getPictureImageIcon() == null)
                // loads the image view in the model photo object
                garvevanPictureController.loadPhotoImage(frame.currentPhoto, GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN);
            if(frame.currentPhoto.getThumbnailImageIcon() == null)
                // loads the thumbnail view in the model photo object
                garvevanPictureController.loadPhotoThumbnail(frame.currentPhoto, GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN);
        } catch (IOException e) {
            WSProcessException.process(frame.sessionID, new GenericException(e.getMessage(), e), frame, frame.rsbMsgs.getString("Error_saving_photo"));
            return null;
        } catch (GenericException e) {
            WSProcessException.process(frame.sessionID, e, frame, frame.rsbMsgs.getString("Error_saving_photo"));
            return null;
        } catch (SessionException e) {
            ExceptionHandler.process(e, null, e.getMessage());
            return null;
        } catch (Exception e){
            WSProcessException.process(frame.sessionID, new GenericException(e.getMessage(), e), frame, frame.rsbMsgs.getString("Error_saving_photo"));
            return null;
        }
        frame.refreshTitle();
        frame.refreshApprovedStatus();
        // Reached only after a successful save.
        frame.setNecessaryToSave(false);
        return null;
    }
}
