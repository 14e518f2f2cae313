/*
 * Background operation for LoadPhotoDialog that loads the photo whose name the user typed.
 * construct first finds the description of the list entry whose text equals the name field. It
 * then fetches that photo's textual data by description for the session owner. On success it loads
 * the image, thumbnail, shapes and general annotation into dialog.photo before closing the dialog.
 */
package app.garvevan;

import com.ixtedor.common.exception.ExceptionHandler;
import com.ixtedor.common.exception.GenericException;
import com.ixtedor.common.exception.SessionException;
import com.ixtedor.common.security.ItfSessionUser;
import com.ixtedor.common.security.impl.AuthManagerFactoryImpl;
import com.ixtedor.common.swing.TimedOperationLauncher;
import com.ixtedor.docbase.ws.WSProcessException;
import com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.geo.model.datamodel.defaultimpl.CommonModelFactoryImpl;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.awt.Window;

import javax.swing.JFrame;

class PhotoSelectLoader extends TimedOperationLauncher {
    final LoadPhotoDialog dialog;

        PhotoSelectLoader(LoadPhotoDialog dialog, Window window) {
            super(window);
            this.dialog=dialog;
        }

        @Override
        public Object construct() {
            // obtains the photo description
            String photoDescription = "";
            // The first match wins; if no entry matches the typed name, the description stays
            // empty and is passed to the lookup below as is.
            for (int i=0; i<dialog.photoList.getModel().getSize(); i++) {
                Picture photoLoaded = (Picture)dialog.photoList.getModel().getElementAt(i);
                if (photoLoaded.toString().equals(dialog.nameField.getText())) {
                    photoDescription = photoLoaded.getDescription();
                    break;
                }
            }
            // obtains the photo image
            try {
                // The client setting decides how the owner's ID is read: for any client other than
                // 0 it is cast to a Double and unboxed, and for client 0 it is cast to a String.
                final boolean notClientZero= (SystemConfig.getInstance(dialog.uuid).getClient()!=0);
                if(notClientZero){
                    // returns the owner of the active session
                    ItfSessionUser owner=AuthManagerFactoryImpl.getInstance(dialog.uuid).newAuthManager(dialog.uuid).
                            getSession().getOwner();
                    dialog.photo =
                            dialog.pictureController.getEditorPhotoTextualDataByDescription(photoDescription,
                            CommonModelFactoryImpl.getModelFactory().newDataUser(((Double)owner.getID()).doubleValue(), (owner.getUsername())));
                }else{
                    // returns the owner of the active session
                    ItfSessionUser owner=AuthManagerFactoryImpl.getInstance(dialog.uuid).newAuthManager(dialog.uuid).
                            getSession().getOwner();
                    dialog.photo =
                            dialog.pictureController.getEditorPhotoTextualDataByDescription(photoDescription,
                            CommonModelFactoryImpl.getModelFactory().newDataUser(( (String) owner.getID()), (owner.getUsername())));
                }
                // A null result means no photo matched the description, so the dialog stays open
                // and the status bar shows the Photo_Select message.
                if (dialog.photo != null) {
                    dialog.pictureController.loadPhotoImageAndThumbnail(dialog.photo, GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN);
                    dialog.pictureController.loadPhotoShapes(dialog.photo);
                    try {
                        // A failed annotation load is reported on its own and does not stop the
                        // dialog from closing, since the image, thumbnail and shapes are already
                        // loaded.
                        dialog.pictureController.loadPhotoGeneralAnnotation(dialog.photo);
                    } catch (GenericException e) {
                        WSProcessException.process(dialog.uuid, e, (JFrame)dialog.getParent());
                    }
                    dialog.dispose();
                }
                else {
                    dialog.statusBar.setText(dialog.bundle.getString("Photo_Select"), 1, 5000);
                }
            } catch (GenericException e) {
                // Earlier failures leave the dialog open with the image-loading error message;
                // session failures go to the generic handler instead.
                WSProcessException.process(dialog.uuid, e, (JFrame)dialog.getParent(), dialog.bundle.getString("Error_loading_image"));
            } catch (SessionException e) {
                ExceptionHandler.process(e, null, e.getMessage());
            }

            return null;
        }
    }
