/*
 * Each run reapplies the suggestions adapter's filter to whatever text the controller's input
 * holds at that moment.
 */
package upload.tags;

public class FilterRunnable implements Runnable {
	public final TagInputController controller;

	public FilterRunnable(TagInputController controller) {
		this.controller = controller;
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void run() {
		controller.suggestionsAdapter.getFilter().filter(controller.input.getText());
	}
}
