/*
 * Sends each action event, unchanged, to goPrevious on the PhotoViewPanel passed to the
 * constructor.
 */
package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousPictureListener implements ActionListener{
        final PhotoViewPanel target;

        PreviousPictureListener(PhotoViewPanel target) {
          this.target = target;
        }

        public void actionPerformed(ActionEvent event) {
          target.goPrevious( event);
        }
    }
