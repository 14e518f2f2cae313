package app.garvevan;

import com.ixtedor.common.exception.ExceptionHandler;
import com.ixtedor.common.exception.GenericException;
import com.ixtedor.common.exception.SessionException;
import com.ixtedor.common.swing.TimedOperationLauncher;
import com.ixtedor.docbase.ws.WSProcessException;
import com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.awt.Window;

/**
 * Loads the image of a picture when it is not loaded yet and hands the
 * picture to the owner's panel. Load errors are reported to the user.
 */
class PictureImageLoader extends TimedOperationLauncher {

  final Picture picture;

  final GarveVanViewerFrame owner;

  PictureImageLoader(GarveVanViewerFrame owner, Window parent, Picture picture) {
    super(parent);
    this.owner = owner;
    this.picture = picture;
  }

  @Override
  public Object construct() {
    try {
      // If the image is not yet loaded, then load the image.
      if (this.picture.getPictureImageIcon() == null) {
        // The identification is loaded as well unless the client is 0.
        this.owner.pictureController.loadPhotoImage(picture, GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
        // The identification is loaded only for a client other than 0, and only together with a
        // fresh image load.
        if (SystemConfig.getInstance(owner.sessionUuid).getClient() != 0) {
            this.owner.pictureController.loadPhotoIdentification(picture, GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
        }
      }

      // Runs whether the image was just loaded or already cached. A thrown exception skips it.
      owner.photoViewPanel.showPicture(picture);

    } catch (GenericException e) {
      // Web-service and generic errors get the localized "Error_loading_image" message, with the
      // owner frame as parent.
      WSProcessException.process(this.owner.sessionUuid, e, this.owner, this.owner.bundle.getString("Error_loading_image"));
    } catch (SessionException e) {
      // Session errors go to the handler with no parent component and their own message.
      ExceptionHandler.process(e, null, e.getMessage());
    }

    // The picture is handed over through the panel, so there is no result value.
    return null;
  }

  @Override
  public void finished() {
    // Runs after construct, even when loading failed. The view is refreshed and then the owner
    // shows its progress state.
    super.finished();
    this.owner.photoViewPanel.refreshInfo();

    this.owner.showProgress();
  }
}
