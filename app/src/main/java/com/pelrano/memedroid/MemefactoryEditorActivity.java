/*
 * Standalone editor opened by MemefactoryActivity on single-pane layouts. It parses the template
 * JSON from an intent extra, normalizes it, converts it to use-case params and hosts them in an
 * ItemListenerHost fragment. The pick flag from another extra decides whether a saved image goes
 * back as RESULT_OK, which MemefactoryActivity forwards to its own caller, or goes to
 * UploadActivity.
 */
package com.pelrano.memedroid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.loading.EditTextDialog;
import app.loading.ItemListenerHost;
import app.template.model.MemeTemplate;
import app.template.model.convert.TemplateConverter;
import app.template.serialize.TemplateSerializer;
import app.template.model.parse.TemplateNormalizer;
import app.template.model.parse.TemplateTypeToken;
import app.usecase.params.StyledBounds;
import app.usecase.params.UseCaseParams;
import app.usecase.task.ImageSaver;
import app.util.IntentRouter;
import app.base.ContentActivity;

import com.google.gson.JsonSyntaxException;
import com.zalvarex.memedroidpro.R;

import java.io.IOException;
import java.lang.reflect.Type;

public class MemefactoryEditorActivity extends ContentActivity implements ItemListenerHost.ItemClickListener, EditTextDialog.TextConfirmListener {

  public boolean pickMode;

  @Override public void onEditRequested(StyledBounds text, int id, String url) {
    if (getSupportFragmentManager().findFragmentByTag(Tags.EDITOR_DIALOG) == null) {
      EditTextDialog.newInstance(text.text, url, id).show(getSupportFragmentManager(), Tags.EDITOR_DIALOG);
    }
  }

  @Override public int getLayoutRes() {
    return R.layout.activity_basic_layout;
  }

  @Override public Fragment createInitialFragment() {
    // Reads the flag straight from the intent rather than the field.
    boolean pickMode = getIntent().getBooleanExtra("kIjuyNg8vX-D", false);
    TemplateNormalizer parser = new TemplateNormalizer(null);
    TemplateConverter converter = new TemplateConverter();
    new TemplateSerializer();
    String json = getIntent().getStringExtra("XgmHXVbSAgAcG2");
    MemeTemplate template;
    try {
      // Gson parses with the parser's type token, and the template is normalized before
      // conversion; malformed JSON propagates as JsonSyntaxException.
      Type type = new TemplateTypeToken(parser).getType();
      template = (MemeTemplate) parser.gson.fromJson(json, type);
      parser.normalizeTemplate(template);
    } catch (JsonSyntaxException e) {
      throw e;
    }
    Fragment fragment = ItemListenerHost.newInstance(converter.toDomain(template), pickMode);
    return fragment;
  }

  @Override public void onTextConfirmed(int itemIndex, String text) {
    // The confirmed text reaches the editor only if the content fragment is an ItemListenerHost.
    Fragment loader = findContentFragment();
    if (loader instanceof ItemListenerHost) {
      ((ItemListenerHost) loader).setItemText(itemIndex, text);
    }
  }

  @Override public void finish() {
    super.finish();
    // The exit animation is the reverse of the one MemefactoryActivity sets when it opens this
    // screen.
    overridePendingTransition(R.anim.hold, R.anim.out_animation_to_right);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pickMode = getIntent().getBooleanExtra("kIjuyNg8vX-D", false);
  }

  @Override public void onImageSaved(UseCaseParams params, ImageSaver.SavedImage savedImage) {
    // In pick mode the result goes back to MemefactoryActivity under request 201; a null URI shows
    // a toast instead.
    if (pickMode) {
      Intent intent = new Intent();
      Uri uri = savedImage.uri;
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
        UploadActivity.launch(this, IntentRouter.buildUpload(this, params, savedImage.uri));
      } catch (IOException e) {
        Toast.makeText(this, R.string.an_error_ocurred, Toast.LENGTH_SHORT).show();
      }
    }
  }

  private static class Tags {
    private static final String EDITOR_DIALOG = "LoKJTr65FcB-Dg";
  }
}
