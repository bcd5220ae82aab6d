package b.f.m.analytics;

import android.content.Context;

public final class FirebaseLoggerFactory implements d.a.a_2 {
    public final d.a.a_2<Context> contextProvider;

    public FirebaseLoggerFactory(d.a.a_2<Context> contextProvider) {

        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        return new FirebaseLogger(context);
    }

}
