/*
 * Provider that assembles a new MyUploadsRepository on each get from the page source, the item
 * mapper and the account service, each taken from its own provider. It returns Object, so callers
 * cast the result to the repository or to MyUploadsLoader.
 */
package myuploads.data;

import app.account.AccountService;
import app.feed.data.ItemMapper;
import javax.inject.Provider;

public final class MyUploadsRepositoryFactory implements Provider {
    public final Provider<MyUploadsSource> sourceProvider;
    public final Provider<ItemMapper> mapperProvider;
    public final Provider<AccountService> infoProvider;

    public MyUploadsRepositoryFactory(Provider<MyUploadsSource> sourceProvider, Provider<ItemMapper> mapperProvider, Provider<AccountService> infoProvider) {
        this.sourceProvider = sourceProvider;
        this.mapperProvider = mapperProvider;
        this.infoProvider = infoProvider;
    }

    @Override
    public Object get() {
        MyUploadsSource source = sourceProvider.get();
        ItemMapper mapper = mapperProvider.get();
        AccountService accountService = infoProvider.get();
        return new MyUploadsRepository(source, mapper, accountService);
    }
}
