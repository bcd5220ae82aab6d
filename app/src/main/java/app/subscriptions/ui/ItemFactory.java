/*
 * Empty type passed into presenters and kept as a field; it has no behavior.
 */
package app.subscriptions.ui;

public class ItemFactory {
}
