/*
 * Exercises the main editing screen under Robolectric. It covers the effect, frame and overlay
 * lists, sticker and text layers, flip, and save and share, and it calls two helpers directly. The
 * photo is solid green with a red strip at its left, so changes show up as pixel values read from
 * a drawn capture of the canvas frame. New layers show up as changes in the frame's child count.
 */
package com.calsaro.b620.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.calsaro.b620.R;
import com.calsaro.b620.view.StickerView;
import com.calsaro.b620.view.TextLayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageEditingActivityTest {

    /**
     * A colour rather than a grey, so a black-and-white effect visibly changes it.
     */
    private static final int GREEN = Color.rgb(40, 160, 60);

    private ImageEditingActivity editing;
    private FrameLayout canvas;

    private void open() {
        MainActivity.currentBitmap = Screens.photo(400, 300, GREEN);
        editing = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        // The frame whose children are the photo and every added layer.
        canvas = editing.findViewById(R.id.frm_layout);
    }

    private int centre() {
        Bitmap drawn = Screens.drawn(canvas);
        return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
    }

    private void tap(int id) {
        editing.findViewById(id).performClick();
    }

    private void pick(int listId, int position) {
        AdapterView<?> list = editing.findViewById(listId);
        // Goes through the list's item-click listener without a view, as a tap on that row would.
        list.performItemClick(null, position, position);
    }

    private int visibility(int id) {
        return editing.findViewById(id).getVisibility();
    }

    @Test
    public void effectFromTheListChangesThePhotoAsDrawn() {
        open();
        assertEquals(GREEN, centre());
        tap(R.id.ll_effect);
        assertEquals(View.VISIBLE, visibility(R.id.effect_list));
        pick(R.id.effect_list, 0);
        int grey = centre();
        // Effect 0 leaves equal red, green and blue at the centre, which is a grey.
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
    }

    @Test
    public void framesAndOverlaysGoOverThePhotoAndTheirButtonsOpenAndCloseTheLists() {
        open();
        tap(R.id.ll_effect);
        // A second tap on the same button closes its list.
        tap(R.id.ll_effect);
        assertEquals(View.GONE, visibility(R.id.effect_list));
        tap(R.id.ll_frame);
        assertEquals(View.VISIBLE, visibility(R.id.hl_Frm));
        pick(R.id.hl_Frm, 0);
        Bitmap drawn = Screens.drawn(canvas);
        assertNotEquals(drawn.getPixel(drawn.getWidth() / 2, 2), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));

        tap(R.id.ll_overlay);
        assertEquals(View.VISIBLE, visibility(R.id.overlay_list));
        assertEquals(View.GONE, visibility(R.id.hl_Frm));
        pick(R.id.overlay_list, 0);
        assertNotEquals(GREEN, centre());
        tap(R.id.ll_overlay);
        assertEquals(View.GONE, visibility(R.id.overlay_list));
    }

    @Test
    public void stickerChosenInTheDialogIsAddedMovedAndDeleted() {
        open();
        int layers = canvas.getChildCount();
        tap(R.id.ll_sticker);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = dialog.findViewById(R.id.gridStickerList);
        grid.performItemClick(null, 0, 0);
        // Choosing a sticker adds one child on top of the existing layers and closes the dialog.
        assertEquals(layers + 1, canvas.getChildCount());
        assertTrue(canvas.getChildAt(layers) instanceof StickerView);
        assertTrue(!dialog.isShowing());

        // The sticker (128 px) sits in the middle of the canvas, its delete control at its
        // top-left corner. A drag on the sticker moves it, and that control with it, so a tap
        // where the control now is deletes the sticker.
        Screens.drawn(canvas);
        float left = (canvas.getWidth() - 128) / 2f;
        float top = (canvas.getHeight() - 128) / 2f;
        // Dragged 100 px right from its centre, the sticker's top-left corner moves from (left,
        // top) to (left + 100, top).
        Screens.stroke(canvas, left + 64, top + 64, left + 164, top + 64);
        assertEquals(layers + 1, canvas.getChildCount());
        // A tap with no movement lands exactly on the moved delete control; the old position at
        // (left, top) is now empty.
        Screens.stroke(canvas, left + 100, top, left + 100, top);
        assertEquals(layers, canvas.getChildCount());
    }

    private void typeAndDone(String text) {
        tap(R.id.ll_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        Screens.drawn(dialog.getWindow().getDecorView());
        dialog.findViewById(R.id.iv_done).performClick();
    }

    @Test
    public void textDoneAddsLayerWithRenderedTextAndEmptyTextAddsNothing() {
        open();
        int layers = canvas.getChildCount();
        typeAndDone("");
        assertEquals("text empty", ShadowToast.getTextOfLatestToast());
        assertEquals(layers, canvas.getChildCount());

        typeAndDone("Hello");
        assertTrue(canvas.getChildAt(layers) instanceof TextLayerView);
        Bitmap text = ImageEditingActivity.textBitmap;
        // A short single line renders wider than it is tall.
        assertTrue(text.getWidth() > text.getHeight());
        // OR-ing in full alpha compares only red, green and blue, whatever the pixel's alpha.
        assertEquals(Color.WHITE, text.getPixel(text.getWidth() / 2, text.getHeight() / 2) | 0xFF000000);
    }

    @Test
    public void flipMirrorsThePhoto() {
        open();
        Bitmap before = Screens.drawn(canvas);
        tap(R.id.ll_flip);
        Bitmap after = Screens.drawn(canvas);
        int y = before.getHeight() / 2;
        int photoLeft = 0;
        // Scans right to the first red pixel, which is the photo's left edge; that edge may be
        // inset when the photo does not fill the canvas.
        while (before.getPixel(photoLeft, y) != Color.RED) {
            photoLeft++;
        }
        // A horizontal mirror of the canvas sends column x to width − 1 − x, and the photo's green
        // then shows where the red was.
        assertEquals(Color.RED, after.getPixel(before.getWidth() - 1 - photoLeft, y));
        assertEquals(GREEN, after.getPixel(photoLeft, y));
    }

    @Test
    public void saveWritesJpegOfTheCanvasTellsTheScannerAndOpensShare() {
        open();
        tap(R.id.save);
        File saved = new File(ImageEditingActivity.imagePath);
        // Only the parent folder is checked, so any file name passes.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PhotoEditor"), saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The JPEG is the canvas frame at its on-screen size, not the photo's 400×300.
        assertEquals(canvas.getWidth(), jpeg.getWidth());
        assertEquals(canvas.getHeight(), jpeg.getHeight());
        // The first broadcast must be the media scan for this exact path, so the gallery can list
        // the new file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved.getPath(), scan.getData().getPath());
        assertEquals(ShareActivity.class.getName(), Screens.nextStarted(editing));
    }

    @Test
    public void saveThatCannotWriteStaysHereAndSaysSo() throws Exception {
        open();
        File sdCard = Environment.getExternalStorageDirectory();
        sdCard.mkdirs();
        // A plain file where the folder should be makes the save fail without any permission
        // setup.
        assertTrue(new File(sdCard, "PhotoEditor").createNewFile());
        tap(R.id.save);
        assertNull(shadowOf(editing).getNextStartedActivity());
        assertEquals("The photo could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropToContentTrimsToTheVisiblePixelsOrGivesNull() {
        open();
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap has no content, so null comes back.
        assertNull(editing.cropToContent(bitmap));
        bitmap.setPixel(10, 5, Color.BLACK);
        // Alpha 1 out of 255 still counts as visible.
        bitmap.setPixel(19, 9, 0x01000000);
        Bitmap trimmed = editing.cropToContent(bitmap);
        // The bounds run from (10, 5) to (19, 9) inclusive: 19 − 10 + 1 = 10 wide and 9 − 5 + 1 =
        // 5 high.
        assertEquals(10, trimmed.getWidth());
        assertEquals(5, trimmed.getHeight());
        assertEquals(Color.BLACK, trimmed.getPixel(0, 0));
    }

    @Test
    public void paletteRunsFromFullHuesToGreys() {
        ArrayList<?> palette = ImageEditingActivity.buildColorPalette();
        // Positions 0 and 18 are both pure red, and 19 starts a new row at a quarter saturation,
        // so each row holds 19 colours.
        assertEquals(Color.RED, palette.get(0));
        assertEquals(Color.RED, palette.get(18));
        assertEquals(Color.HSVToColor(new float[]{0, 0.25f, 1}), palette.get(19));
        // 19 × 6 = 114, so six rows fill positions 0 to 113, and black, the first grey, comes
        // next.
        assertEquals(Color.BLACK, palette.get(114));
        // The float steps of 0.1 pass 1 after 0.9, so the greys stop short of white.
        assertEquals(124, palette.size());
        // Ten greys at 0, 0.1, …, 0.9 of full value end at 0.9 × 255 ≈ 230, giving 114 + 10 = 124
        // entries.
        assertEquals(Color.rgb(230, 230, 230), palette.get(123));
    }
}
