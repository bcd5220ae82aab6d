/*
 * Shows a fragment that renders a meme template into a preview image and offers save, share and
 * finish actions on it. The template arrives as serialized JSON in the arguments or the saved
 * state, is parsed and converted in onCreate, and is then shared by the preview RenderTask, the
 * three ImageSaveUseCase actions and the touch listener. onCreate builds imageRenderer, which
 * renderPreview needs, so it must run before onViewCreated. Starting an action turns the menu off
 * through setActionsEnabled(false), and the callbacks and a successful render turn it back on.
 * holder is null outside the view's lifetime, so callbacks check it before touching views.
 */
package app.loading;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.base.BaseFragment;
import app.cache.result2.ResultHolder;
import app.core.platform.media.MediaStoreImageSaver;
import app.dialog.AppContextHolder;
import app.util.IntentRouter;
import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;
import app.executor.ExecutorProvider;
import app.file.BitmapSaver;
import app.file.FileProvider2;
import app.file.FileProviderHolder;
import app.gallery.render.ElementDrawer;
import app.gallery.render.PageRenderer;
import app.gallery.render.TextStyler;
import app.gallery.render.Watermark;
import app.core.common.task.BackgroundTask;
import app.template.model.MemeTemplate;
import app.template.model.convert.AlignmentConverter;
import app.template.model.convert.TemplateConverter;
import app.template.model.convert.TextSlotConverter;
import app.template.model.parse.TemplateNormalizer;
import app.template.model.parse.TemplateTypeToken;
import app.template.serialize.TemplateSerializer;
import app.ui.ViewInitializer;
import app.ui.listing.MemeUtils;
import app.uri.CacheDirs;
import app.usecase.params.StyledBounds;
import app.usecase.params.UseCaseParams;
import app.usecase.task.ImageSaveUseCase;
import app.usecase.task.ImageSaver;

import com.app.common.loading.AppImageSource;
import com.google.gson.JsonSyntaxException;
import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;
import com.pelrano.memedroid.views.widgets.ShadowImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

public class ItemListenerHost extends BaseFragment
{

    /**
     * Holds the editor screen's views, looked up by id in initView; the context used for toasts
     * comes from the inherited ViewInitializer.
     */
    public static class TemplateEditorHolder extends ViewInitializer
    {

        public BackgroundFeedbackView feedbackView;
        public ShadowImageView editorImage;
        public TextView titleLabel;
        public TextView explanationLabel;

        public TemplateEditorHolder(View fragmentView)
        {
            super(fragmentView);
        }

        @Override
        public void initView(View fragmentView)
        {
            this.editorImage = (ShadowImageView)fragmentView.findViewById(R.id.template_editor_image_renderer);
            this.titleLabel = (TextView)fragmentView.findViewById(R.id.template_editor_label_title);
            this.explanationLabel = (TextView)fragmentView.findViewById(R.id.template_editor_label_screen_explanation);
            this.feedbackView = (BackgroundFeedbackView)fragmentView.findViewById(R.id.template_editor_background_feedback);
        }

    }

    /**
     * Implemented by the host activity, which the fragment only reaches after an instanceof check;
     * FinishCallback calls onImageSaved once the finish-edition save reports back.
     */
    public interface ItemClickListener
    {

        void onEditRequested(StyledBounds parameters, int position, String newText);

        void onImageSaved(UseCaseParams useCaseParams, ImageSaver.SavedImage savedImage);

    }

    /**
     * Passed to requestPermissions in saveToGallery and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;

    public PageRenderer imageRenderer;
    public TemplateEditorHolder holder;
    public boolean finishAsDone;

    /**
     * Last rendered page, held weakly so it can be reclaimed; RenderTask passes it back into
     * renderPage and replaces it with each non-null result.
     */
    public WeakReference<Bitmap> cachedBitmap;
    public UseCaseParams template;
    /**
     * Drives the enabled state of all three menu items in onPrepareOptionsMenu; it starts false,
     * so no action can run before the first successful render.
     */
    public boolean actionsEnabled = false;

