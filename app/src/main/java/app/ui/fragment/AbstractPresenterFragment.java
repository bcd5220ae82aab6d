/*
 * Base fragment that owns a StateHolder presenter for as long as the fragment is attached. The
 * presenter is created in onAttach and cleared in onDetach. In between, the lifecycle callbacks
 * check that it exists; onResume calls release on it and onViewCreated restores it from saved
 * state.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.base.BaseFragment;
import app.ui.base.StateHolder;

import java.util.Objects;

public abstract class AbstractPresenterFragment extends BaseFragment {
    public StateHolder presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.presenter = this.createPresenter(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(this.presenter);
    }

    @Override
    public void onStart() {
        super.onStart();
        Objects.requireNonNull(this.presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // release() runs on every resume, not once.
        this.presenter.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        Objects.requireNonNull(this.presenter);
    }

    @Override
    public void onStop() {
        super.onStop();
        Objects.requireNonNull(this.presenter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Objects.requireNonNull(this.presenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Objects.requireNonNull(this.presenter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference means a reattach builds a fresh presenter through
        // createPresenter.
        this.presenter = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Objects.requireNonNull(this.presenter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // savedInstanceState is null on first creation, so restore must accept null.
        this.presenter.restore(savedInstanceState);
    }


    /**
     * Subclasses must return a non-null holder; it is called once for each attach.
     */
    public abstract StateHolder createPresenter(Context context);

}
