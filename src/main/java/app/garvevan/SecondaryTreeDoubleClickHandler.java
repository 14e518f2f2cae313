/*
 * Double-click handler for the secondary tree of the thin selection dialog. It confirms the dialog
 * through its OK action, but only for a selection at the required depth.
 */
package app.garvevan;

import com.ixtedor.gui.identificationtree.PetrographicDescriptionMouseEvent;
import com.ixtedor.gui.identificationtree.TreeMouseAdapter;

import javax.swing.tree.TreePath;

class SecondaryTreeDoubleClickHandler extends TreeMouseAdapter
{
    public void mouseClicked(PetrographicDescriptionMouseEvent event)
    {
        if(event.getOriginalEvent().getClickCount() == 2)
        {
            TreePath treepath = owner.secondaryTree.getSelectionPath();
            // TreePath counts the root, so only a path of exactly six nodes triggers OK; an empty
            // selection or any other depth does nothing.
            if(treepath != null && treepath.getPathCount() == 6)
            {
                owner.onOkAction(null);
            }
        }
    }

    private final ThinSelectionDialog owner;

    SecondaryTreeDoubleClickHandler(ThinSelectionDialog owner)
    {
        this.owner = owner;
    }
}
