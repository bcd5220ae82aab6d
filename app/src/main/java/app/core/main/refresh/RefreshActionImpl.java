/*
 * Refreshes by getting the seen-items repository singleton for the app context and asking it to
 * sync its seen items. The context comes from the value in r.b_4 cast to ActivityNavigator.
 */
package app.core.main.refresh;

import app.navigation.ActivityNavigator;
import app.dialog.EmptyMarker;
import b.f.m.seenitems.SeenItemsRepository;
import b.f.m.seenitems.SeenItemsStore;
import b.b.a.m.k.d.r;

public class RefreshActionImpl implements RefreshAction {

	@Override
	public void refresh() {
		EmptyMarker context = r.b_4;

		SeenItemsRepository repository = (SeenItemsRepository) SeenItemsStore.SeenItemsStoreProvider.getInstance(((ActivityNavigator) context).context);
		// The cast requires the store to be a SeenItemsRepository; any other type throws
		// ClassCastException.
		repository.syncSeenItems(true);
	}
	
}
