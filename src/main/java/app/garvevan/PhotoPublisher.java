package app.garvevan;

class PhotoPublisher extends com.ixtedor.common.swing.TimedOperationLauncher {
    final GarveVanFrame frame;
    PhotoPublisher(GarveVanFrame frame, java.awt.Window w) {
        super(w);
        this.frame=frame;
    }

    @Override
    public Object construct() {
        // Publishes the current photo; on any failure the error is reported and the current photo
        // is left as it was.
        try {
            // sets the photo as published
            com.ixtedor.geo.controller.data.IControllerGarveVanPicture garvevanPictureController =
                    com.ixtedor.geo.controller.ControllerFactory.getInstance().getControllerGarveVanPicture(frame.session.getOwner(), frame.sessionID);
            // The controller returns the updated photo, which replaces the current one before the
            // approved status is redrawn from it.
            frame.setCurrentPhoto(garvevanPictureController.setPhotoPublished(frame.currentPhoto, true));
            frame.refreshApprovedStatus();
        } catch (com.ixtedor.common.exception.GenericException e) {
            com.ixtedor.docbase.ws.WSProcessException.process(frame.sessionID, e, frame, frame.rsbMsgs.getString("Error_saving_photo"));
        } catch (com.ixtedor.common.exception.SessionException e) {
            com.ixtedor.common.exception.ExceptionHandler.process(e, null, e.getMessage());
        }
        return null;
    }

}
