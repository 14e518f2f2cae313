package app.garvevan;

/**
 * Sets the split pane divider and the progress panel height from the stored ratios.
 */
class DividerUpdater implements Runnable {

    final GarveVanViewerFrame owner;

    DividerUpdater(GarveVanViewerFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Ratio times current height, e.g. 0.3 × 700 = 210. Before layout the height is 0, which
        // gives 0.
        owner.splitPane.setDividerLocation(
                (int) (owner.settings.getSearchScreenDividerLocation() * owner.splitPane.getSize().height));
        owner.photoViewPanel.setDividerLocation(
                (int) (owner.settings.getViewScreenDividerLocation() * owner.photoViewPanel.getSize().height));
    }
}
