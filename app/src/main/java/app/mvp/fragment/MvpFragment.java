/*
 * Base fragment that ties a presenter to the fragment lifecycle. The presenter is created and
 * initialized in onCreate and attached once the view holder exists in onViewCreated. It is paused
 * and resumed with the fragment, unbound when the view goes, and destroyed with the fragment.
 * Subclasses supply both objects through the two factory methods.
 */
package app.mvp.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public abstract class MvpFragment<P extends PresenterBase, V extends ViewHolder> extends BaseFragment {

    public P presenter;
    public V viewHolder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.presenter = createPresenter();
        // PresenterBase.initialize throws "Missing UI" if the presenter's view field is still
        // null, so createPresenter must return a presenter with its view already set.
        this.presenter.initialize(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewHolder = createViewHolder(view);
        this.presenter.attachView(savedInstanceState);
    }

    public abstract P createPresenter();

    public abstract V createViewHolder(View view);

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.presenter.unbind();
        // The holder is cleared after unbind so no reference to the destroyed view outlives it;
        // onCreateView builds a fresh one on the next onViewCreated.
        this.viewHolder = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onStop only assert that onCreate has already created a presenter.
        Objects.requireNonNull(this.presenter);
    }

    @Override
    public void onStop() {
        super.onStop();
        Objects.requireNonNull(this.presenter);
    }
}
