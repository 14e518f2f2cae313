package app.garvevan;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse presses on the photo list to the owner dialog. Other mouse events keep the empty
 * MouseAdapter defaults.
 */
class PhotoListMouseAdapter extends MouseAdapter {

  final BasePhotoDialog owner;

  PhotoListMouseAdapter(BasePhotoDialog owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    this.owner.handleListClick(e);
  }
}
