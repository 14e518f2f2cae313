/*
 * Table click callback that loads the clicked picture in the owning viewer frame; parameters that
 * are not Picture instances, including null, are ignored.
 */
package app.garvevan;

import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.gui.image.TableAction;

public class PictureTableAction implements TableAction {

    final GarveVanViewerFrame owner;

    public PictureTableAction(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(Object param) {
        if (param instanceof Picture) {
            Picture pic = (Picture) param;
            owner.loadPicture(pic);
        }
    }
}
