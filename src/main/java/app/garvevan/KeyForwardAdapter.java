package app.garvevan;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key presses and typed keys to the owner's tree handlers. Key releases are ignored.
 */
class KeyForwardAdapter extends KeyAdapter {

  final BasePhotoDialog owner;

  KeyForwardAdapter(BasePhotoDialog owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    this.owner.onTreeKeyPressed(e);
  }

  @Override
  public void keyTyped(KeyEvent e) {
    this.owner.onTreeKeyTyped(e);
  }
}
