/*
 * Provider that builds a new MyUploadsLoadTask on each get, passing it the background executor,
 * the callback executor and the loader from their providers. Each task keeps its own offset and
 * listener. A caller that calls get for every load, as MyUploadsController does, therefore never
 * shares that state between loads.
 */
package myuploads.load;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import javax.inject.Provider;

public final class MyUploadsLoadTaskFactory implements Provider {
    public final Provider<BackgroundExecutor> executorProvider;
    public final Provider<CallbackExecutor> dataProvider;
    public final Provider<MyUploadsLoader> repositoryProvider;

    public MyUploadsLoadTaskFactory(Provider<BackgroundExecutor> executorProvider, Provider<CallbackExecutor> dataProvider, Provider<MyUploadsLoader> repositoryProvider) {
        this.executorProvider = executorProvider;
        this.dataProvider = dataProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        BackgroundExecutor backgroundExecutor = executorProvider.get();
        CallbackExecutor callbackExecutor = dataProvider.get();
        MyUploadsLoader loader = repositoryProvider.get();
        return new MyUploadsLoadTask(backgroundExecutor, callbackExecutor, loader);
    }
}
