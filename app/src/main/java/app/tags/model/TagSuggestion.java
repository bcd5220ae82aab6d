package app.tags.model;

/**
 * One tag offered while the user types a tag for an upload. Only its text is shown.
 */
public class TagSuggestion {
	public final String text;

	public TagSuggestion(String text) {
		this.text = text;
	}
}
