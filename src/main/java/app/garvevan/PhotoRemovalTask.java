package app.garvevan;

import com.ixtedor.common.swing.TimedOperationLauncher;
import com.ixtedor.geo.model.datamodel.Picture;

import java.awt.Window;

/**
 * Removes a picture from the panel, reloads the panel's photo list,
 * clears the description field and logs the removal of published photos.
 */
class PhotoRemovalTask extends TimedOperationLauncher {

	final Picture photo;
	final PictureRemoveDialog panel;

	PhotoRemovalTask( PictureRemoveDialog panel, Window window, Picture photo ){
		super( window );
		this.panel = panel;
		this.photo = photo;
	}

	/**
	 * Removes first so the refreshed state excludes the photo. Only published photos are logged,
	 * using the removed photo's description.
	 */
	public Object construct(){
		panel.removePicture( photo );
		panel.loadEditorPhotos();
		panel.nameField.setText( "" );
		if( photo.isPublished() ){
			panel.logController.log( panel.owner, "Atlas photo removed: "
					+ photo.getDescription() );
		}
		return null;
	}
}
