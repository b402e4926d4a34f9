/*
 * Robolectric tests for the launcher and exit screens. pickPhoto, which EditTest also uses, walks
 * the real gallery flow: it clicks the button, writes a solid-colour PNG to a temp file and
 * answers the pick with that file's URI. The other tests check that a cancelled or unreadable pick
 * leaves MainActivity in place. They also check that back opens BackActivity, whose grid lists
 * four apps in Glob order with store links and whose buttons rate the app, return to the launcher
 * or close.
 */
package valnenor.squaritosquareart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndExitTest {

    // The launcher's gallery pick, answered with a PNG of the given size and colour; returns the intent that opens the editor
    static Intent pickPhoto(int width, int height, int color) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = File.createTempFile("photo", ".png");
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so the decoded bitmap keeps the
            // exact colour the tests compare.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // MainActivity starts the editor only after a successful decode, so this is the editor
        // intent.
        return shadow.getNextStartedActivity();
    }

    @Test
    public void pickedPhotoOpensTheEditor() throws Exception {
        Intent edit = pickPhoto(120, 80, Color.RED);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(120, Glob.bitmap.getWidth());
        assertEquals(80, Glob.bitmap.getHeight());
        // The centre pixel of a 120×80 image; exact equality relies on the lossless round trip.
        assertEquals(Color.RED, Glob.bitmap.getPixel(60, 40));
    }

    @Test
    public void cancelledOrUnreadablePickStays() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent pick = shadow.getNextStartedActivity();
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled pick starts nothing.
        assertNull(shadow.getNextStartedActivity());
        File text = File.createTempFile("note", ".txt");
        // A text file decodes to null, which must produce the toast instead of opening the editor.
        Files.writeString(text.toPath(), "not an image");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertNull(shadow.getNextStartedActivity());
        assertEquals("This image can't be read", ShadowToast.getTextOfLatestToast());
        // The launcher stays open after a bad pick.
        assertFalse(main.isFinishing());
    }

    @Test
    public void exitScreenListsTheAppsAndAnswers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // Back finishes the launcher as well as starting the exit screen.
        assertTrue(main.isFinishing());
        Intent exit = shadowOf(main).getNextStartedActivity();
        BackActivity back = Robolectric.buildActivity(BackActivity.class, exit).setup().get();
        GridView grid = (GridView) back.findViewById(R.id.exit_app);
        String[] names = {Glob.instaapp, Glob.visitingapp, Glob.pipapp, Glob.diwaliapp};
        String[] links = {Glob.insta, Glob.visiting, Glob.pip, Glob.diwali};
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.exittxtname)).getText().toString());
            // Each item click must open the link at the same index as the name.
            shadowOf(grid).performItemClick(i);
            assertEquals(Uri.parse(links[i]), shadowOf(back).getNextStartedActivity().getData());
        }
        // With activity checking on, startActivity throws when nothing handles the store link, and
        // the exit screen must show the toast instead.
        shadowOf(back.getApplication()).checkActivities(true);
        shadowOf(grid).performItemClick(0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        // Turned off again, so later starts are only recorded.
        shadowOf(back.getApplication()).checkActivities(false);
        back.findViewById(R.id.btnRate).performClick();
        assertEquals(Uri.parse(Glob.app_link), shadowOf(back).getNextStartedActivity().getData());
        // No goes back to MainActivity and finishes the exit screen.
        back.findViewById(R.id.btnNo).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertTrue(back.isFinishing());
        // A fresh exit screen is built from the same intent because the previous one has finished.
        BackActivity again = Robolectric.buildActivity(BackActivity.class, exit).setup().get();
        again.findViewById(R.id.btnYes).performClick();
        assertTrue(again.isFinishing());
    }
}
