package app.garvevan;

import java.util.prefs.Preferences;

/**
 * Wrapper for the viewer user preferences
 */
public class ViewerPreferences {

    // Preferences to persist
    private Preferences preferences = Preferences.userNodeForPackage(ViewerPreferences.class);

    // Singleton instance
    private static ViewerPreferences instance = null;

    /**
     * Private constructor of the singleton
     */
    private ViewerPreferences() {
    }

    /**
     * Gets the singleton instance of the ViewerPreferences
     * @return instance of the ViewerPreferences
     */
    public static ViewerPreferences getInstance() {
        // The instance is created on the first call; every later call returns that same instance.
        if (instance == null) {
            instance = new ViewerPreferences();
        }
        return instance;
    }

    /**
     * Gets whether all of the images should be shown in the results
     * @return true if all of the results should be shown
     */
    public boolean isAllImagesResult() {
        // The values live in the user Preferences node of this class's package. Each getter
        // returns its default when the key is absent or its stored value cannot be parsed.
        return preferences.getBoolean("ALL_IMAGES_RESULT", false);
    }

    /**
     * Gets the number of images to be shown on search results
     * @return number of images per page in the results
     */
    public int getImagesPerPage() {
        // Defaults to 24 images per page until setImagesPerPage stores a value.
        return preferences.getInt("IMAGES_PER_PAGE", 24);
    }

    /**
     * Gets the Scrollbar Visibility Policy on search mode
     * @return policy
     */
    public int getResultScrollBar() {
        // 0 is returned until setResultScrollBar stores a value.
        return preferences.getInt("RESULT_SCROLL_BAR", 0);
    }

    /**
     * Gets the filmstrip location
     * @return filmstrip location
     */
    public int getFilmstripLocation() {
        // 0 is returned until setFilmstripLocation stores a value.
        return preferences.getInt("FILMSTRIP_LOCATION", 0);
    }

    /**
     * Gets the image max amount on direct viewer
     * @return max amount of images on filmstrip
     */
    public int getImageAmountDirectViewer() {
        // Defaults to 4000 images until setImageAmountDirectViewer stores a value.
        return preferences.getInt("IMAGE_AMOUNT_DIRECT_VIEWER", 4000);
    }

    /**
     * Gets the search screen divider location
     * @return search screen divider location
     */
    public double getSearchScreenDividerLocation() {
        // Defaults to 0.72 until setSearchScreenDividerLocation stores a value.
        return preferences.getDouble("SEARCH_SCREEN_DIVIDER_LOCATION", 0.72);
    }

    /**
     * Gets the view screen divider location
     * @return view screen divider location
     */
    public double getViewScreenDividerLocation() {
        // Defaults to 0.75 until setViewScreenDividerLocation stores a value.
        return preferences.getDouble("VIEW_SCREEN_DIVIDER_LOCATION", 0.75);
    }

    /**
     * Gets the default fonts size
     * @return font size
     */
    public int getFontSize() {
        // Defaults to 14 until setFontSize stores a value.
        return preferences.getInt("FONT_SIZE", 14);
    }

    /**
     * Sets the flag indicating that all searched images should be shown
     * @param allImages Flag indicating that all searched images should be shown
     */
    public void setAllImagesResult(boolean allImages) {
        // The setters do no range checking; any value is stored as given and returned by the
        // matching getter.
        preferences.putBoolean("ALL_IMAGES_RESULT", allImages);
    }

    /**
     * Sets the quantity of images presented on results screen
     * @param amount Quantity of images presented on results screen
     */
    public void setImagesPerPage(int amount) {
        preferences.putInt("IMAGES_PER_PAGE", amount);
    }

    /**
     * Sets the scrollbar visibility policy on search mode
     * @param scrollBar scrollbar visibility policy on search mode
     */
    public void setResultScrollBar(int scrollBar) {
        preferences.putInt("RESULT_SCROLL_BAR", scrollBar);
    }

    /**
     * Sets the filmstrip location
     * @param filmstripLocation filmstrip location
     */
    public void setFilmstripLocation(int filmstripLocation) {
        preferences.putInt("FILMSTRIP_LOCATION", filmstripLocation);
    }

    /**
     * Sets the quantity of images presented on viewer screen
     * @param amount quantity of images presented on viewer screen
     */
    public void setImageAmountDirectViewer(int amount) {
        preferences.putInt("IMAGE_AMOUNT_DIRECT_VIEWER", amount);
    }

    /**
     * Sets the divider location on the search screen
     * @param location Divider location on search screen
     */
    public void setSearchScreenDividerLocation(double location) {
        preferences.putDouble("SEARCH_SCREEN_DIVIDER_LOCATION", location);
    }

    /**
     * Sets the divider location on the viewer screen
     * @param location Divider location on viewer screen
     */
    public void setViewScreenDividerLocation(double location) {
        preferences.putDouble("VIEW_SCREEN_DIVIDER_LOCATION", location);
    }

    /**
     * Method to set the default font size for the GarveVan
     * @param fontSize font size
     */
    public void setFontSize(int fontSize) {
        preferences.putInt("FONT_SIZE", fontSize);
    }
    /**
     * Method to set the default rock type
     * @param rockNumber rock type
     */
   public void setRockType(int rockNumber) {
          preferences.putInt("ROCK_TYPE", rockNumber);      
    }

   /**
     * Method to get the default rock type
     * @return rock type
     */
   public int getRockType() {
          // 3 is returned until setRockType stores a value.
          return preferences.getInt("ROCK_TYPE", 3);
    }
}
