package app.garvevan;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key presses and typed keys to the owner's key validation handlers. Key releases are ignored.
 */
class NameFieldKeyAdapter extends KeyAdapter {

  final BasePhotoDialog owner;

  NameFieldKeyAdapter(BasePhotoDialog owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    this.owner.validateKeyPressed(e);
  }

  @Override
  public void keyTyped(KeyEvent e) {
    this.owner.validateNameKey(e);
  }
}
