/*
 * The three possible outcomes of a two-button dialog: either button, or cancel.
 */
package dialog;

/**
 * The button that closed a two-button dialog; KEY_CANCEL when the dialog could not be shown.
 */
public enum DialogResult {
    KEY_POSITIVE_BUTTON,
    KEY_NEGATIVE_BUTTON,
    KEY_CANCEL
}
