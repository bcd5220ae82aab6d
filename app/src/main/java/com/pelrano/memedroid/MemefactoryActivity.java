/*
 * Lets the user choose a meme template and edit it. On layouts with a detail pane the editor sits
 * beside the selector; otherwise it opens in MemefactoryEditorActivity. Started with ACTION_PICK,
 * the screen returns the saved image to its caller; otherwise the image goes to UploadActivity.
 * The selector and the editor are kept under separate tags, and updatePaneVisibility shows the
 * detail container only while an editor exists. Text edits go out through EditTextDialog and come
 * back through onTextConfirmed to the editor fragment.
 */
package com.pelrano.memedroid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.media.ImagePickerAction;
import app.loading.EditTextDialog;
import app.loading.ItemListenerHost;
import app.loading.TemplateSelectorFragment;
import app.drawer.DrawerDestination;
import app.template.serialize.TemplateSerializer;
import app.usecase.params.StyledBounds;
import app.usecase.params.UseCaseParams;
import app.usecase.task.ImageSaver;
import app.util.IntentRouter;
import app.ui.handlers.MemefactoryCallback;
import app.base.DrawerActivity;

import com.zalvarex.memedroidpro.R;

import java.io.IOException;

public class MemefactoryActivity extends DrawerActivity
  implements EditTextDialog.TextConfirmListener, TemplateSelectorFragment.SelectorListener, ItemListenerHost.ItemClickListener {
  public static final int DEFAULT_FLAG;
  /**
   * True when launched with ACTION_PICK; it is passed on to the editor and disables the drawer.
   */
  public boolean pickMode = false;

  public ImagePickerAction pickerHelper;
  /**
   * Set in onCreate from whether the layout has an inline detail view.
   */
  public boolean hasDetailPane;
  /**
   * Editor fragment whose commit threw IllegalStateException; onResume commits it again.
   */
  public Fragment pendingFragment;

  @Override public void onEditRequested(StyledBounds text, int id, String url) {
    // The tag check allows only one edit dialog at a time.
    if (getSupportFragmentManager().findFragmentByTag(Tags.EDITOR_DIALOG) == null) {
      EditTextDialog.newInstance(text.text, url, id).show(getSupportFragmentManager(), Tags.EDITOR_DIALOG);
    }
  }

  @Override public void onTextConfirmed(int itemIndex, String text) {
    ItemListenerHost creator = null;
    // The editor is found by tag; if it is missing or another type, the confirmed text is dropped.
    Fragment loader = getSupportFragmentManager().findFragmentByTag(Tags.EDITOR);
    if (loader instanceof ItemListenerHost) {
      creator = (ItemListenerHost) loader;
    }

    if (creator != null) {
      creator.setItemText(itemIndex, text);
    }
  }

  @Override public DrawerDestination getInitialDrawerItem() {
    return DrawerDestination.MEMEFACTORY;
  }

  @Override public void openEditor(UseCaseParams useCaseParams) {
    if (hasDetailPane) {
      Fragment editor = ItemListenerHost.newInstance(useCaseParams, pickMode);
      showFragment2(editor);
    } else {
      Intent intent = new Intent(this, MemefactoryEditorActivity.class);
      String serialize = new TemplateSerializer().serialize(useCaseParams);
      intent.putExtra("XgmHXVbSAgAcG2", serialize);
      intent.putExtra("kIjuyNg8vX-D", pickMode);
      startActivityForResult(intent, 201);
      overridePendingTransition(R.anim.in_animation_to_left, R.anim.hold);
    }
  }

  public final void updatePaneVisibility() {
    Fragment masterFragment = getSupportFragmentManager().findFragmentByTag(Tags.LOADER);
    View masterContent = findViewById(R.id.basic_activity_container_content);
    Fragment detailFragment = getSupportFragmentManager().findFragmentByTag(Tags.EDITOR);
    View detailContent = findViewById(R.id.basic_activity_container_detail);
    // The master container stays visible in both cases; the detail container is shown only while
    // an editor fragment exists, and it is absent on single-pane layouts.
    if (detailFragment != null) {
      masterContent.setVisibility(View.VISIBLE);
      if (detailContent != null) {
        detailContent.setVisibility(View.VISIBLE);
      }
    } else {
      masterContent.setVisibility(View.VISIBLE);
      if (detailContent != null) {
        detailContent.setVisibility(View.GONE);
      }
    }
  }

  public final void showFragment2(Fragment f) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // The tag is set so that onTextConfirmed and updatePaneVisibility can find the editor.
    transaction.replace(hasDetailPane ? R.id.basic_activity_container_detail : R.id.basic_activity_container_content, f, Tags.EDITOR);

    try {
      transaction.commit();
      // Executing at once lets updatePaneVisibility find the new fragment by tag in the same call.
      getSupportFragmentManager().executePendingTransactions();
    } catch (IllegalStateException e) {
      e.printStackTrace();
      pendingFragment = f;
    }
    updatePaneVisibility();
  }

  @Override public void onPickRequested() {
    pickerHelper.launch();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 201:
        // An OK result from the editor activity is passed unchanged to this screen's caller, and
        // this screen finishes; any other result keeps it open.
        if (resultCode == RESULT_OK) {
          setResult(resultCode, data);
          finish();
        }
        break;
      case 200:
        pickerHelper.onActivityResult(resultCode, data);
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override public Fragment createInitialFragment() {
    return null;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.memefactory);
    // Calling equalsIgnoreCase on the constant makes a null action give false rather than throw.
    pickMode = Intent.ACTION_PICK.equalsIgnoreCase(getIntent().getAction());

    if (savedInstanceState == null) {
      // The selector is added only on a fresh create; after recreation the fragment manager
      // restores it.
      Fragment loader = new TemplateSelectorFragment();
      showFragmentWithTag(loader, Tags.LOADER, false);
    }

    pickerHelper = new ImagePickerAction(this, new MemefactoryCallback(this), null);
    pickerHelper.cameraEnabled = true;
    pickerHelper.galleryEnabled = true;
    pickerHelper.excludedPackages.add("com.zalvarex.memedroid");
    pickerHelper.excludedPackages.add("com.zalvarex.memedroidpro");

    // Must be set before updatePaneVisibility and any openEditor call.
    hasDetailPane = findViewById(R.id.basic_activity_info_detail_inline) != null;
    updatePaneVisibility();
    appDrawer.setDrawerEnabled(!pickMode);
  }

  @Override public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // onRestoreInstanceState runs after onCreate, so pickerHelper already exists here.
    pickerHelper.restoreState(savedInstanceState);
  }

  @Override public void onResume() {
    super.onResume();
    // Retries a commit that failed earlier, now that the activity is resumed.
    if (pendingFragment != null) {
      showFragment2(pendingFragment);
      pendingFragment = null;
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Keeps the picker's image URI across recreation.
    outState.putParcelable("imp_aAzbOWj1UYNbzw96J3BYZkvZlWhsGZ1biM9DfJvL", pickerHelper.imageUri);
  }

  public String getAnalyticsSection() {
    return "3";
  }

  @Override public void onImageSaved(UseCaseParams params, ImageSaver.SavedImage savedImage) {
    if (pickMode) {
      Intent intent = new Intent();
      Uri uri = savedImage.uri;
      // A null URI shows an error toast and keeps the screen open with no result set.
      if (uri == null) {
        Toast.makeText(this, R.string.an_error_ocurred, Toast.LENGTH_SHORT).show();
      } else {
        IntentRouter.attachParams(intent, params);
        intent.setDataAndType(uri, "image/jpeg");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        setResult(RESULT_OK, intent);
        finish();
      }
    } else {
      try {
        // Outside pick mode the image goes to upload, and an IOException while building the upload
        // shows the error toast.
        UploadActivity.launch(this, IntentRouter.buildUpload(this, params, savedImage.uri));
      } catch (IOException e) {
        Toast.makeText(this, R.string.an_error_ocurred, Toast.LENGTH_SHORT).show();
      }
    }
  }

  private static class Tags {
    private static final String LOADER = "IkU7hXClFF_g2";
    private static final String EDITOR = "OlXvHM-FhXKKr4";
    private static final String EDITOR_DIALOG = "LoKJTr65FcB-Dg";
  }

  static {
    DEFAULT_FLAG = 0;
  }
}