    /**
     * Built in onCreate; save writes through ExternalTempFileFactory, while share and upload write
     * through AppTempFileFactory.
     */
    public ImageSaver saveAction;
    public ImageSaver shareAction;
    public ImageSaver uploadAction;

    /**
     * Puts finishAsDone and the serialized template into the arguments so they survive fragment
     * recreation; onCreate reads the same two keys back.
     */
    public static ItemListenerHost newInstance(UseCaseParams template, boolean finishAsDone)
    {
        ItemListenerHost itemListenerHost = new ItemListenerHost();

        Bundle args = new Bundle();
        args.putBoolean("IkHB6gh_dAGhcX", finishAsDone);
        args.putString("OlJYbnGc_aD7GxAd", new TemplateSerializer().serialize(template));
        itemListenerHost.setArguments(args);

        return itemListenerHost;
    }

    /**
     * Writes the text into the item's fontName field, which the finish action also checks for
     * null; an index at or past the list size is ignored, but the preview is re-rendered either
     * way.
     */
    public void setItemText(int itemIndex, String text)
    {
        if (itemIndex < template.styledItems.size())
        {
            template.styledItems.get(itemIndex).fontName = text;
        }

        renderPreview();
    }

    /**
     * When holder is null it returns before touching actionsEnabled, so in that case the actions
     * are not re-enabled.
     */
    public void showLoadError()
    {
        if (holder == null)
            return;

        Toast.makeText(holder.context, R.string.an_error_ocurred, Toast.LENGTH_SHORT).show();
        setActionsEnabled(true);
    }

    /**
     * Starts a new RenderTask on the executor held by the main TaskExecutor; imageRenderer must
     * already exist, so this cannot run before onCreate.
     */
    public final void renderPreview()
    {
        TaskExecutor taskExecutor = TaskExecutors.mainExecutor;
        new RenderTask(template, imageRenderer).executeOnExecutor(((ExecutorProvider) taskExecutor).executor);
    }

    /**
     * Below Android Q, writing to shared storage needs WRITE_EXTERNAL_STORAGE; if it is missing,
     * the permission is requested and the method returns, and onRequestPermissionsResult calls it
     * again on grant. From Q on the check is skipped and the save starts at once.
     */
    public final void saveToGallery()
    {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // hasPermission stays true only if every listed permission is granted.
            for(String permission : permissions)
            {
                hasPermission &= (ContextCompat.checkSelfPermission(getLifecycleActivity(), permission) == PackageManager.PERMISSION_GRANTED);
            }
            if (!hasPermission)
                requestPermissions(permissions, REQUEST_CODE_PERMISSION);
        }

        if (!hasPermission)
            return;

