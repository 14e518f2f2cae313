package app.garvevan;

import com.ixtedor.common.swing.TimedOperationLauncher;
import com.ixtedor.geo.model.datamodel.Picture;

import java.awt.Window;
import java.util.List;

class PictureLoader extends TimedOperationLauncher {
    final int row;
    final int column;
    final PictureSelectionListener outer;

        PictureLoader(PictureSelectionListener outer, Window w, int row, int column) {
            super(w);
            this.outer=outer;
            this.row=row;
            this.column=column;
        }

        @Override
      public Object construct() {
          List<Picture> pictures = (List<Picture>)outer.presenter.thumbnailGrid.getTableContent();
          // The cells hold the content row by row, the same lookup PictureSelectionListener makes,
          // and both must stay in step.
          Picture picture = pictures.get(row * outer.table.getColumnCount() + column);
          outer.presenter.showPicture(picture);
          return null;
      }
      @Override
      public void finished(){
      	super.finished();
      	outer.presenter.refreshInfo();
      }
    }
