/*
 * Dialog built on BasePhotoDialog that deletes a user's photo. onConfirm turns the chosen list
 * entry into the owner's editor photo through getSelectedPicture, asks for confirmation, and hands
 * the picture to a PhotoRemovalTask started with a localized operation text. removePicture
 * branches on the client code from SystemConfig. A non-zero client only marks the photo for
 * removal, and optionally also removes its viewer copy. Client 0 deletes the editor record and
 * then its stored files through the WSFileBaseHelper.
 */
package app.garvevan;

import com.ixtedor.common.config.defaultimpl.SystemConfigImpl;
import com.ixtedor.common.exception.ExceptionHandler;
import com.ixtedor.common.exception.GenericException;
import com.ixtedor.common.exception.SessionException;
import com.ixtedor.common.security.ItfSessionUser;
import com.ixtedor.common.security.impl.AuthManagerFactoryImpl;
import com.ixtedor.common.swing.TimedOperationLauncher;
import com.ixtedor.docbase.ws.WSProcessException;
import com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO;
import com.ixtedor.geo.model.datamodel.IPictureFileBase;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.geo.model.datamodel.defaultimpl.CommonModelFactoryImpl;
import com.ixtedor.geo.util.WSFileBaseHelper;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class realizes whole view related to the dialog for removing photo
 * files.
 */