        // Turned off before the save starts so a second action cannot begin; the callback below
        // turns it back on.
        setActionsEnabled(false);
        ((ImageSaveUseCase) saveAction).execute(template, false, new ImageSaver.ImageSaveCallback()
        {
            // The success path reports through showLoadError, which shows the generic error toast.
            @Override
            public void onSuccess(ResultHolder data)
            {
                showLoadError();
            }

            @Override
            public void onError(ImageSaver.SavedImage savedImage)
            {
                // Actions are re-enabled even when the view is gone; only the confirmation toast,
                // which names the saved image, needs holder.
                setActionsEnabled(true);
                if (holder == null)
                    return;

                Toast.makeText(holder.context, holder.context.getString(R.string.memefactory_save_confirmation, savedImage.name), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns early when the value is unchanged, so repeated calls do not refresh the menu;
     * outside the resumed state the menu is not invalidated, and onPrepareOptionsMenu picks up the
     * new value the next time it runs.
     */
    public final void setActionsEnabled(boolean isEnabled)
    {
        if (this.actionsEnabled == isEnabled)
        {
            return;
        }

        this.actionsEnabled = isEnabled;

        if (isResumed())
        {
            invalidateMenu();
        }
    }

    /**
     * Parsing is skipped when template is already set; otherwise the JSON comes from the saved
     * state when there is one, so edits made through setItemText survive recreation, and from the
     * arguments on first creation.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (template == null)
        {
            TemplateNormalizer normalizer = new TemplateNormalizer(null);
            TemplateConverter converter = new TemplateConverter();
            new TextSlotConverter();
            new AlignmentConverter();
            String json = savedInstanceState == null ? getArguments().getString("OlJYbnGc_aD7GxAd") : savedInstanceState.getString("OlJYbnGc_aD7GxAd");
            MemeTemplate parsed;
            try
            {
                // The type token is built from the normalizer and its gson parses the JSON; a
                // JsonSyntaxException is rethrown unchanged and propagates out of onCreate.
                Type type = new TemplateTypeToken(normalizer).getType();
                parsed = normalizer.gson.fromJson(json, type);
                normalizer.normalizeTemplate(parsed);
            }
            catch (JsonSyntaxException e)
            {
                throw e;
            }
            // Maps the parsed MemeTemplate to the UseCaseParams that the rest of the fragment
            // reads and edits.
            template = converter.toDomain(parsed);
        }

        // The preview renderer combines an element drawer backed by AppImageSource, a text styler
        // using the bundled Impact font, and the watermark bitmap; all three actions share this
        // one renderer.
        AppContextHolder appContextHolder = AppContextHolder.getInstance(getLifecycleActivity());
        AppImageSource bitmapLoader = new AppImageSource(appContextHolder);
        ElementDrawer layerDrawer = new ElementDrawer(bitmapLoader);
        Typeface fontLoader = Typeface.createFromAsset(appContextHolder.appContext.getAssets(), "fonts/impact.ttf");
        TextStyler textItemDrawer = new TextStyler(fontLoader);
        Bitmap sourceBitmap = BitmapFactory.decodeResource(appContextHolder.appContext.getResources(), R.drawable.meme_watermark);
        Watermark watermarkLoader = new Watermark(sourceBitmap);
        imageRenderer = new PageRenderer(layerDrawer, textItemDrawer, watermarkLoader);

        // finishAsDone always comes from the arguments, never from the saved state.
        finishAsDone = getArguments().getBoolean("IkHB6gh_dAGhcX");

        AppContextHolder saveContextHolder = AppContextHolder.getInstance(getLifecycleActivity());
        // The three use cases are built the same way except for the temp-file factory: save writes
        // under the external storage root, share and upload into the directory CacheDirs returns.
        saveAction = new ImageSaveUseCase(
                new BitmapSaver(getLifecycleActivity(), imageRenderer, new FileProviderHolder(new ExternalTempFileFactory(getLifecycleActivity())), new MediaStoreImageSaver(getLifecycleActivity().getApplicationContext())),
                new DependencyBinding(saveContextHolder),
                new MainThreadExecutor(saveContextHolder));

        AppContextHolder shareContextHolder = AppContextHolder.getInstance(getLifecycleActivity());
        shareAction = new ImageSaveUseCase(
                new BitmapSaver(getLifecycleActivity(), imageRenderer, new FileProviderHolder(new AppTempFileFactory(getLifecycleActivity())), new MediaStoreImageSaver(getLifecycleActivity().getApplicationContext())),
                new DependencyBinding(shareContextHolder),
                new MainThreadExecutor(shareContextHolder));

        AppContextHolder uploadContextHolder = AppContextHolder.getInstance(getLifecycleActivity());
        uploadAction = new ImageSaveUseCase(
                new BitmapSaver(getLifecycleActivity(), imageRenderer, new FileProviderHolder(new AppTempFileFactory(getLifecycleActivity())), new MediaStoreImageSaver(getLifecycleActivity().getApplicationContext())),
                new DependencyBinding(uploadContextHolder),
                new MainThreadExecutor(uploadContextHolder));
    }

    /**
     * The finish item shows a done icon and label when finishAsDone is true, and an upload icon
     * and label otherwise.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.memefactory_template_edition, menu);

        menu.findItem(R.id.menu_memefactory_edition_finish_edition)
                .setIcon(finishAsDone ? R.drawable.icon_ab_verify : R.drawable.icon_ab_upload_submit)
                .setTitle(finishAsDone ? R.string.done : R.string.upload);
    }

    /**
     * holder lives from here until onDestroyView; code that can run outside that window checks it
     * for null.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
    {
        View fragmentView = layoutInflater.inflate(R.layout.fragment_memefactory_template_editor, container, false);
        this.holder = new TemplateEditorHolder(fragmentView);
        return fragmentView;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        this.holder = null;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            case R.id.menu_memefactory_edition_save:
                saveToGallery();
                return true;
            // Share passes true as the second execute argument, while save and finish pass false;
            // ShareCallback opens the share intent once the file exists.
            case R.id.menu_memefactory_edition_share:
                setActionsEnabled(false);
                ((ImageSaveUseCase) shareAction).execute(template, true, new ShareCallback(this));
                return true;
            case R.id.menu_memefactory_edition_finish_edition:
                // isEmpty stays true only if every item's fontName is null, so finishing needs at
                // least one text; with no items at all it is also true and the missing-texts toast
                // shows.
                boolean isEmpty = true;
                for (StyledBounds item: template.styledItems)
                    isEmpty &= (item.fontName == null);

                if (isEmpty)
                {
                    Toast.makeText(holder.context, R.string.error_memefactory_missing_texts, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    setActionsEnabled(false);
                    ((ImageSaveUseCase) uploadAction).execute(template, false, new FinishCallback(this));
                }

                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * All three items follow actionsEnabled; setActionsEnabled invalidates the menu so that this
     * runs again.
     */
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);

        menu.findItem(R.id.menu_memefactory_edition_save).setEnabled(actionsEnabled);
        menu.findItem(R.id.menu_memefactory_edition_share).setEnabled(actionsEnabled);
        menu.findItem(R.id.menu_memefactory_edition_finish_edition).setEnabled(actionsEnabled);
    }

    /**
     * Each entry in grantResults is checked: a denied one shows a long toast, and a granted one
     * calls saveToGallery again, which rechecks the permission and starts the save. An empty
     * grantResults does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_CODE_PERMISSION:
                for(int result : grantResults)
                {
                    if (result != PackageManager.PERMISSION_GRANTED)
                    {
                        if (requestCode == REQUEST_CODE_PERMISSION)
                        {
                            Toast.makeText(getContext(), getString(R.string.missing_permissions_download), Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        if (requestCode == REQUEST_CODE_PERMISSION)
                            saveToGallery();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Saves the current template, with its edits, under the same key onCreate checks first.
     */
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("OlJYbnGc_aD7GxAd", new TemplateSerializer().serialize(template));
    }

    /**
     * The image stays hidden behind the loading feedback until the first render succeeds; the
     * feedback view's action button retries the render.
     */
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        holder.feedbackView.showLoading();
        holder.feedbackView.setActionButtonOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                renderPreview();
            }
        });

        holder.editorImage.setVisibility(View.GONE);
        // Gives the preview a shadow in the main color with radius 1 and zero offset, padded by
        // 2dp.
        holder.editorImage.setShadowColor(view.getContext().getResources().getColor(R.color.app_main_color));
        holder.editorImage.shadowRadius = 1.0F;
        holder.editorImage.shadowDx = 0.0F;
        holder.editorImage.shadowDy = 0.0F;
        holder.editorImage.applyShadow();
        holder.editorImage.setShadowPadding(IntentRouter.dpToPx(view.getContext(), 2.0F));
        // The site address in the hint is replaced by a colored copy of itself before the HTML is
        // parsed, so only that substring shows in the darker accent color.
        holder.explanationLabel.setText(Html.fromHtml(getString(R.string.uploads_from_pc_hint).replace("www.webapp.example", MemeUtils.colorText(holder.context, "www.webapp.example", R.color.app_main_color_darker_mid))));
        holder.titleLabel.setText(template.label);
        // A tap on a text slot is reported to the host activity, which opens the edit dialog for
        // that slot.
        holder.editorImage.setOnTouchListener(new ImageTapListener(holder.editorImage, template)
        {

            // The listener gets the activity through this hook each time it needs it, rather than
            // holding one from construction.
            @Override
            protected FragmentActivity getHostActivity()
            {
                return getLifecycleActivity();
            }

        });

        renderPreview();
    }

    /**
     * Renders the template off the main thread; as an inner class it reads and writes the
     * fragment's cachedBitmap and holder, and its main-thread steps touch views only while holder
     * is set.
     */
    public final class RenderTask extends BackgroundTask<Void, Object, Bitmap>
    {

        public final UseCaseParams template;
        public final PageRenderer renderer;

        public RenderTask(UseCaseParams template, PageRenderer renderer)
        {
            this.template = template;
            this.renderer = renderer;
        }

        @Override
        public void onPreExecute()
        {
            if (holder == null)
                return;

            // Loading is shown again only while the feedback view is visible, which is before the
            // first render or after a failed one; once the image is showing it is left in place.
            if (holder.feedbackView.getVisibility() == View.VISIBLE)
                holder.feedbackView.showLoading();
        }

        @Override
        public Bitmap doInBackground(Void... params)
        {
            // A null or already cleared cache passes null to renderPage.
            Bitmap memeSrc = cachedBitmap != null ? cachedBitmap.get() : null;
            Bitmap rendered = renderer.renderPage(template, memeSrc, true);
            // A null render leaves the previous cache in place.
            if (rendered != null)
                cachedBitmap = new WeakReference<>(rendered);

            return rendered;
        }

        @Override
        public void onPostExecute(Bitmap result)
        {
            if (holder == null)
                return;

            // Success enables the actions and swaps the feedback view for the image; failure shows
            // the error message in the feedback view, whose action button retries via
            // renderPreview.
            if (result != null)
            {
                setActionsEnabled(true);

                holder.editorImage.setVisibility(View.VISIBLE);
                holder.feedbackView.setVisibility(View.GONE);
                holder.editorImage.setImageBitmap(result);
            }
            else
            {
                holder.feedbackView.setVisibility(View.VISIBLE);
                holder.editorImage.setVisibility(View.GONE);
                holder.feedbackView.setMessageResource(R.string.error_downloading_image, true);
            }
        }

    }

    /**
     * Creates a uniquely named .jpg in a folder under the external storage root, making the folder
     * first if needed; used only by the save action.
     */
    public static final class ExternalTempFileFactory implements FileProvider2
    {

        public final Context context;

        public ExternalTempFileFactory(Context context)
        {
            // Keeps the application context rather than the activity passed in.
            this.context = context.getApplicationContext();
        }

        @Override
        public File createFile() throws IOException
        {
            File rootDir = new File(Environment.getExternalStorageDirectory(), "Memedroid");
            if (!rootDir.exists())
            {
                rootDir.mkdirs();
            }

            return File.createTempFile("Meme_", ".jpg", rootDir);
        }

    }

    /**
     * Creates a uniquely named .jpg, prefixed with the app name, in the directory CacheDirs
     * returns; used by share and upload.
     */
    public static final class AppTempFileFactory implements FileProvider2
    {

        public final Context context;

        public AppTempFileFactory(Context context)
        {
            this.context = context.getApplicationContext();
        }

        @Override
        public File createFile() throws IOException
        {
            File rootDir = CacheDirs.getDirectory(context);
            // A null directory is passed on to createTempFile, which then falls back to the system
            // temp directory.
            if (rootDir != null && !rootDir.exists())
            {
                rootDir.mkdirs();
            }

            return File.createTempFile(context.getString(R.string.app_name) + "_", ".jpg", rootDir);
        }

    }

}
