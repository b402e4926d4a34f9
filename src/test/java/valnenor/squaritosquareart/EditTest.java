/*
 * Robolectric tests that drive the editor end to end. Each test opens EditActivity with a 200×100
 * blue photo picked through MainActivity, then works on rel_img, whose first two children come
 * before the stickers, which follow in insertion order. The helpers read an ImageView's bitmap,
 * send a down-move-up gesture and drain the main looper, and fetch the i-th sticker. The tests
 * cover the background and its blur bar, the sticker strip and sticker gestures, text stickers
 * made through TextDemoActivity, saving and sharing, and cropping transparent borders.
 */
package valnenor.squaritosquareart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import valnenor.squaritosquareart.TextStickerDemo.StickerImageView;
import valnenor.squaritosquareart.TextStickerDemo.TextDemoActivity;

@RunWith(RobolectricTestRunner.class)
public class EditTest {
    EditActivity edit;
    ViewGroup rel_img;

    @Before
    public void openEditor() throws Exception {
        // pickPhoto returns the intent MainActivity started, so the editor is built as the app
        // launches it, with Glob.bitmap already set.
        edit = Robolectric.buildActivity(EditActivity.class, StartAndExitTest.pickPhoto(200, 100, Color.BLUE)).setup().get();
        rel_img = (ViewGroup) edit.findViewById(R.id.rel_img);
    }

    static Bitmap bitmapOf(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /**
     * Sends all three events to the same view and ends at the move point. A zero-distance call
     * therefore acts as a tap, and a longer one acts as a drag.
     */
    static void drag(View view, float x, float y, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
        // Runs anything posted to the main thread during the gesture before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    StickerImageView sticker(int i) {
        // Offset 2 skips the two children that sit below the stickers.
        return (StickerImageView) rel_img.getChildAt(2 + i);
    }

    @Test
    public void editorShowsPhotoOverItsBlur() {
        assertSame(Glob.bitmap, bitmapOf(edit.findViewById(R.id.img_main)));
        // The background holds an 80 px-wide bitmap, not the 200 px photo.
        assertEquals(80, bitmapOf(edit.findViewById(R.id.img_bg)).getWidth());
        View seekbarPanel = edit.findViewById(R.id.rl_Seekbar);
        assertEquals(View.GONE, seekbarPanel.getVisibility());
        edit.findViewById(R.id.btn_Seekbar).performClick();
        assertEquals(View.VISIBLE, seekbarPanel.getVisibility());
        SeekBar blur = (SeekBar) edit.findViewById(R.id.sb_blur);
        Bitmap before = bitmapOf(edit.findViewById(R.id.img_bg));
        // A non-zero blur produces a new bitmap. Progress 0 puts back the photo object itself.
        blur.setProgress(20);
        assertNotSame(before, bitmapOf(edit.findViewById(R.id.img_bg)));
        blur.setProgress(0);
        assertSame(Glob.bitmap, bitmapOf(edit.findViewById(R.id.img_bg)));
        edit.findViewById(R.id.ivBack).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stickersAreAddedSelectedMovedAndDeleted() {
        edit.findViewById(R.id.btn_frame_stickers).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup strip = (ViewGroup) edit.findViewById(R.id.list_stickers);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.stickers_thump).getVisibility());
        // The strip builds every child at once, so all 64 are counted.
        assertEquals(64, strip.getChildCount());
        int item = strip.getChildAt(0).getWidth();
        // Still taps on the centres of the first two items add the first two stickers.
        drag(strip, item / 2, 10, item / 2, 10);
        drag(strip, item * 3 / 2, 10, item * 3 / 2, 10);
        // The drag overshoots far past the start, and the clamp stops scrollX at the last child's
        // right edge minus the strip width.
        drag(strip, strip.getWidth() - 1, 10, -64 * item, 10);
        assertEquals(strip.getChildAt(63).getRight() - strip.getWidth(), strip.getScrollX());
        // Scrolled to the end, the right edge sits over the 64th item, so this tap adds the third
        // sticker.
        drag(strip, strip.getWidth() - 1, 10, strip.getWidth() - 1, 10);
        // Two base children plus three stickers.
        assertEquals(5, rel_img.getChildCount());
        int[] stickers = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_64};
        for (int i = 0; i < 3; i++) {
            Bitmap image = BitmapFactory.decodeResource(edit.getResources(), stickers[i]);
            // Checks that each sticker shows its resource by matching a sample pixel against a
            // fresh decode.
            assertEquals(image.getPixel(5, 5), bitmapOf(sticker(i).getChildAt(0)).getPixel(5, 5));
        }

