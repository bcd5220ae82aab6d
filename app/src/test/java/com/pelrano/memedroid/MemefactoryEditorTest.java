package com.pelrano.memedroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.loading.EditTextDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextOnBitmapCanvas.class)
public class MemefactoryEditorTest {

    @Test
    public void tappedTextBoxShowsTheTypedText() throws Exception {
        MemefactoryEditorActivity editor = MemefactoryStart.openEditor(
                MemefactoryStart.openWithGrid(MemefactoryStart.fromDrawer()), 0);
        // Success kid asks for the watermark; its empty boxes show their hints.
        assertTrue(MemefactoryStart.shown(editor).contains("meme_watermark"));
        assertTrue(MemefactoryStart.shown(editor).contains("text: Top text"));

        EditTextDialog dialog = MemefactoryStart.tap(editor, 0.5f, 0.1f);
        assertEquals("Top text", dialog.views.title.getText().toString());
        dialog.views.input.setText("Such wow");
        dialog.views.positiveButton.performClick();
        MemefactoryStart.waitFor(() -> MemefactoryStart.shown(editor).contains("text: Such wow"));
    }

    @Test
    public void templateWithoutWatermarkDrawsNone() throws Exception {
        MemefactoryEditorActivity editor = MemefactoryStart.openEditor(MemefactoryStart.openWithGrid(null), 1);
        assertFalse(MemefactoryStart.shown(editor).contains("meme_watermark"));
    }
}
