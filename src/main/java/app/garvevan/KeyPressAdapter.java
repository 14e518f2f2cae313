package app.garvevan;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards only key presses, and to the owner's global handler rather than the tree one.
 */
class KeyPressAdapter extends KeyAdapter {

  final BasePhotoDialog owner;

  KeyPressAdapter(BasePhotoDialog owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    this.owner.onGlobalKeyPressed(e);
  }
}
