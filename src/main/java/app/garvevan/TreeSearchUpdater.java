package app.garvevan;

import com.ixtedor.gui.identificationtree.StandardPetrographicTree;
import com.ixtedor.gui.identificationtree.petrobrimpl.WellSearchPanelAdapter;

import java.awt.Component;

/**
 * Shows the tree from a well search in the dialog's scroll pane, replacing the current view. The
 * tree must be a Component.
 */
class TreeSearchUpdater extends WellSearchPanelAdapter
{
    public void updateParentInterface(StandardPetrographicTree standardpetrographictree)
    {
        owner.treeScrollPane.setViewportView((Component) standardpetrographictree);
    }

    private final ThinSelectionDialog owner;

    TreeSearchUpdater(ThinSelectionDialog c)
    {
        owner = c;
    }
}
