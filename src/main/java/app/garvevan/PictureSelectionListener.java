package app.garvevan;

import com.ixtedor.common.swing.TimedOperationLauncher;
import com.ixtedor.geo.model.datamodel.Picture;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Loads the picture of the selected table cell in the background,
 * unless it is already the shown one.
 */
public class PictureSelectionListener implements ListSelectionListener {
      
      JTable table;
      final PhotoViewPanel presenter;

      public PictureSelectionListener(PhotoViewPanel presenter,JTable table){
      	this.presenter=presenter;
        this.table=table;
      }

      public void valueChanged(ListSelectionEvent event){
          // Either index is -1 when the selection is cleared, and then nothing is loaded.
          int column = table.getSelectedColumn();
          int row = table.getSelectedRow();
          if (column >= 0 && row >= 0) {
              // The cells hold the content list row by row; PictureLoader repeats this same lookup.
              Picture picture = (Picture) presenter.thumbnailGrid.getTableContent().get(row * table.getColumnCount() + column);
              // Skips the reload when the selected picture equals the one already shown.
              if (!picture.equals(presenter.currentPicture)) {
                  TimedOperationLauncher launcher = new PictureLoader(this, presenter.garveVan, row, column);
                  launcher.setOperation(presenter.bundle.getString("Loading_data"));
                  launcher.start();
              }
          }
      }

    }
