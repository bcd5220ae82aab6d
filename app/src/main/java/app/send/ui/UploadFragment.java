/*
 * Runs the screen where a user picks an image or video, gives it a title, tags and a language, and
 * submits it for upload. onAttach builds the dependencies from the application's component, and
 * onCreate retains the instance so the shared UploadState outlives activity recreation. Launch
 * arguments, saved state and picker results all feed that UploadState and the tag controller, and
 * refreshPreview then loads the chosen media into the preview with Picasso. The submit menu item
 * validates the input and starts an UploadTask, which flips uploadState.uploading around the send;
 * its result either notifies the host activity, shakes a field or shows a mapped error message.
 */
package app.send.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.Html;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import b.b.a.m.k.d.r;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import app.conversion.result.DetailedResult;
import app.base.BaseFragment;
import app.core.error.CodedApiException;
import app.core.main.executor.TaskExecutor;
import app.core.common.task.BackgroundTask;
import app.core.main.executor.TaskExecutors;
import app.executor.ExecutorProvider;
import b.f.m.factories.AppComponent;
import b.f.m.factories.ComponentHolder;
import app.locale.LanguageList;
import app.locale.LanguageOption;
import app.media.FragmentImagePicker;
import app.media.ImagePicker;
import app.send.component.BuilderChecks;
import app.send.component.UploadComponent;
import app.send.di.CommaJoiner;
import app.send.di.SendPresenter;
import app.stats2.StatType;
import app.tags.module.ComponentModule;
import app.ui.ViewInitializer;
import app.ui.dialog.rules.UploadingRulesDialog;
import app.ui.listing.MemeUtils;
import app.ui.swipe.FragmentPresenter;
import app.uri.LanguagePrefs;
import javax.inject.Provider;
import net.rentarex.ApiError;
import upload.media.MediaTypeResolver;
import upload.media.MediaUploader;
import upload.media.UploadIntentData;
import upload.media.UploadResult;
import upload.tags.FilterRunnable;
import upload.tags.TagInputController;
import upload.tags.TagSuggestionsAdapter;

