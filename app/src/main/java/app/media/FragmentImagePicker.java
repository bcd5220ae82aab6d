package app.media;

import androidx.fragment.app.Fragment;

/**
 * ImagePickerAction for a fragment that is itself the picker callback: the fragment starts the
 * picker intent and receives the result. Both the gallery and the camera are offered.
 */
public class FragmentImagePicker extends ImagePickerAction {
    public final Fragment fragment;

    public <F extends Fragment & ImagePicker.Callback> FragmentImagePicker(F fragment) {
        super(fragment.requireContext(), fragment, null);
        this.fragment = fragment;
        this.cameraEnabled = true;
    }
}
