/*
 * Checks the meme editor's preview in two ways. Under the TextOnBitmapCanvas shadow, the preview
 * bitmap carries a text description of what was drawn, so the first two tests match strings such
 * as the watermark or "text: ..." entries. The third test uses native graphics and measures real
 * pixels to see where the default captions land. Grid position 0 is a template that draws the
 * watermark, and position 1 is one that does not.
 */
package com.pelrano.memedroid;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.loading.EditTextDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MemefactoryEditorTest {

    @Test
    @Config(shadows = TextOnBitmapCanvas.class)
    public void tappedTextBoxShowsTheTypedText() throws Exception {
        // This reaches the editor the way a user does, through the drawer row and then the first
        // grid cell.
        MemefactoryEditorActivity editor = MemefactoryStart.openEditor(
                MemefactoryStart.openWithGrid(MemefactoryStart.fromDrawer()), 0);
        // Success kid asks for the watermark; its empty boxes show their hints.
        assertTrue(MemefactoryStart.shown(editor).contains("meme_watermark"));
        // An empty box is drawn with its hint, recorded as "text: Top text".
        assertTrue(MemefactoryStart.shown(editor).contains("text: Top text"));

        // The point is given as fractions of the drawn image, so (0.5, 0.1) lands inside the top
        // box. The tap helper adds the margins: for a 1000 px wide view with 100 px margins, x =
        // 100 + 0.5 × 800 = 500.
        EditTextDialog dialog = MemefactoryStart.tap(editor, 0.5f, 0.1f);
        // The dialog is titled with the box's hint, which confirms the tap hit the top box.
        assertEquals("Top text", dialog.views.title.getText().toString());
        dialog.views.input.setText("Such wow");
        dialog.views.positiveButton.performClick();
        // The redraw is asynchronous, so the test waits for the new text in the recorded drawing.
        MemefactoryStart.waitFor(() -> MemefactoryStart.shown(editor).contains("text: Such wow"));
    }

    @Test
    @Config(shadows = TextOnBitmapCanvas.class)
    public void templateWithoutWatermarkDrawsNone() throws Exception {
        // A null intent opens the grid directly, without the drawer, and position 1 is a template
        // without a watermark.
        MemefactoryEditorActivity editor = MemefactoryStart.openEditor(MemefactoryStart.openWithGrid(null), 1);
        assertFalse(MemefactoryStart.shown(editor).contains("meme_watermark"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void captionsStandCentredAtTopAndBottom() throws Exception {
        MemefactoryEditorActivity editor = MemefactoryStart.openEditor(MemefactoryStart.openWithGrid(null), 0);
        // In native mode the preview is a real pixel bitmap, so the ink positions can be measured.
        Bitmap made = ((BitmapDrawable) MemefactoryStart.preview(editor).getDrawable()).getBitmap();
        // The default boxes (showing their hints): the top one from 1% to 25% of the height, the
        // bottom one from 75% to 98%. Each caption is centred across and nearer its own edge.
        int[] top = ink(made, 0.01f, 0.25f), bottom = ink(made, 0.75f, 0.98f);
        // The width and height give the scale for both the expected positions and the tolerances
        // below.
        int w = made.getWidth(), h = made.getHeight();
        // The top caption's centre must lie within 3% of the width from 51% across. For a width of
        // 1000 that is between 480 and 540.
        assertEquals(0.51f * w, (top[0] + top[2]) / 2f, 0.03f * w);
        assertEquals(0.50f * w, (bottom[0] + bottom[2]) / 2f, 0.03f * w);
        // The gap above the ink must be smaller than the gap below it inside the top box. For a
        // height of 1000 the box is 10..250, so ink at 20..90 gives 10 < 160.
        assertTrue(top[1] - 0.01f * h < 0.25f * h - top[3]);
        // This mirrors the check for the bottom box: the ink must sit nearer the box's lower edge
        // at 98%.
        assertTrue(0.98f * h - bottom[3] < bottom[1] - 0.75f * h);
    }

    /** Left, top, right and bottom of what differs from the template's background between the heights. */
    private static int[] ink(Bitmap image, float from, float to) {
        // The box starts inverted (left = width, top = height, right = -1, bottom = -1), so it
        // only turns valid once some pixel differs.
        int[] box = {image.getWidth(), image.getHeight(), -1, -1};
        // Rows run from the floor of from × height up to, but not including, to × height.
        for (int y = (int) (from * image.getHeight()); y < to * image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // The corner pixel at (0, 0) is taken as the background colour, and any other
                // colour counts as ink.
                if (image.getPixel(x, y) != image.getPixel(0, 0)) {
                    box = new int[]{Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
                }
            }
        }
        return box;
    }
}
