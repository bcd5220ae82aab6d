/*
 * Orders templates by the count the adapter's store keeps for each one's kind, highest first:
 * counts 5 and 3 give 3 - 5 = -2, so the first goes ahead. Each lookup first waits for the store's
 * loaded flag.
 */
package app.loading;

import java.util.Comparator;

import app.usecase.params.UseCaseParams;

public class PositionComparator implements Comparator
{

    public final TemplateAdapter adapter;

    public PositionComparator(TemplateAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        UseCaseParams t1 = (UseCaseParams)o1;
        UseCaseParams t2 = (UseCaseParams)o2;
        // busy-waits until the store has finished loading
        while (!adapter.store.loaded);
        int pos1 = adapter.store.entries.get(t1.kind);

        while (!adapter.store.loaded);
        int pos2 = adapter.store.entries.get(t2.kind);
        // higher counts come first
        return (pos1 == pos2) ? 0 : (pos2 - pos1);
    }

}
