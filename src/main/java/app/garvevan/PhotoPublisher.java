/*
 * Background operation, run through TimedOperationLauncher on the given window, that marks the
 * frame's current photo as published through the session owner's picture controller. It stores the
 * returned photo as current and refreshes the approved status.
 */
package app.garvevan;

import com.ixtedor.common.exception.ExceptionHandler;
import com.ixtedor.common.exception.GenericException;
import com.ixtedor.common.exception.SessionException;
import com.ixtedor.common.swing.TimedOperationLauncher;
import com.ixtedor.docbase.ws.WSProcessException;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.data.IControllerGarveVanPicture;

import java.awt.Window;

class PhotoPublisher extends TimedOperationLauncher {
    final GarveVanFrame frame;
    PhotoPublisher(GarveVanFrame frame, Window w) {
        super(w);
        this.frame=frame;
    }

    @Override
    public Object construct() {
        try {
            // sets the photo as published
            IControllerGarveVanPicture garvevanPictureController =
                    ControllerFactory.getInstance().getControllerGarveVanPicture(frame.session.getOwner(), frame.sessionID);
            frame.setCurrentPhoto(garvevanPictureController.setPhotoPublished(frame.currentPhoto, true));
            frame.refreshApprovedStatus();
        } catch (GenericException e) {
            // If the controller fails, setCurrentPhoto is never reached, so the current photo and
            // status stay as they were while the saving-error message is shown over the frame.
            WSProcessException.process(frame.sessionID, e, frame, frame.rsbMsgs.getString("Error_saving_photo"));
        } catch (SessionException e) {
            // Session failures go to the generic handler with no parent window.
            ExceptionHandler.process(e, null, e.getMessage());
        }
        return null;
    }

}
