package app.garvevan;

/* Maps the DialogResult constants to the case numbers of a switch over them.
 */
class DialogResultSwitchMap {
    /**
     * Indexed by ordinal; a constant with no entry keeps 0, which matches no case.
     */
    static final int[] caseNumbers = new int[DialogResult.values().length];

    static {
        // A NoSuchFieldError for a constant missing from DialogResult is ignored, and that slot
        // keeps 0.
        try {
            caseNumbers[DialogResult.OK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            caseNumbers[DialogResult.IGNORE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            caseNumbers[DialogResult.CANCEL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
