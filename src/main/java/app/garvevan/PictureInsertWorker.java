package app.garvevan;

import com.ixtedor.common.swingworker.SwingWorker;
import com.ixtedor.geo.model.datamodel.Picture;

/**
 * Adds pictures to result table in background
 */
class PictureInsertWorker extends SwingWorker {

    final Picture picture;

    final GarveVanViewerFrame owner;

    PictureInsertWorker(GarveVanViewerFrame owner, Picture picture) {
        super();
        this.owner = owner;
        this.picture = picture;
    }

    @Override
    protected Object doInBackground() {
        return null;
    }

    /**
     * Runs on the event thread, where the result table and the navigation may be changed.
     */
    @Override
    protected void done() {
        //Adds the picture to the result table
        owner.imageGrid.addTableContent(picture);
        owner.imageGrid.refreshTable();
        owner.updateNavigation();

        //Moves to the next page if there is one
        if (owner.imageGrid.hasNextPage()) {
            owner.imageGrid.nextPage();
            owner.updateNavigation();
        }
    }

}
