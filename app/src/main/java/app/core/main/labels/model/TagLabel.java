/*
 * Immutable holder for a single tag label string, set once in the constructor.
 */
package app.core.main.labels.model;

public class TagLabel {

	public final String label;

	public TagLabel(String label) {
		this.label = label;
	}
}
