/*
 * Shows a titled list of strings taken from the fragment arguments and reports the tapped position
 * to the host activity. onCreate reads the item array, onCreateView inflates the layout and binds
 * the holder, and onViewCreated fills the title and the list. A tap forwards the dialog, the array
 * and the index to the activity when it implements ContextMenuListener, then closes the dialog.
 * The holder is dropped in onDestroyView, so views is usable only between onCreateView and
 * onDestroyView.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.base.BaseDialogFragment;
import app.ui.ViewInitializer;

import com.zalvarex.memedroidpro.R;

public class ContextMenuDialog extends BaseDialogFragment {

    public ContextMenuViewHolder views;
    public String[] items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dimBackground = true;
        // getArguments() is read without a null check, so the dialog must be created with an
        // arguments bundle that holds this string array; the same array later backs the
        // ArrayAdapter.
        items = getArguments().getStringArray("LoJ8j7H7JK)kJHtygx");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_context, container, false);
        views = new ContextMenuViewHolder(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the holder releases the inflated views when the view hierarchy goes away while
        // the fragment itself may live on.
        views = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is read with getInt and passed to setText, so the argument must be a string
        // resource id, not literal text.
        views.titleView.setText(getArguments().getInt("IkiJu7jhUjUjkog9UJs_"));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(views.context, R.layout.row_dialog_context, items);
        views.listView.setAdapter(adapter);
        views.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentActivity activity = ContextMenuDialog.this.getActivity();
                // An activity that does not implement the listener gets no callback, but the
                // dialog still closes below.
                if (activity instanceof ContextMenuListener) {
                    ((ContextMenuListener) activity).onContextItemSelected(ContextMenuDialog.this, items, position);
                }
                // dismissAllowingStateLoss lets the dialog close even when the activity has
                // already saved its state, where plain dismiss would throw.
                ContextMenuDialog.this.dismissAllowingStateLoss();
            }
        });
    }

    public static final class ContextMenuViewHolder extends ViewInitializer {

        public TextView titleView;
        public ListView listView;

        public ContextMenuViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View rootView) {
            titleView = rootView.findViewById(R.id.dialog_context_label_title);
            listView = rootView.findViewById(R.id.dialog_context_list);
        }
    }

    /**
     * Implemented by the host activity; position indexes into items, the same array shown in the
     * list.
     */
    public interface ContextMenuListener {
        void onContextItemSelected(ContextMenuDialog dialog, String[] items, int position);
    }
}
