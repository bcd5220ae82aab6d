/*
 * A single refresh operation for callers to trigger.
 */
package app.core.main.refresh;

public interface RefreshAction {
	
	void refresh();
}
