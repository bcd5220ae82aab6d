/*
 * Base for fragments whose layout is picked by the subclass and which must receive the attaching
 * Context. onAttach hands the context to bindContext before any view exists. onCreateView then
 * inflates getLayoutId() into the container.
 */
package app.mvp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseFragment extends Fragment {

    /**
     * The activity this fragment is attached to; the name subclasses call for getActivity().
     */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        // Runs after super.onAttach, so the fragment is already attached when the subclass binds.
        bindContext(c);
    }

    public abstract void bindContext(Context attached);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(this.getLayoutId(), container, false);
    }

    /**
     * @return Layout resource id inflated by onCreateView()
     * */
    public abstract int getLayoutId();
}
