package app.garvevan;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards only key presses, to the owner's Enter key handler.
 */
class PhotoListKeyAdapter extends KeyAdapter {

  final BasePhotoDialog owner;

  PhotoListKeyAdapter(BasePhotoDialog owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    this.owner.handleEnterKey(e);
  }
}
