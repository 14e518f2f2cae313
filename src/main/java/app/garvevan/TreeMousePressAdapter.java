package app.garvevan;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse presses on the photo list to the owner dialog. Other mouse events keep the empty
 * MouseAdapter defaults.
 */
class TreeMousePressAdapter extends MouseAdapter {

  final BasePhotoDialog owner;

  TreeMousePressAdapter(BasePhotoDialog owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    this.owner.handleListClick(e);
  }
}
