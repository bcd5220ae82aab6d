/*
 * Turns the asynchronous PageFetchTask into a blocking call. fetchWeeklyItem configures the task,
 * runs it on the task's own background executor and waits on a one-count latch until a callback
 * fires. The first item of a successful page is returned. An error or an empty page leaves no
 * value, and the method throws ApiException. The calling thread stays blocked until a callback
 * runs.
 */
package app.notification.builder;

import android.content.Context;

import app.core.error.ApiException;
import app.item.task.ItemList;
import app.item.model.Item;
import app.gallery.top.PageFetchTask;
import app.gallery.top.Period;
import app.util.callback.Callback2;

import java.util.concurrent.CountDownLatch;

public class WeeklyImageFetcher {

    public final PageFetchTask dataSource;

    public WeeklyImageFetcher(Context context, PageFetchTask dataSource) {
        this.dataSource = dataSource;
    }

    public final Item fetchWeeklyItem() throws ApiException {
        final ResultHolder<Item> holder = new ResultHolder<>();
        final CountDownLatch latch = new CountDownLatch(1);

        final Callback2<ItemList, ApiException> analyticsCallback = new Callback2<ItemList, ApiException>() {
            @Override
            public void onSuccess(ItemList result) {
                // Keeps only the first element; an empty list leaves holder.value null.
                for(Item item: result) {
                    holder.value = item;
                    break;
                }
                latch.countDown();
            }

            @Override
            public void onError(ApiException error) {
                // The error object is not kept, so a failure shows up only as the ApiException
                // thrown below.
                latch.countDown();
            }
        };
        // All fields, including the callback, are set before execute so that the background run
        // uses this period, offset and page size.
        dataSource.period = Period.DAY;
        dataSource.offset = 1;
        dataSource.pageSize = 100;
        dataSource.listener = analyticsCallback;
        dataSource.backgroundExecutor.execute(dataSource);
        try {
            // If interrupted, the interrupt flag is restored and the method continues. With no
            // value stored yet, it throws.
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Item result = holder.value;
        if (result == null) {
            throw new ApiException(8008);
        } else {
            return result;
        }
    }

    /**
     * Gives the anonymous callback a slot it can write to, because a captured local variable must
     * be effectively final.
     */
    public final class ResultHolder<E> {
        public E value;
    }
}