import com.zalvarex.memedroid.uploads.tags.TagInputTextView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class UploadFragment extends BaseFragment implements ImagePicker.Callback {

    /**
     * Bundle keys shared by newInstance, restoreState and the saved-instance path.
     * STATE_CATEGORIES carries memeText, STATE_TAGS a comma-separated tag string and STATE_SOURCE
     * the templateId.
     */
    private static final String STATE_IMAGE = "OkI87JHgOPl_ktY";
    private static final String STATE_CATEGORIES = "UjOKg=d25GxVhAdsD";
    private static final String STATE_TAGS = "IkXmj4Df_5gsAd";
    private static final String STATE_SOURCE = "k=o89k8K8juBt_sfgj";

    /**
     * Arguments are filled only when data.streamUri is non-null. Otherwise the fragment gets an
     * empty bundle, and restoreState then finds no keys and changes nothing.
     */
    public static UploadFragment newInstance(Context context, UploadIntentData data) {
        UploadFragment fragment = new UploadFragment();
        Bundle arguments = new Bundle();
        if (data.streamUri != null) {
            arguments.putParcelable(STATE_IMAGE, data.streamUri);
            arguments.putStringArray(STATE_CATEGORIES, data.memeText);
            arguments.putString(STATE_TAGS, data.tags);
            arguments.putString(STATE_SOURCE, data.templateId);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Fragment-manager tag for the rules dialog; looking it up before showing keeps a second copy
     * from being added.
     */
    private static final String TAG_RULES = "o9kIMUmj9K90kljF";
    /**
     * Null whenever no view exists, because onDestroyView clears it; every callback that can
     * arrive late checks it first.
     */
    public PreviewViews binding;
    public CropHelper imageProcessor;

    /**
     * Lives on the retained instance, so the chosen media, categories, source, language and upload
     * flag survive a configuration change without being written to a bundle.
     */
    public UploadState uploadState = new UploadState();
    /**
     * Becomes true after the first onViewCreated, so later view recreations stop re-applying
     * image, categories and source from the launch arguments.
     */
    private boolean argumentsApplied;
    public LanguageAdapter languageAdapter;

    /**
     * Holds the entered tags as chips; UploadTask reads their text at submit time, and
     * restoreState and onImageReady append to it.
     */
    public TagInputController tagsController;

    /**
     * Resolved inside doInBackground through get(), not at attach time.
     */
    public Provider<SendPresenter> uploadServiceProvider;
    public MediaTypeResolver mediaChecker;
    public Context appContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The application context must implement ComponentHolder, or this cast throws
        // ClassCastException.
        AppComponent component = ((ComponentHolder) context.getApplicationContext()).getAppComponent();
        Objects.requireNonNull(component);
        ComponentModule module = new ComponentModule();
        BuilderChecks.checkRequirement(component, AppComponent.class);
        UploadComponent uploadComponent = new UploadComponent(module, component);

        // Both the suggestions adapter and the media resolver get the application context from the
        // component, and a null from it fails fast here.
        Context adapterContext = uploadComponent.appComponent.appContext();
        Objects.requireNonNull(adapterContext, "Cannot return null from a non-@Nullable component method");
        TagSuggestionsAdapter adapter = new TagSuggestionsAdapter(adapterContext, uploadComponent.tagsRepositoryProvider);
        tagsController = new TagInputController(adapter);

        uploadServiceProvider = uploadComponent.sendPresenterProvider;

        Context resolverContext = uploadComponent.appComponent.appContext();
        Objects.requireNonNull(resolverContext, "Cannot return null from a non-@Nullable component method");
        mediaChecker = new MediaTypeResolver(resolverContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps uploadState and any running UploadTask bound to this object
        // across recreation; setHasOptionsMenu makes the upload menu callbacks fire.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        languageAdapter = new LanguageAdapter(getLifecycleActivity().getApplicationContext(), new LanguageList().getLanguages());

        appContext = getLifecycleActivity().getApplicationContext();
        imageProcessor = new CropHelper(appContext);

        // Show the upload rules dialog unless the user turned it off
        if (LanguagePrefs.InstanceHolder.getInstance(appContext).prefs.preferences.getBoolean("up_Wli0KXQQUOfEi30Q2yuH", true)) {
            // The preference defaults to true, so the rules dialog shows until it is turned off;
            // the tag lookup stops a recreated activity from stacking a second dialog.
            if (getFragmentManager().findFragmentByTag(TAG_RULES) == null) {
                UploadingRulesDialog dialog = UploadingRulesDialog.newInstance(appContext, true);
                dialog.show(getFragmentManager(), TAG_RULES);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.zalvarex.memedroidpro.R.menu.upload, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.zalvarex.memedroidpro.R.layout.fragment_upload, container, false);
        binding = new PreviewViews(view);
        // The picker reports back to this fragment through the ImagePicker.Callback methods below.
        binding.imagePicker = new FragmentImagePicker(this);

        // Attach the tag input field to the tags container
        TagInputController controller = tagsController;
        // The controller takes binding.tagsContainer as its container before anything is inflated
        // into it, and the input layout is inflated with that container as parent without
        // attaching it yet.
        controller.paddingStart = r.X((controller.container = binding.tagsContainer).getContext(), 23.0F);
        View inputView = LayoutInflater.from(controller.getContext())
                .inflate(com.zalvarex.memedroidpro.R.layout.tag_upload_input, controller.container, false);
        TagInputTextView input = (TagInputTextView) inputView.findViewById(android.R.id.input);
        controller.input = input;
        // Wires the new input to the controller: key events go to inputListener, suggestions come
        // from suggestionsAdapter, and a change in the adapter runs a FilterRunnable for this
        // controller.
        input.listener = controller.inputListener;
        input.setHint(com.zalvarex.memedroidpro.R.string.upload_tags_new_tag_hint);
        TagInputTextView tagInput = controller.input;
        // Suggestions begin at two typed characters, and the input is created with a two-character
        // LengthFilter before the view is added and controller.updateLengthFilter runs last.
        tagInput.lengthThreshold = 2;
        tagInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        controller.input.setAdapter(controller.suggestionsAdapter);
        controller.suggestionsAdapter.onChanged = new FilterRunnable(controller);
        controller.container.addView(inputView);
        controller.updateLengthFilter();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the one onIntentReady uses to launch the picker, so those results go
        // back to the picker.
        if (requestCode == 2) {
            binding.imagePicker.onActivityResult(resultCode, data);
        } else if (requestCode == 4) {
            CropHelper helper = imageProcessor;
            getLifecycleActivity();
            CropHelper.ResultCallback2 callback = new ResultHandler(this);
            if (resultCode == -1) {
                Uri output = (Uri) data.getParcelableExtra("output");
                if (output != null) {
                    // With hasSource set, a CropTask is run on the executor held by
                    // TaskExecutors.mainExecutor; otherwise the output is passed straight to
                    // postResult. Either way the ResultHandler gets the outcome.
                    if (helper.hasSource) {
                        CropTask task = new CropTask(helper, output, callback);
                        ((ExecutorProvider) TaskExecutors.mainExecutor).executor.execute(task);
                    } else {
                        helper.postResult(output, callback);
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the instance is retained, onDestroy runs only when the fragment really goes
        // away; the crop temp file is deleted only if the activity is finishing, and a null file
        // is skipped.
        if (getLifecycleActivity().isFinishing()) {
            File tempFile = imageProcessor.tempFile;
            if (tempFile != null) {
                tempFile.delete();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view holder lets late callbacks from UploadTask and Picasso find binding
        // null and skip UI work.
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case com.zalvarex.memedroidpro.R.id.menu_upload_help:
                // Help opens the rules dialog with false as its second argument, where onCreate
                // passes true. It does nothing while the view is gone or the dialog is already
                // showing.
                if (binding != null && getFragmentManager().findFragmentByTag(TAG_RULES) == null) {
                    UploadingRulesDialog dialog = UploadingRulesDialog.newInstance(appContext, false);
                    dialog.show(getFragmentManager(), TAG_RULES);
                }
                return true;
            case com.zalvarex.memedroidpro.R.id.menu_upload_submit:

                // Submit proceeds only when a view exists, r.f passes for the view context, and no
                // upload is already running, so repeated taps cannot start a second task.
                if (binding != null && r.f(binding.context) && !uploadState.uploading) {
                    String title = binding.titleInput.getText().toString();
                    // Tags are copied out as plain strings in chip order, so later edits to the
                    // chips do not change the task's list.
                    List<String> tags = new ArrayList<>(tagsController.tags.size());
                    for (TagInputController.TagChip tag : tagsController.tags) {
                        tags.add(tag.text);
                    }
                    // The spinner is assumed to have a selected LanguageOption; its code is what
                    // is sent and later saved as the upload language.
                    String language = ((LanguageOption) binding.languageSpinner.getSelectedItem()).code;

                    List<String> errors = new ArrayList<>();
                    boolean valid = true;

                    // Both checks always run, so the user sees every problem at once. With no
                    // image and an empty title, both views shake and the toast has two lines.
                    if (uploadState.imageUri == null) {
                        valid = false;
                        shakeView(binding.previewView);
                        errors.add(getString(com.zalvarex.memedroidpro.R.string.uploads_error_image_needed));
                    }

                    // This checks the raw text only; a title of spaces passes here and is rejected
                    // later in doInBackground with status 9009.
                    if (title.length() <= 0) {
                        valid = false;
                        shakeView(binding.titleInput);
                        errors.add(getString(com.zalvarex.memedroidpro.R.string.uploads_error_title_needed));
                    }

                    if (valid) {
                        new UploadTask(binding.context,
                                uploadState.imageUri,
                                title,
                                tags,
                                language,
                                uploadState.categories,
                                uploadState.source)
                                .executeOn(((ExecutorProvider) TaskExecutors.mainExecutor).executor, new Void[0]);
                    } else if (!errors.isEmpty()) {
                        // Joins the messages with a newline between them but none at the end, e.g.
                        // ["A","B"] becomes "A\nB".
                        StringBuilder errorDialogMessage = new StringBuilder();
                        for (int i = 0, m = errors.size(); i < m; i++) {
                            String e = errors.get(i);
                            if (i > 0) {
                                errorDialogMessage.append('\n');
                            }
                            errorDialogMessage.append(e);
                        }
                        Toast.makeText(binding.context, errorDialogMessage, Toast.LENGTH_SHORT).show();
                    }
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The submit and loading items are mutually exclusive on uploadState.uploading, so every
        // change to that flag is followed by invalidateMenu.
        menu.findItem(com.zalvarex.memedroidpro.R.id.menu_upload_submit).setVisible(!uploadState.uploading);
        menu.findItem(com.zalvarex.memedroidpro.R.id.menu_upload_loading).setVisible(uploadState.uploading);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the picker's state goes into the bundle; the rest of the form is kept by the
        // retained instance.
        binding.imagePicker.saveState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The error presenter is bound to the current activity, so it is rebuilt with each new
        // view.
        binding.errorHandler = new UploadErrorMessages(getLifecycleActivity());
        binding.focusBreaker.requestFocus();
        // The preview container gets a SubmitClickListener and the crop button a
        // CropStartListener, both holding this fragment.
        binding.previewContainer.setOnClickListener(new SubmitClickListener(this));
        binding.cropButton.setOnClickListener(new CropStartListener(this));
        binding.explanationText.setText(Html.fromHtml(getString(com.zalvarex.memedroidpro.R.string.uploads_from_pc_hint).replace("www.uploads.example",
                MemeUtils.colorText(binding.context, "www.uploads.example", com.zalvarex.memedroidpro.R.color.app_main_color_darker_mid))));
        binding.languageSpinner.setAdapter(languageAdapter);
        binding.languageSpinner.setOnItemSelectedListener(new LanguageSelectListener(this));

        // A language already chosen on this retained instance wins. Otherwise the last upload
        // language from preferences is used, then the device locale's language, matched
        // case-insensitively by selectLanguage.
        if (uploadState.selectedLanguage != null) {
            for (int i = 0; i < languageAdapter.getCount(); i++) {
                if (uploadState.selectedLanguage.equals(languageAdapter.getItem(i))) {
                    binding.languageSpinner.setSelection(i);
                    break;
                }
            }
        } else {
            String lastLang = LanguagePrefs.InstanceHolder.getInstance(getLifecycleActivity()).prefs.preferences.getString("last_upload_lang", null);
            if (lastLang != null) {
                selectLanguage(lastLang);
            } else {
                selectLanguage(Locale.getDefault().getLanguage());
            }
        }

        // Refreshes the menu so submit and loading match uploadState.uploading for the new view.
        invalidateMenu();

        // Arguments are applied first and saved state second. Image, categories and source from a
        // saved state therefore replace the values that came with the launch arguments. A key
        // missing from a bundle leaves the current value alone. The retained instance takes image,
        // categories and source from the arguments only the first time.
        restoreState(argumentsApplied ? new UploadState() : uploadState, getArguments());
        argumentsApplied = true;
        if (savedInstanceState != null) {
            restoreState(uploadState, savedInstanceState);
        }
        refreshPreview();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The picker's own state is restored only when there is a saved bundle, mirroring
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            return;
        }
        binding.imagePicker.restoreState(savedInstanceState);
    }

    @Override
    public void onIntentReady(Intent intent) {
        // Uses request code 2, which onActivityResult routes back to the picker.
        startActivityForResult(intent, 2);
    }

    /**
     * Sets the new media. When the picker also returns an intent, its tags are appended to the
     * chips, and its memeText and templateId replace categories and source even when they are
     * null.
     */
    @Override
    public void onImageReady(ImagePicker picker, Intent intent, Uri selectedImage) {
        uploadState.imageUri = selectedImage;
        if (intent != null) {
            UploadIntentData data = UploadIntentData.fromIntent(intent);

            List<String> tags = splitTags(data.tags);
            if (tags != null && !tags.isEmpty()) {
                tagsController.addTags(tags);
            }

            uploadState.categories = data.memeText;
            uploadState.source = data.templateId;
        }
        refreshPreview();
    }

    @Override
    public void onCancelled(ImagePicker picker) {

    }

    /**
     * Image, categories and source go into the given state, which may be a throwaway object. Tags
     * always go straight into the shared tagsController, so they are applied on every call
     * whatever state is passed.
     */
    public final void restoreState(UploadState state, Bundle data) {
        if (data.containsKey(STATE_IMAGE)) {
            state.imageUri = data.getParcelable(STATE_IMAGE);
        }

        if (data.containsKey(STATE_CATEGORIES)) {
            state.categories = data.getStringArray(STATE_CATEGORIES);
        }

        if (data.containsKey(STATE_TAGS)) {
            List<String> tags = splitTags(data.getString(STATE_TAGS));
            if (!tags.isEmpty()) {
                tagsController.addTags(tags);
            }
        }

        if (data.containsKey(STATE_SOURCE)) {
            state.source = data.getString(STATE_SOURCE);
        }
    }

    /**
     * Splits on commas and trims each part. "cat, dog ,meme" gives [cat, dog, meme], and "a,b,"
     * gives [a, b] because String.split drops trailing empty parts. Null gives an empty list.
     */
    public static List<String> splitTags(String text) {

        List<String> select = new ArrayList<>();
        if (text != null) {
            String[] theIds = text.split(",");
            List<String> tagIds = theIds == null ? null : new ArrayList<String>();
            if (theIds != null) {
                for (String s : theIds) {
                    tagIds.add(s.trim());
                }
            }

            select = tagIds;
        }
        return select;
    }

    /**
     * Selects the first adapter entry whose code matches ignoring case, so "EN" matches "en". When
     * nothing matches, the spinner keeps its current selection.
     */
    public final void selectLanguage(String languageCode) {
        for (int i = 0; i < languageAdapter.getCount(); i++) {
            LanguageOption aux = (LanguageOption) languageAdapter.getItem(i);
            if (aux.code.equalsIgnoreCase(languageCode)) {
                binding.languageSpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * The same Animation object from PreviewViews is shared by every view that shakes.
     */
    public final void shakeView(View view) {
        view.startAnimation(binding.shakeAnimation);
    }

    /**
     * Holds a snapshot of the form taken at submit time. As an inner class it reads and writes the
     * fragment's uploadState, binding and menu from its pre- and post-execute steps.
     */
    public final class UploadTask extends BackgroundTask<Void, Void, UploadResult> {
        public final Uri imageUri;
        public final String title;
        public final String language;
        public final List<String> tags;
        public final String[] categories;
        public final String source;

        public UploadTask(Context context, Uri imageUri, String title, List<String> tags,
                          String language, String[] categories, String source) {
            context.getApplicationContext();
            this.imageUri = imageUri;
            this.title = title;
            this.language = language;
            this.tags = tags;
            this.categories = categories;
            this.source = source;
        }

        /**
         * Setting uploading before the background work starts is what blocks a second submit and
         * swaps the menu to the loading item.
         */
        @Override
        public void onPreExecute() {
            uploadState.uploading = true;
            if (isResumed()) {
                invalidateMenu();
            }

            invalidateMenu();
        }

        @Override
        public UploadResult doInBackground(Void[] params) {
            String[] categoriesArray = categories;
            // A null categories array is passed on as a null list, not an empty one.
            List<String> categories = categoriesArray != null ? Arrays.asList(categoriesArray) : null;
            SendPresenter presenter = uploadServiceProvider.get();
            UploadResult result = new UploadResult();

            // An empty title is rejected before anything is uploaded
            String trimmedTitle = title.trim();
            if (trimmedTitle.length() < 1) {
                result.statusCode = 9009;
                return result;
            }

            String joinedTags;
            try {
                // A JoinException is rethrown unchecked, so it is not turned into a status code
                // and the task does not reach onPostExecute normally.
                joinedTags = presenter.joiner.join(tags);
            } catch (CommaJoiner.JoinException e) {
                throw new IllegalStateException(e);
            }
            MediaUploader uploader = presenter.pageProvider.get();
            try {
                // prepareMedia may write a status into result. For a successful send, the code is
                // reset to 0 before session.upload, so isOk reflects the upload path.
                Uri preparedUri = uploader.prepareMedia(imageUri, result);
                // A null prepared URI means nothing was uploaded. It is reported with the code
                // prepareMedia set (8008, the result's initial code, when it set none) and nothing
                // is recorded in stats or analytics.
                if (preparedUri != null) {
                    result.statusCode = 0;
                    // If session.upload throws CodedApiException, the stats, language save and
                    // logging below are skipped and the exception's code becomes the result.
                    presenter.session.upload(preparedUri, language, trimmedTitle, joinedTags, categories, source);
                    presenter.profile.addValue(StatType.UPLOADS_SUBMITED, 1);
                    LanguagePrefs.InstanceHolder.getInstance(presenter.context).saveUploadLanguage(language);
                    DetailedResult event = new DetailedResult();
                    event.code = result.statusCode;
                    event.message = language;
                    event.success = result.isOk();
                    // The logged event carries the status code, the language as its message, isOk
                    // as success, and in cancelled whether at least one tag was sent.
                    event.cancelled = tags != null && !tags.isEmpty();
                    presenter.preferences.logUpload(event);
                }
            } catch (CodedApiException e) {
                e.printStackTrace();
                result.statusCode = e.errorCode;
            } finally {
                // Runs on success, on a null prepared URI and on a coded failure, so the prepared
                // temp file is always removed before returning.
                uploader.deleteTempFile();
            }
            return result;
        }

        @Override
        public void onPostExecute(UploadResult value) {
            // The flag is cleared even when the view is gone, so a recreated view shows submit
            // again.
            uploadState.uploading = false;
            if (isResumed()) {
                invalidateMenu();
            }

            // With no view, the result is dropped: no shake, no message and no activity callback.
            if (binding != null) {
                invalidateMenu();
                if (value.isOk()) {
                    UploadFragment fragment = UploadFragment.this;
                    FragmentActivity activity = fragment.getLifecycleActivity();

                    // The host activity is told only when it implements UploadFinishListener and
                    // this fragment is resumed, so a success that lands while paused triggers
                    // nothing.
                    if (activity instanceof UploadFinishListener && fragment.isResumed()) {
                        ((UploadFinishListener) activity).onUploadFinished();
                    }
                } else if (value.hasStatus(9010)) {
                    shakeView(binding.tagsContainer);
                } else if (value.hasStatus(9009)) {
                    shakeView(binding.titleInput);
                } else {
                    binding.errorHandler.showError(binding.context, value);
                }
            }
        }
    }

    /**
     * Receives the processed crop result through UriUpdateTask, which stores the uri and refreshes
     * the preview of fragment.
     */
    public static final class ResultHandler implements CropHelper.ResultCallback2 {
        public final UploadFragment fragment;

        public ResultHandler(UploadFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Implemented by a host activity that wants to react when an upload succeeds; onPostExecute
     * checks for it with instanceof.
     */
    public interface UploadFinishListener {
        void onUploadFinished();
    }

    public final void refreshPreview() {
        if (binding == null) {
            return;
        }

        Uri selectedImage = uploadState.imageUri;

        // Both tips are made visible before the null check, so they show whether or not media has
        // been chosen.
        binding.imagePickTip.setVisibility(View.VISIBLE);
        binding.previewTip.setVisibility(View.VISIBLE);

        if (selectedImage == null) {
            return;
        }

        // Media type 2 is loaded with the video flag
        if (mediaChecker.getMediaInfo(selectedImage).mediaType == 2) {
            loadPreview(selectedImage, true);
        } else {
            loadPreview(selectedImage, false);
        }
    }

    /**
     * The spinner stays up and the preview stays unclickable until Picasso reports back, which
     * keeps a second pick from starting mid-load.
     */
    public final void loadPreview(Uri source, boolean isVideo) {
        binding.progressView.setVisibility(View.VISIBLE);
        binding.previewContainer.setClickable(false);
        binding.previewImage.setBackgroundColor(Color.TRANSPARENT);

        // Builds the preview request for the image view
        Context context = binding.context;
        // The preview is loaded with Picasso into the preview image view
        ImageView previewImage = binding.previewImage;
        // The view is checked before Picasso is called, so a missing preview view fails here with
        // IllegalArgumentException.
        if (previewImage == null) {
            throw new IllegalArgumentException("You must pass in a non null View");
        }
        Picasso.get().load(source).into(previewImage, new Callback() {
            @Override
            public void onError(Exception e) {
                onSuccess();
            }

            @Override
            public void onSuccess() {
                // Loaded or failed, the spinner goes and the preview can be tapped to pick again.
                if (binding != null) {
                    binding.progressView.setVisibility(View.GONE);
                    binding.previewContainer.setClickable(true);
                }
            }
        });
    }

    /**
     * Caches the upload screen's views and the shake animation. The fragment sets imagePicker and
     * errorHandler after construction.
     */
    public static final class PreviewViews extends ViewInitializer {
        public FragmentPresenter errorHandler;
        public Animation shakeAnimation;
        public EditText titleInput;
        public View previewContainer;
        public View focusBreaker;
        public View previewTip;
        public View previewView;
        public View cropButton;
        public View imagePickTip;
        public View progressView;
        public ViewGroup tagsContainer;
        public TextView explanationText;
        public ImageView previewImage;
        public Spinner languageSpinner;
        public ImagePicker imagePicker;

        public PreviewViews(View root) {
            super(root);
        }

        @Override
        public void initView(View root) {
            titleInput = (EditText) root.findViewById(com.zalvarex.memedroidpro.R.id.upload_input_title);
            previewImage = (ImageView) root.findViewById(com.zalvarex.memedroidpro.R.id.upload_image_upload_preview);
            previewView = root.findViewById(com.zalvarex.memedroidpro.R.id.upload_container_upload_preview);
            // previewContainer and previewView are the same view, so taps on the container and the
            // missing-image shake both act on one view.
            previewContainer = previewView;
            focusBreaker = root.findViewById(com.zalvarex.memedroidpro.R.id.upload_focus_breaker);
            tagsContainer = (ViewGroup) root.findViewById(com.zalvarex.memedroidpro.R.id.upload_container_tags);
            languageSpinner = (Spinner) root.findViewById(com.zalvarex.memedroidpro.R.id.upload_spinner_language);
            previewTip = root.findViewById(com.zalvarex.memedroidpro.R.id.upload_label_preview_tip);
            // The animation is loaded from the holder's context field, the same context the
            // fragment reads as binding.context.
            shakeAnimation = AnimationUtils.loadAnimation(context, com.zalvarex.memedroidpro.R.anim.shake);
            cropButton = root.findViewById(com.zalvarex.memedroidpro.R.id.upload_button_crop);
            imagePickTip = root.findViewById(com.zalvarex.memedroidpro.R.id.upload_container_imagepick_tip);
            explanationText = (TextView) root.findViewById(com.zalvarex.memedroidpro.R.id.upload_label_screen_explanation);
            progressView = root.findViewById(com.zalvarex.memedroidpro.R.id.upload_progress_preview);
        }

    }

    /**
     * Plain mutable holder with no synchronisation. It is read and written by the fragment
     * callbacks and by UploadTask's pre- and post-execute steps.
     */
    public static final class UploadState {
        public String[] categories;
        public LanguageOption selectedLanguage;
        public boolean uploading;
        public Uri imageUri;
        public String source;
    }

    /**
     * Turns upload failures into user-facing text for the inherited error presenter.
     */
    public static final class UploadErrorMessages extends FragmentPresenter {
        public UploadErrorMessages(Activity fragment) {
            super(fragment);
        }

        @Override
        public String resolveMessage(Context context, ApiError value) {
            String message;
            // Checks run top to bottom and the first matching status picks the text. For example,
            // 9015 gives the too-large image message and 90002 the invalid video duration message,
            // and a throttled result with no listed code gives the daily-limit text.
            if (value instanceof UploadResult) {
                UploadResult result = (UploadResult) value;
                if (result.hasStatus(9015)) {
                    message = context.getString(com.zalvarex.memedroidpro.R.string.error_upload_invalid_upload_too_large);
                } else if (result.hasStatus(90015)) {
                    message = context.getString(com.zalvarex.memedroidpro.R.string.error_upload_video_too_large);
                } else if (result.hasStatus(9018)) {
                    message = context.getString(com.zalvarex.memedroidpro.R.string.error_upload_video_too_heavy);
                } else if (result.hasStatus(90014)) {
                    message = context.getString(com.zalvarex.memedroidpro.R.string.error_upload_video_too_small);
                } else if (result.hasStatus(90005)) {
                    message = context.getString(com.zalvarex.memedroidpro.R.string.error_upload_video_invalid_aspect_ratio);
                } else if (result.hasStatus(90001)) {
                    message = context.getString(com.zalvarex.memedroidpro.R.string.error_upload_video_invalid_video_format);
                } else if (result.hasStatus(90004)) {
                    message = context.getString(com.zalvarex.memedroidpro.R.string.error_upload_video_invalid_frame_rate);
                } else if (result.hasStatus(90003)) {
                    message = context.getString(com.zalvarex.memedroidpro.R.string.error_upload_video_invalid_bitrate);
                } else if (result.hasStatus(90002)) {
                    message = context.getString(com.zalvarex.memedroidpro.R.string.error_upload_video_invalid_duration);
                } else if (result.hasStatus(9014)) {
                    message = context.getString(com.zalvarex.memedroidpro.R.string.error_upload_invalid_upload_too_small);
                } else if (result.hasStatus(9007) || result.hasStatus(9006) || result.hasStatus(9008) || result.hasStatus(9014) || result.hasStatus(9015)) {
                    message = context.getString(com.zalvarex.memedroidpro.R.string.error_upload_invalid_image_sizes);
                } else if (result.hasStatus(9006)) {
                    message = context.getString(com.zalvarex.memedroidpro.R.string.upload_image_size_exceeded);
                } else if (result.hasStatus(9011)) {
                    message = context.getString(com.zalvarex.memedroidpro.R.string.error_upload_invalid_upload_format_or_could_not_conver);
                } else if (result.isThrottled()) {
                    message = context.getString(com.zalvarex.memedroidpro.R.string.uploads_daily_limit_reached);
                } else {
                    // Results with no listed code, and errors that are not UploadResults, fall
                    // back to the inherited resolver.
                    message = resolver.resolveErrorMessage(context, value);
                }
            } else {
                message = resolver.resolveErrorMessage(context, value);
            }
            return message;
        }
    }

}
