package app.garvevan;

import com.ixtedor.common.swing.TimedOperationLauncher;
import com.ixtedor.geo.model.datamodel.Picture;

import java.awt.Window;

/**
 * Removes a picture through the dialog, reloads the dialog's photo list,
 * clears the description field and logs the removal of published photos.
 */
class PhotoRemovalTask extends TimedOperationLauncher {

	final Picture photo;
	final PictureRemoveDialog dialog;

	PhotoRemovalTask( PictureRemoveDialog dialog, Window window, Picture photo ){
		super( window );
		this.dialog = dialog;
		this.photo = photo;
	}

	/**
	 * Removes first so the refreshed state excludes the photo. Only published photos are logged,
	 * using the removed photo's description.
	 */
	public Object construct(){
		dialog.removePicture( photo );
		dialog.loadEditorPhotos();
		dialog.nameField.setText( "" );
		if( photo.isPublished() ){
			dialog.logController.log( dialog.owner, "Atlas photo removed: "
					+ photo.getDescription() );
		}
		return null;
	}
}
