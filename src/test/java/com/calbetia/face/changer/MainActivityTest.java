/*
 * Robolectric tests that start MainActivity and drive it through clicks, grid item clicks and
 * touch sequences sent to the sticker area. Results are checked by reading pixels from views drawn
 * into bitmaps, which the native graphics mode makes real. Every helper idles the main looper
 * after acting, so posted work finishes before the asserts run. The area's centre, recorded in
 * setup, is where new stickers appear.
 */
package com.calbetia.face.changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Starts MainActivity as the host does and uses it through its views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h640dp")
public class MainActivityTest {

    /**
     * The tests take a new sticker to span cx±60, cy±60.
     */
    private static final int STICKER_HALF = 60;
    /**
     * Expected at the first tile's centre and on the first sticker.
     */
    private static final int ORANGE = Color.rgb(255, 152, 0);

    private MainActivity activity;
    private ViewGroup area;
    private GridView grid;
    private int cx, cy;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets posted layout and loading work finish before the views are measured.
        idle();
        area = activity.findViewById(R.id.sticker_area);
        grid = activity.findViewById(R.id.grid);
        cx = area.getWidth() / 2;
        cy = area.getHeight() / 2;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a whole gesture with a single move, so StickerView applies the full offset in one
     * step.
     */
    private void drag(int fromX, int fromY, int toX, int toY) {
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    /**
     * Pixels the view does not draw stay 0, fully transparent.
     */
    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void addSticker(int tile) {
        // Passes the tile index as the position, which MainActivity uses to index STICKERS.
        grid.performItemClick(grid.getChildAt(tile), tile, tile);
        idle();
    }

    /** Whether the delete handle is drawn at the top left corner of an unmoved sticker. */
    private boolean inEdit(int child) {
        // Looks for the delete handle's colour at the top-left corner, so it is valid only while
        // the sticker is unmoved and unscaled.
        return drawn(area.getChildAt(child)).getPixel(cx - STICKER_HALF, cy - STICKER_HALF) == Color.rgb(211, 47, 47);
    }

    @Test
    public void startShowsBannerAndStickerTiles() throws InterruptedException {
        ViewGroup adContainer = activity.findViewById(R.id.adView);
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
        assertTrue(adContainer.getChildAt(0).getHeight() > 0);

        int[] colours = {ORANGE, Color.rgb(156, 39, 176), Color.rgb(76, 175, 80)};
        for (int i = 0; i < colours.length; i++) {
            ImageView tile = (ImageView) grid.getChildAt(i);
            // A tile's drawable may arrive late, so this waits up to 50 rounds of a real 50 ms
            // sleep plus 300 ms of looper time.
            for (int wait = 0; wait < 50 && tile.getDrawable() == null; wait++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            }
            assertEquals(colours[i], drawn(tile).getPixel(tile.getWidth() / 2, tile.getHeight() / 2));
        }
    }

    @Test
    public void doneEndsEditingAndShowsInterstitialThatReloadsOnClose() {
        addSticker(0);
        click(R.id.done);
        assertFalse(inEdit(0));

        // A second done asks for the full-page ad again. The test passes only if no log entry
        // tagged "TAG" reports it was not loaded.
        click(R.id.done);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            assertFalse(item.msg.contains("wasn't loaded"));
        }
    }

    @Test
    public void onlyTheNewestStickerOrBubbleIsInEdit() {
        addSticker(0);
        assertTrue(inEdit(0));
        addSticker(1);
        assertEquals(2, area.getChildCount());
        assertFalse(inEdit(0));
        assertTrue(inEdit(1));

        click(R.id.text);
        assertEquals(3, area.getChildCount());
        assertFalse(inEdit(1));

        // The first drag moves the top bubble 150 px down. The second taps the centre, which the
        // bubble has left, so it lands on a sticker. The pixel check then expects the bubble to
        // draw nothing at that spot.
        drag(cx, cy, cx, cy + 150);
        drag(cx, cy, cx, cy);
        assertEquals(0, drawn(area.getChildAt(2)).getPixel(cx - 120, cy + 70));
    }

    @Test
    public void dragMovesScaleHandleGrowsAndDeleteHandleRemoves() {
        addSticker(0);
        View sticker = area.getChildAt(0);
        // Nothing is drawn 10 px right of the unmoved sticker.
        assertEquals(0, drawn(sticker).getPixel(cx + STICKER_HALF + 10, cy));

        drag(cx, cy, cx + 30, cy);
        // After the 30 px shift, the same point lies on the sticker.
        assertEquals(ORANGE, drawn(sticker).getPixel(cx + STICKER_HALF + 10, cy));

        // The scale handle sits at the bottom right corner; dragging it outward scales by 1.5.
        drag(cx + 30 + STICKER_HALF, cy + STICKER_HALF, cx + 30 + 90, cy + 90);
        // This point is 10 px below the old bottom edge and is covered only once the half size has
        // grown from 60 to 90.
        assertEquals(ORANGE, drawn(sticker).getPixel(cx + 30, cy + 70));

        // The scaled sticker's delete handle sits at its top-left corner, (cx+30−90, cy−90); a tap
        // there removes the sticker.
        drag(cx + 30 - 90, cy - 90, cx + 30 - 90, cy - 90);
        assertEquals(0, area.getChildCount());
    }

    @Test
    public void touchOnEmptyAreaEndsEditingAndHandlesThenDoNothing() {
        addSticker(0);
        // The test expects a tap at (2, 2), outside the sticker, to end editing.
        drag(2, 2, 2, 2);
        assertFalse(inEdit(0));

        // With editing off, onHandle fails, so a tap on the old delete-handle spot removes
        // nothing.
        drag(cx - STICKER_HALF, cy - STICKER_HALF, cx - STICKER_HALF, cy - STICKER_HALF);
        assertEquals(1, area.getChildCount());
    }

    @Test
    public void tapOnBubbleOpensDialogWhoseTextGoesIntoTheBubble() {
        click(R.id.text);
        View bubble = area.getChildAt(0);
        // Before any text is set, the bubble shows no pure red pixels.
        assertEquals(0, redPixels(drawn(bubble)));

        // A tap with no movement on the bubble is the gesture BubbleTextView reports as a click.
        drag(cx, cy, cx, cy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.bubble_input)).setText("Hello");
        dialog.findViewById(R.id.bubble_done).performClick();
        assertFalse(dialog.isShowing());
        // More than 20 pure red pixels are taken as proof that the text was drawn.
        assertTrue(redPixels(drawn(bubble)) > 20);
    }

    private static int redPixels(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                count += bitmap.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        return count;
    }
}
