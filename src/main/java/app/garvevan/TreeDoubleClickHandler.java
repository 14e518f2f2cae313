package app.garvevan;

import com.ixtedor.gui.identificationtree.PetrographicDescriptionMouseEvent;
import com.ixtedor.gui.identificationtree.TreeMouseAdapter;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Double-click handler for the secondary tree that confirms the dialog.
 */
class TreeDoubleClickHandler extends TreeMouseAdapter
{
    public void mouseClicked(PetrographicDescriptionMouseEvent petrographicdescriptionmouseevent)
    {
        if(petrographicdescriptionmouseevent.getOriginalEvent().getClickCount() == 2)
        {
            TreePath treepath = ((JTree)owner.secondaryTree).getSelectionPath();
            // Only a selection exactly six nodes deep, counting the root, confirms. Other depths
            // and no selection are ignored.
            if(treepath != null && treepath.getPathCount() == 6)
            {
                owner.onOkAction(null);
            }
        }
    }

    private final ThinSelectionDialog owner;

    TreeDoubleClickHandler(ThinSelectionDialog c)
    {
        owner = c;
    }
}
