/*
 * Receives the outcome of the finish-edition save started by ItemListenerHost: onSuccess shows the
 * fragment's error toast, while onError re-enables the menu actions and hands the template and
 * saved image to the host activity.
 */
package app.loading;

import androidx.fragment.app.FragmentActivity;

import app.cache.result2.ResultHolder;
import app.usecase.params.UseCaseParams;
import app.usecase.task.ImageSaver;

public class FinishCallback implements ImageSaver.ImageSaveCallback
{

    public final ItemListenerHost fragment;

    public FinishCallback(ItemListenerHost fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResultHolder data)
    {
        fragment.showLoadError();
    }

    @Override
    public void onError(ImageSaver.SavedImage result)
    {
        fragment.setActionsEnabled(true);
        UseCaseParams template = fragment.template;
        FragmentActivity activity = fragment.getLifecycleActivity();
        // An activity that does not implement ItemClickListener gets nothing, though the actions
        // were already re-enabled.
        if (activity instanceof ItemListenerHost.ItemClickListener)
        {
            ((ItemListenerHost.ItemClickListener) activity).onImageSaved(template, result);
        }
    }

}
