package app.garvevan;

import com.ixtedor.common.io.IxtedorFile;
import com.ixtedor.geo.model.datamodel.Picture;

import java.io.IOException;

/**
 * Saves the current photo in the background: updates it when it has an ID, otherwise creates it
 * from currentPhotoFile, then makes sure its image and thumbnail are loaded.
 */
class PhotoSaver extends com.ixtedor.common.swing.TimedOperationLauncher {
    final GarveVanFrame frame;
    PhotoSaver(GarveVanFrame frame, java.awt.Window w) {
        super(w);
        this.frame=frame;
    }

    @Override
    public Object construct() {
        try {
            com.ixtedor.geo.controller.data.IControllerGarveVanPicture garvevanPictureController =
                    com.ixtedor.geo.controller.ControllerFactory.getInstance().getControllerGarveVanPicture(frame.session.getOwner(), frame.sessionID);
            // saves or updates the photo
            frame.currentPhoto.setShapes(frame.getShapeModels());
            // The shapes are copied onto the photo beforehand, so both branches save them.
            if (frame.currentPhoto.getPictureID() != null) {
                // specific code for simple client version
                final boolean client = (com.ixtedor.common.config.defaultimpl.SystemConfigImpl.getInstance(frame.sessionID).getClient()==0);
                // With client setting 0 an existing photo is first marked unpublished, so saving
                // an edit withdraws its publication before the update.
                if (client) {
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
                        com.ixtedor.common.io.FileHelper.getPrefix(frame.currentPhotoFile),
                        com.ixtedor.common.io.FileHelper.getSuffix(frame.currentPhotoFile),
                        com.ixtedor.common.io.FileHelper.getByteArrayFromFile(frame.currentPhotoFile));
                    // inserts the new photo in the back-end
                    com.ixtedor.filebase.ws.model.IFileGUIDVersion [] fileVersions = null;
                    // With client setting 0 the file is first inserted in the file service;
                    // fileVersions must then hold at least two entries, whose GUIDs at indexes 0
                    // and 1 go to createNewPhoto.
                    Picture createNewPhoto = null;
                    // creates the new photo to add
                    // specific code for simple client version
                    final boolean client = (com.ixtedor.rockatlas.config.SystemConfig.getInstance(frame.sessionID).getClient()==0);
                    if (client) {
                        fileVersions = frame.fileBaseHelper.insertGarveVanPictureWithoutAnnotations(frame.currentPhotoFile,
                                com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN,
                                frame.currentPhotoFile.getName(), imageFile.getPrefix(),
                                null, null);
                        // sets the p-64 base files returned by web service in the model object
                        createNewPhoto = garvevanPictureController.createNewPhoto(frame.currentPhoto, imageFile, null,
                            fileVersions[0].getGUID(), fileVersions[1].getGUID(),
                            com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN);
                    }
                    else {
                        // sets the null values for p-64 base files
                        createNewPhoto = garvevanPictureController.createNewPhoto(frame.currentPhoto, imageFile, null,
                            null, null,
                            com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN);
                    }

                    // If adding fails after the files were inserted, the four stored files are
                    // deleted, so none stays behind without a photo record.
                    try {
                        frame.setCurrentPhoto(garvevanPictureController.addPhoto(createNewPhoto));
                    } catch(com.ixtedor.common.exception.GenericException e) {
                        // a error in the insert process, destroys the files in p-64 service
                        if (com.ixtedor.rockatlas.config.SystemConfig.getInstance(frame.sessionID).getClient()==0) {
                            // In this mode createNewPhoto must return an IPictureFileBase, or this
                            // cast fails.
                            com.ixtedor.geo.model.datamodel.IPictureFileBase pictureFileBase = (com.ixtedor.geo.model.datamodel.IPictureFileBase) createNewPhoto;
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
                        com.ixtedor.docbase.ws.WSProcessException.process(frame.sessionID, e, frame, frame.rsbMsgs.getString("Error_saving_photo"));
                        // Returns early, so the title, approved status and save flag are left
                        // unchanged.
                        return null;
                    }
                }
            }
            // Only missing icons are loaded, so an image already present is kept.
            if(frame.currentPhoto.getPictureImageIcon() == null)
                // loads the image view in the model photo object
                garvevanPictureController.loadPhotoImage(frame.currentPhoto, com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN);
            if(frame.currentPhoto.getThumbnailImageIcon() == null)
                // loads the thumbnail view in the model photo object
                garvevanPictureController.loadPhotoThumbnail(frame.currentPhoto, com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN);
        } catch (IOException e) {
            com.ixtedor.docbase.ws.WSProcessException.process(frame.sessionID, new com.ixtedor.common.exception.GenericException(e.getMessage(), e), frame, frame.rsbMsgs.getString("Error_saving_photo"));
            return null;
        } catch (com.ixtedor.common.exception.GenericException e) {
            com.ixtedor.docbase.ws.WSProcessException.process(frame.sessionID, e, frame, frame.rsbMsgs.getString("Error_saving_photo"));
            return null;
        } catch (com.ixtedor.common.exception.SessionException e) {
            com.ixtedor.common.exception.ExceptionHandler.process(e, null, e.getMessage());
            return null;
        } catch (Exception e){
            com.ixtedor.docbase.ws.WSProcessException.process(frame.sessionID, new com.ixtedor.common.exception.GenericException(e.getMessage(), e), frame, frame.rsbMsgs.getString("Error_saving_photo"));
            return null;
        }
        frame.refreshTitle();
        frame.refreshApprovedStatus();
        // Reached only after a successful save.
        frame.setNecessaryToSave(false);
        return null;
    }
}
