package app.garvevan;

/**
 * Forwards an action event to the panel's goPrevious handler.
 */
class ActionForwarder3 implements java.awt.event.ActionListener{
        final PhotoViewPanel target;

        ActionForwarder3(PhotoViewPanel target) {
          this.target = target;
        }

        public void actionPerformed(java.awt.event.ActionEvent event) {
          target.goPrevious( event);
        }
    }
