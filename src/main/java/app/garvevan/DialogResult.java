/*
 * Outcome codes a dialog can report to its caller.
 */
package app.garvevan;

public enum DialogResult {
    OK,
    CANCEL,
    IGNORE
}
