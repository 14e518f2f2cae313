/*
 * Relays every selection change from a list to the owner dialog's onSelectionChanged handler,
 * passing the event through unchanged.
 */
package app.garvevan;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PhotoListSelectionListener implements ListSelectionListener {

  final BasePhotoDialog owner;

  PhotoListSelectionListener(BasePhotoDialog owner) {
      this.owner = owner;
  }

  public void valueChanged(ListSelectionEvent e) {
      this.owner.onSelectionChanged(e);
  }
}