public class PictureRemoveDialog
		extends
			BasePhotoDialog {


	/**
	 * Created only for client 0, the only branch of removePicture that uses it.
	 */
	private WSFileBaseHelper fileBaseHelper = null;
	ItfSessionUser owner = null;

	public PictureRemoveDialog(final Frame frame, final String title, final boolean modal) {
		super(frame, title, modal);

		try {
			setActionText(bundle.getString("Remove"));
			notPublishedOnlyBox.setVisible(false);

			if (SystemConfigImpl.getInstance(uuid).getClient() == 0) {
				fileBaseHelper = new WSFileBaseHelper(uuid);
			}

		} catch (GenericException ex) {
			throw new GenericException(ex.getMessage(), ex);
		}
                
                // Taken from the session of a new auth manager for this dialog's UUID.
                owner = AuthManagerFactoryImpl.getInstance(uuid).newAuthManager(uuid).getSession().getOwner();

	}

	/**
	 * Asks for confirmation and starts removing the selected photo.
	 *
	 */
	@Override
	protected void onConfirm() {

		try {
			Picture pic = getSelectedPicture();
			if (pic != null) {

				// Only a YES answer starts the removal; NO or closing the dialog leaves the photo
				// as it is.
				if (JOptionPane.showConfirmDialog(
						this,
						bundle.getString("Photo_Confirm_Remove"),
						bundle.getString("Delete_Confirmation"),
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    
                    // The dialog is passed both as the target and as the parent window of the
                    // timed task.
                    TimedOperationLauncher task = new PhotoRemovalTask(this, this, pic);                
                     task.setOperation(bundle.getString("Removing_data"));
                    task.start();
                    
				}
			}
		} catch (Exception ex) {
			// Every failure, including the Photo_Select exception when no photo is found, ends up
			// as status bar text and not as a dialog.
			statusBar.setText(ex.getMessage(), 1, 5000);
		}
	}

	/**
	 * Removes a photo data from database.
	 *
	 */
	void removePicture(Picture pic) {
		// Non-zero clients never delete the editor record directly; the photo is only marked for
		// removal.
		if (SystemConfig.getInstance(uuid).getClient() != 0) {
			if (SystemConfig.getInstance(uuid).isAutomaticViewerSave()) {

				try {
					pictureController.markToRemove(pic);

					// The viewer copy is matched by the editor photo's description and author and
					// removed by its own picture ID under the viewer origin; if nothing matches,
					// only the mark is set.
					Picture viewerPic = pictureController.loadViewerPhotoByDescription(
							pic.getDescription(), pic.getIdentification().getAuthor());
					if (viewerPic != null) {
						pictureController.removePhotoById(
								viewerPic.getPictureID(),
								GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
					}

				} catch (GenericException ex) {
					WSProcessException.process(
							uuid,
							ex,
							null, bundle.getString("Error_loading_photo_data"));
				} catch (SessionException ex) {
					ExceptionHandler.process(ex, null, ex.getMessage());
				}

			} else {

				try {
					pictureController.markToRemove(pic);
				} catch (SessionException ex) {
					ExceptionHandler.process(ex, null, ex.getMessage());
				}
			}
		} else {

			try {

				// The record is removed before its files, so a failure while deleting the files
				// leaves the record already gone.
				pictureController.removePhotoById(
						pic.getPictureID(),
                        GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN);

				// remove also file
				if (SystemConfigImpl.getInstance(uuid).getClient() == 0) {

					// Client 0 pictures must implement IPictureFileBase; otherwise the cast throws
					// a ClassCastException, which neither catch handles.
					IPictureFileBase pictureFB = (IPictureFileBase) pic;

					// retrieve file version for common picture file
					Integer pFileVersion = this.fileBaseHelper.getLastFileVersion(
							pictureFB.getPictureGUID());

					// retrieve file version for thumbnail picture file
					Integer thFileVersion = this.fileBaseHelper.getLastFileVersion(
							pictureFB.getThumbnailGUID());

					// set file versions
					pictureFB.setPictureFileVersion(pFileVersion);
					pictureFB.setThumbnailFileVersion(thFileVersion);

					// Viewer GUIDs may be null, so their versions are looked up only when present,
					// while the picture and thumbnail versions are always refreshed.
					if (pictureFB.getPictureViewerGUID() != null) {
						Integer pvFileVersion = this.fileBaseHelper.getLastFileVersion(
								pictureFB.getPictureViewerGUID());
						pictureFB.setPictureViewerFileVersion(
								pvFileVersion);
					}

					if (pictureFB.getThumbnailViewerGUID() != null) {
						Integer tvFileVersion = this.fileBaseHelper.getLastFileVersion(
								pictureFB.getThumbnailViewerGUID());
						pictureFB.setThumbnailViewerFileVersion(
								tvFileVersion);
					}
					// Each delete names a GUID together with the latest version read just above,
					// in the order picture, thumbnail, viewer picture, viewer thumbnail.
					this.fileBaseHelper.deleteFile(
							pictureFB.getPictureGUID(),
							pictureFB.getPictureFileVersion());
					this.fileBaseHelper.deleteFile(
							pictureFB.getThumbnailGUID(),
							pictureFB.getThumbnailFileVersion());
					this.fileBaseHelper.deleteFile(
							pictureFB.getPictureViewerGUID(),
							pictureFB.getPictureViewerFileVersion());
					this.fileBaseHelper.deleteFile(
							pictureFB.getThumbnailViewerGUID(),
							pictureFB.getThumbnailViewerFileVersion());
				}

			} catch (GenericException ex) {
				WSProcessException.process(
						uuid,
						ex, (JFrame) getParent(),
                        bundle.getString("Error_removing_photo"));
			} catch (SessionException ex) {
				ExceptionHandler.process(ex, null, ex.getMessage());
			}
		}
	}

	/**
	 * Returns a selected photo data from the list view in the dialog.
	 *
	 * @return Picture object which holds the selected photo data
	 */
	private Picture getSelectedPicture() throws Exception {

		String userPhotoDescription = "";
		Picture userPhoto = null;

		// Takes the first list entry whose text equals the name field; that entry's description
		// identifies the photo in the lookup below.
		for (int i = 0; i < photoList.getModel().getSize(); i++) {
			Picture pic = (Picture) photoList.getModel().getElementAt(i);
			if (pic.toString().equals(nameField.getText())) {

				userPhotoDescription = pic.getDescription();
				break;
			}
		}

		// The type of the owner ID depends on the client code: non-zero clients hold a Double and
		// client 0 a String, and each is cast to match before the data user is built.
		if (SystemConfig.getInstance(uuid).getClient() != 0) {
                        final ItfSessionUser owner = AuthManagerFactoryImpl.getInstance(uuid).newAuthManager(uuid).getSession().getOwner();
                            
			userPhoto = pictureController.getEditorPhotoTextualDataByDescription(
					userPhotoDescription,
					CommonModelFactoryImpl.getModelFactory().newDataUser(
							((Double) owner.getID()).doubleValue(), owner.getUsername()));
			
		} else {
                        final ItfSessionUser owner = AuthManagerFactoryImpl.getInstance(uuid).newAuthManager(uuid).getSession().getOwner();
			userPhoto = pictureController.getEditorPhotoTextualDataByDescription(
					userPhotoDescription,
					CommonModelFactoryImpl.getModelFactory().newDataUser(
							(String) owner.getID(), owner.getUsername()));
			
		}
		// A missing photo is reported as an exception carrying the localized Photo_Select text.
		if (userPhoto == null) {
			throw new Exception(bundle.getString("Photo_Select"));
		}
		return userPhoto;
	}

	/**
	 * Called when the Cancel button is clicked or Escape is pressed.
	 *
	 */
	@Override
	protected void onCancel() {
		// Closes the dialog without removing anything.
		dispose();
	}
}
