/*
 * Background operation, started by PictureSelectionListener, that shows the picture at a selected
 * grid cell in the listener's PhotoViewPanel and refreshes the panel's info once finished.
 */
package app.garvevan;

import com.ixtedor.common.swing.TimedOperationLauncher;
import com.ixtedor.geo.model.datamodel.Picture;

import java.awt.Window;
import java.util.List;

class PictureLoader extends TimedOperationLauncher {
    final int row;
    final int column;
    final PictureSelectionListener listener;

        PictureLoader(PictureSelectionListener listener, Window w, int row, int column) {
            super(w);
            this.listener=listener;
            this.row=row;
            this.column=column;
        }

        @Override
      public Object construct() {
          // With 4 columns, for example, row 2 and column 1 give index 2*4+1 = 9 in this list.
          List<Picture> pictures = (List<Picture>)listener.presenter.thumbnailGrid.getTableContent();
          // The cells hold the content row by row, the same lookup PictureSelectionListener makes,
          // and both must stay in step.
          Picture picture = pictures.get(row * listener.table.getColumnCount() + column);
          listener.presenter.showPicture(picture);
          return null;
      }
      @Override
      public void finished(){
      	super.finished();
      	// This runs after the base class's finishing step, once showPicture in construct has
      	// completed.
      	listener.presenter.refreshInfo();
      }
    }