        StickerImageView first = sticker(0), second = sticker(1);
        int center = first.getWidth() / 2;
        // Child 1 is the delete control. A still tap shows it on the tapped sticker while the
        // other sticker keeps its hidden.
        drag(first, center, center, center, center);
        assertEquals(View.VISIBLE, first.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, second.getChildAt(1).getVisibility());
        edit.findViewById(R.id.img_main).performClick();
        assertEquals(View.INVISIBLE, first.getChildAt(1).getVisibility());

        // A 40×30 drag moves the sticker by exactly that from 0,0, and dragging alone leaves its
        // controls hidden.
        drag(first, center, center, center + 40, center + 30);
        assertEquals(40, first.getX(), 0.5);
        assertEquals(30, first.getY(), 0.5);
        assertEquals(View.INVISIBLE, first.getChildAt(1).getVisibility());
        View resize = first.getChildAt(2);
        int width = first.getWidth();
        // Dragging the handle 50 px right widens the sticker by 50, because the total raw travel
        // is added to the width at the press.
        drag(resize, 5, 5, 55, 5);
        assertEquals(width + 50, first.getWidth());
        // Delete removes this sticker, so the second one moves to index 0.
        first.getChildAt(1).performClick();
        assertEquals(4, rel_img.getChildCount());
        assertSame(second, sticker(0));

        edit.findViewById(R.id.btn_cancel2).performClick();
        assertEquals(View.GONE, edit.findViewById(R.id.stickers_thump).getVisibility());
    }

    TextDemoActivity type(String text) {
        // The text button starts TextDemoActivity for a result. The helper builds that screen from
        // the captured intent, types, presses Done and feeds the result code back.
        edit.findViewById(R.id.btn_frame_text).performClick();
        Intent request = shadowOf(edit).getNextStartedActivity();
        TextDemoActivity typing = Robolectric.buildActivity(TextDemoActivity.class, request).setup().get();
        ((TextView) typing.findViewById(R.id.et_text)).setText(text);
        typing.findViewById(R.id.btn_done).performClick();
        shadowOf(edit).receiveResult(request, shadowOf(typing).getResultCode(), null);
        return typing;
    }

    @Test
    public void typedWordsBecomeTextStickers() {
        assertTrue(type("Hi").isFinishing());
        assertTrue(type("Squarito Square").isFinishing());
        Bitmap hi = bitmapOf(sticker(0).getChildAt(0)), longer = bitmapOf(sticker(1).getChildAt(0));
        // The 15-character text must come out more than three times as wide as the 2-character
        // one.
        assertTrue(hi.getWidth() > 0 && longer.getWidth() > 3 * hi.getWidth());
        TextDemoActivity empty = type(" ");
        // Blank input keeps TextDemoActivity open and adds no sticker, leaving 2 base children
        // plus 2 stickers.
        assertFalse(empty.isFinishing());
        assertEquals("Type some text", ShadowToast.getTextOfLatestToast());
        assertEquals(4, rel_img.getChildCount());
    }

    @Test
    public void saveWritesTheSquareAsJpegAndShares() throws Exception {
        edit.findViewById(R.id.btn_frame_stickers).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup strip = (ViewGroup) edit.findViewById(R.id.list_stickers);
        drag(strip, 5, 5, 5, 5);
        // A plain file with the folder's name blocks creating that directory, which forces the
        // save to fail.
        File blocked = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        assertTrue(blocked.createNewFile());
        edit.findViewById(R.id.btn_save).performClick();
        // A failed save starts nothing and shows a toast.
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertTrue(blocked.delete());
        edit.findViewById(R.id.btn_save).performClick();
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(EditActivity._url));
        // The saved image has rel_img's pixel size, and its centre is the blue photo.
        assertEquals(rel_img.getWidth(), saved.getWidth());
        assertEquals(rel_img.getHeight(), saved.getHeight());
        int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 50);
        assertTrue(EditActivity._url.contains("/" + Glob.Edit_Folder_name + "/"));

        // After a successful save, the next started activity is the share screen.
        Intent open = shadowOf(edit).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        assertSame(EditActivity.finalEditedBitmapImage3, bitmapOf(share.findViewById(R.id.img_share)));
        share.findViewById(R.id.btn_share).performClick();
        // The chooser intent carries the actual send intent in EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(new File(EditActivity._url)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void cropKeepsOnlyTheDrawnArea() {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap crops to null.
        assertNull(edit.CropBitmapTransparency(bitmap));
        bitmap.setPixel(2, 3, Color.RED);
        bitmap.setPixel(6, 4, Color.RED);
        Bitmap cropped = edit.CropBitmapTransparency(bitmap);
        // Pixels at x 2 and 6 and y 3 and 4 give inclusive bounds: 6 − 2 + 1 = 5 wide and 4 − 3 +
        // 1 = 2 high.
        assertEquals(5, cropped.getWidth());
        assertEquals(2, cropped.getHeight());
    }
}
