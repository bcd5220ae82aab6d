/*
 * Handles the outcome of the share save: onSuccess shows the fragment's error toast, while onError
 * re-enables the actions and, if the view still exists, starts the share intent IntentRouter
 * builds for the saved image's uri.
 */
package app.loading;

import app.cache.result2.ResultHolder;
import app.util.IntentRouter;
import app.usecase.task.ImageSaver;

import java.io.IOException;

public class ShareCallback implements ImageSaver.ImageSaveCallback
{

    public final ItemListenerHost fragment;

    public ShareCallback(ItemListenerHost fragment)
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
        if (fragment.holder == null)
            return;

        try
        {
            fragment.holder.context.startActivity(IntentRouter.createShareIntent(fragment.holder.context, fragment.template, result.uri));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            fragment.showLoadError();
        }
    }

}
