/*
 * Builds the gallery's presenter once per fragment instance in onCreate and stores it in
 * GalleryFragment's presenter field. It casts itself to both GalleryFragment and
 * TemplateSelectorFragment, so the concrete fragment must be both. The template load task gets the
 * shared Dependencies instance, a background binding and a main-thread poster, all tied to one
 * AppContextHolder.
 */
package app.gallery.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.AppContextHolder;
import app.loading.DependencyBinding;
import app.loading.LoaderBinding;
import app.loading.TemplateSelectorFragment;
import app.loading.MainThreadExecutor;
import app.template.defaults.DefaultTextProvider;
import app.template.model.convert.ImageSlotConverter;
import app.template.model.convert.TemplateConverter;
import app.template.model.convert.TextListConverter;
import app.di2.Dependencies;
import app.usecase.task.TemplateLoadTask;
import app.gallery.presenter.Presenter;

/**
 * Base fragment wiring dependencies and presenter.
 */
public abstract class BaseFragment extends Fragment {

    /** The activity this fragment is attached to; the name subclasses call for getActivity(). */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so onCreate is not run again on
        // rotation and the presenter and its task survive.
        setRetainInstance(true);
        GalleryFragment fragment = (GalleryFragment) this;
        // The context comes from GalleryFragment's getContext, which falls back to the activity's
        // application context because holder is still null during onCreate.
        AppContextHolder holder = AppContextHolder.getInstance(((TemplateSelectorFragment) fragment).getContext());
        Context applicationContext = holder.appContext;
        DefaultTextProvider textProvider = new DefaultTextProvider(holder);
        app.di.holder.AppContextHolder localSource = new app.di.holder.AppContextHolder(applicationContext, textProvider);
        ImageSlotConverter imageSlotConverter = new ImageSlotConverter();
        TextListConverter textListConverter = new TextListConverter();
        TemplateConverter converter = new TemplateConverter(imageSlotConverter, textListConverter);
        // Dependencies is created only when no instance exists yet; later fragments reuse it, and
        // the localSource and converter built above are then dropped.
        if (Dependencies.instance == null) {
            synchronized (Dependencies.class) {
                Dependencies.instance = new Dependencies(localSource, converter);
            }
        }
        Dependencies dependencies = Dependencies.instance;
        DependencyBinding dependencyBinding = new DependencyBinding(holder);
        MainThreadExecutor mainThreadExecutor = new MainThreadExecutor(holder);
        TemplateLoadTask useCase = new TemplateLoadTask(dependencies, dependencyBinding, mainThreadExecutor);
        LoaderBinding loaderBinding = new LoaderBinding(holder);
        fragment.presenter = new Presenter(fragment, useCase, loaderBinding);
    }
}
