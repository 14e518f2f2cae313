/*
 * Puts each tree the well search panel produces into the thin selection dialog's tree scroll pane,
 * replacing the one shown before.
 */
package app.garvevan;

import com.ixtedor.gui.identificationtree.StandardPetrographicTree;
import com.ixtedor.gui.identificationtree.petrobrimpl.WellSearchPanelAdapter;

class TreeSearchUpdater extends WellSearchPanelAdapter
{
    public void updateParentInterface(StandardPetrographicTree tree)
    {
        owner.treeScrollPane.setViewportView(tree);
    }

    private final ThinSelectionDialog owner;

    TreeSearchUpdater(ThinSelectionDialog owner)
    {
        this.owner = owner;
    }
}
