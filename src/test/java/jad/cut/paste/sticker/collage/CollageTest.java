/*
 * Each test builds the real activities under Robolectric with native graphics, after mounting
 * external storage and creating the cut folder. It then drives them by clicks, dialog buttons and
 * synthetic touches. Answers from other screens are fed back with receiveResult on the intents the
 * shadows recorded. Results are read by drawing a view into a bitmap and taking pixels, or by
 * decoding the files written. The helpers at the end chain these steps, and each
 * getNextStartedActivityForResult call takes the next recorded start, so helpers must run in the
 * order the app starts screens.
 */
package jad.cut.paste.sticker.collage;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the app does, each through the real activities as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {
    /** The editor's cut folder. */
    private File cuts;

    @Before
    public void mountStorage() {
        // Mounted first so the external storage paths are usable; the cut folder is then made so
        // the editor finds it when it opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The same DCIM subfolder the editor must report as destination2.
        cuts = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                RuntimeEnvironment.getApplication().getString(R.string.folder_name));
        cuts.mkdirs();
    }

    @Test
    public void editorOpensWithDefaultBackgroundAndListsCuts() throws IOException {
        // Placed before the editor opens, so its gallery lists exactly this one cut.
        write(picture(Color.RED, 20, 20), new FileOutputStream(new File(cuts, "a.png")));
        CreateCutPasteCollageActivity editor = editor();
        // The default background is mBackbig[1], checked near the frame's corner.
        assertEquals(background(1), pixel(editor.frame, 5, 5));
        assertEquals(cuts, editor.destination2);
        assertTrue(editor.destination.isDirectory());
        assertEquals(1, editor.gallerymain.getAdapter().getCount());
        // The interstitial exists even though the stub never loads an ad.
        assertNotNull(editor.admob_interstitial);
    }

    @Test
    public void barsToggleOneAtATime() {
        CreateCutPasteCollageActivity editor = editor();
        // Opening the background bar hides the bubble bar, and the reverse. A second click on the
        // bubble button hides its bar again.
        editor.findViewById(R.id.background).performClick();
        assertEquals(View.VISIBLE, editor.backlayout.getVisibility());
        assertEquals(View.GONE, editor.imglayout.getVisibility());
        editor.findViewById(R.id.bubble).performClick();
        assertEquals(View.GONE, editor.backlayout.getVisibility());
        assertEquals(View.VISIBLE, editor.imglayout.getVisibility());
        editor.findViewById(R.id.bubble).performClick();
        assertEquals(View.GONE, editor.imglayout.getVisibility());
    }

    @Test
    public void tappedThumbnailBecomesBackground() {
        CreateCutPasteCollageActivity editor = editor();
        // Position 2 in the thumbnail gallery selects mBackbig[2].
        editor.bg_gallery.performItemClick(null, 2, 2);
        assertEquals(background(2), pixel(editor.frame, 5, 5));
    }

    @Test
    public void phonePictureBecomesBackground() throws IOException {
        CreateCutPasteCollageActivity editor = editor();
        editor.findViewById(R.id.new_background).performClick();
        // The picked 40x60 magenta picture becomes the background, so the frame's corner must turn
        // magenta.
        pick(editor, picture(Color.MAGENTA, 40, 60));
        assertEquals(Color.MAGENTA, pixel(editor.frame, 5, 5));
    }

    @Test
    public void newCutDialogOffersFreeShapeAndCancel() {
        CreateCutPasteCollageActivity editor = editor();
        newCut(editor, R.id.free);
        // The picker request inside the chooser differs by aspectX: 4 for a free cut and 1 for a
        // shape cut.
        assertEquals(4, pickerRequest(editor).getIntExtra("aspectX", 0));
        newCut(editor, R.id.shape);
        assertEquals(1, pickerRequest(editor).getIntExtra("aspectX", 0));
        newCut(editor, R.id.cancel);
        // Cancel closes the dialog and starts no screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void freeCutSavesTheOutlinedPartAndIsListed() throws IOException {
        CreateCutPasteCollageActivity editor = editor();
        Intent started = cutScreen(editor, R.id.free, picture(Color.RED, 60, 90));
        // Built from the very intent the editor started, as the system would.
        CutActivity cut = Robolectric.buildActivity(CutActivity.class, started).setup().get();
        // The drawing view is the first child of rmain.
        View someView = cut.rmain.getChildAt(0);
        // A triangle with corners (20,20), (200,20) and (20,300). It lies inside the scaled
        // picture only if the screen lets the 60x90 picture grow to at least 200x300.
        touch(someView, ACTION_DOWN, 20, 20);
        touch(someView, ACTION_MOVE, 200, 20);
        touch(someView, ACTION_UP, 20, 300);

        Bitmap saved = BitmapFactory.decodeFile(cuts.listFiles()[0].getPath());
        // 180 = 200 - 20, the outline's width after rounding out.
        assertEquals(180, saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(10, 10));
        assertEquals(Color.RED, saved.getPixel(10, 230));
        // (170,270) in the cut is (190,290) on screen. That is right of the line from (200,20) to
        // (20,300), which is near x = 26 at that height, so the pixel is clear.
        assertEquals(Color.TRANSPARENT, saved.getPixel(170, 270));
        // Handing the cut screen's result back makes the editor list the new cut.
        shadowOf(editor).receiveResult(started, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
        assertEquals(1, editor.gallerymain.getAdapter().getCount());
    }

    // A tap saves nothing; the help bar closes; Back opens the main menu
    @Test
    public void cutScreenTapSavesNothingAndBackOpensMenu() {
        // Opened only so that the editor's static collage, which saving reads, is set.
        editor();
        // Set directly, with CutActivity built without an intent, so the picker is skipped.
        CommanUtil.img_cut = picture(Color.RED, 60, 90);
        CutActivity cut = Robolectric.buildActivity(CutActivity.class).setup().get();
        View someView = cut.rmain.getChildAt(0);
        // Press and lift at one point give zero-size bounds, so nothing is saved and the screen
        // stays open.
        touch(someView, ACTION_DOWN, 50, 50);
        touch(someView, ACTION_UP, 50, 50);
        assertEquals(0, cuts.list().length);
        assertFalse(cut.isFinishing());
        cut.close.performClick();
        // The close button hides the help bar as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, cut.relativetop.getVisibility());
        cut.onBackPressed();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(cut).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shapeCutSavesARoundBubbleAndIsListed() throws IOException {
        CreateCutPasteCollageActivity editor = editor();
        // The 80x80 picture gives a bubble of radius 40 centred at (40,40).
        Intent started = cutScreen(editor, R.id.shape, picture(Color.BLUE, 80, 80));
        CreateBubbleActivity bubble = Robolectric.buildActivity(CreateBubbleActivity.class, started).setup().get();
        bubble.findViewById(R.id.save_bubble).performClick();

        Bitmap saved = BitmapFactory.decodeFile(cuts.listFiles()[0].getPath());
        assertEquals(Color.BLUE, saved.getPixel(40, 40));
        // (2,2) is about 54 px from the centre, outside the radius, so it is transparent.
        assertEquals(Color.TRANSPARENT, saved.getPixel(2, 2));
        // The bubble screen sets only a result code, so no data is passed back.
        shadowOf(editor).receiveResult(started, shadowOf(bubble).getResultCode(), null);
        assertEquals(1, editor.gallerymain.getAdapter().getCount());
    }

    @Test
    public void tappedCutsArePastedAndDragged() throws IOException {
        write(picture(Color.RED, 40, 40), new FileOutputStream(new File(cuts, "a.png")));
        write(picture(Color.BLUE, 40, 40), new FileOutputStream(new File(cuts, "b.png")));
        // Both cuts are pasted at the centre. Which one lies on top depends on the folder's
        // listing order, so the test only requires the two colours to differ.
        CreateCutPasteCollageActivity editor = paste(0, 1);
        int cx = editor.frame.getWidth() / 2, cy = editor.frame.getHeight() / 2;
        int top = pixel(editor.frame, cx, cy);
        // Pressing at the centre selects the topmost image, and the move drags it 100 px to the
        // right.
        touch(CreateCutPasteCollageActivity.photoview, ACTION_DOWN, cx, cy);
        touch(CreateCutPasteCollageActivity.photoview, ACTION_MOVE, cx + 100, cy);
        touch(CreateCutPasteCollageActivity.photoview, ACTION_UP, cx + 100, cy);

        // The top colour moved with the dragged image, and the other image now shows where it was.
        assertEquals(top, pixel(editor.frame, cx + 100, cy));
        int under = pixel(editor.frame, cx, cy);
        assertNotEquals(top, under);
        assertTrue(under == Color.RED || under == Color.BLUE);
    }

    @Test
    public void pinchScalesThePastedCut() throws IOException {
        write(picture(Color.RED, 40, 40), new FileOutputStream(new File(cuts, "a.png")));
        CreateCutPasteCollageActivity editor = paste(0);
        int cx = editor.frame.getWidth() / 2, cy = editor.frame.getHeight() / 2;
        // Before the pinch, 60 px right of centre is beyond the 40 px cut's half width of 20.
        assertEquals(background(1), pixel(editor.frame, cx + 60, cy));
        View view = CreateCutPasteCollageActivity.photoview;
        touch(view, ACTION_DOWN, cx - 10, cy);
        // The second finger goes down as pointer index 1, encoded in the action. The fingers start
        // 20 px apart.
        touch(view, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, cx - 10, cy, cx + 10, cy);
        touch(view, ACTION_MOVE, cx - 40, cy, cx + 40, cy);
        // Spreading to 80 px scales the cut by 4, to a half width of 80, which now covers the
        // point 60 px out.
        assertEquals(Color.RED, pixel(editor.frame, cx + 60, cy));
    }

    @Test
    public void saveWritesTheFrameAndOpensSavedCollages() throws IOException {
        write(picture(Color.RED, 40, 40), new FileOutputStream(new File(cuts, "a.png")));
        CreateCutPasteCollageActivity editor = paste(0);
        save(editor, DialogInterface.BUTTON_POSITIVE);

        File[] saved = editor.destination.listFiles();
        assertEquals(1, saved.length);
        // The collage goes to the editor's collage folder, named Picture_ followed by digits.
        assertTrue(saved[0].getName().matches("Picture_\\d+\\.png"));
        Bitmap collage = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(Color.RED, collage.getPixel(collage.getWidth() / 2, collage.getHeight() / 2));
        assertEquals(background(1), collage.getPixel(5, 5));
        // A media scanner broadcast goes out, then the saved collages screen opens and the editor
        // finishes.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals(FolderActivityCollage.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveCancelClosesTheEditorWithoutWriting() {
        CreateCutPasteCollageActivity editor = editor();
        save(editor, DialogInterface.BUTTON_NEGATIVE);
        // The negative button closes the editor without writing any collage.
        assertEquals(0, editor.destination.list().length);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void savedCollagesScreenShowsEveryCollage() {
        save(editor(), DialogInterface.BUTTON_POSITIVE);
        // The clock moves 10 ms between the two saves, so the second save is made at a later time
        // and both files remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        CreateCutPasteCollageActivity editor = editor();
        save(editor, DialogInterface.BUTTON_POSITIVE);
        // The saved collages screen is built from the intent the second editor started.
        FolderActivityCollage folder = Robolectric.buildActivity(FolderActivityCollage.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        // Both collages appear; the second save does not replace the first.
        assertEquals(2, ((GridView) folder.findViewById(R.id.grid)).getAdapter().getCount());
    }

    @Test
    public void backClosesTheEditor() {
        CreateCutPasteCollageActivity editor = editor();
        // Back finishes the editor.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    // Error paths of the picker's answers
    @Test
    public void cancelledPickChangesNothingAndNullResultFallsBackToCropFile() throws IOException {
        CreateCutPasteCollageActivity editor = editor();
        editor.findViewById(R.id.new_background).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        Drawable before = editor.frame.getBackground();
        // A cancelled background pick leaves the very same Drawable in place.
        shadowOf(editor).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertSame(before, editor.frame.getBackground());

        newCut(editor, R.id.free);
        request = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The free cut's picker carries an output URI for a crop file, inside the chooser's
        // wrapped intent.
        Uri output = ((Intent) request.getParcelableExtra(Intent.EXTRA_INTENT))
                .getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(picture(Color.GREEN, 48, 72), new FileOutputStream(new File(output.getPath())));
        // An OK answer with no data makes the editor read the crop file instead. It then starts
        // CutActivity with the 48x72 picture as img_cut.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(CutActivity.class.getName(),
                shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(48, CommanUtil.img_cut.getWidth());
    }

    private static CreateCutPasteCollageActivity editor() {
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(CreateCutPasteCollageActivity.class).setup().get();
    }

    /** Opens the editor and taps these cuts in its gallery. */
    private static CreateCutPasteCollageActivity paste(int... positions) {
        CreateCutPasteCollageActivity editor = editor();
        for (int position : positions)
            editor.gallerymain.performItemClick(null, position, position);
        // Runs whatever the clicks posted to the main looper before the test reads pixels.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static void newCut(CreateCutPasteCollageActivity editor, int button) {
        editor.findViewById(R.id.new_bubble).performClick();
        // Clicks a button of the new cut dialog by its id.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** New Cut, one of its buttons, a picture picked: the intent of the cut screen then started. */
    private static Intent cutScreen(CreateCutPasteCollageActivity editor, int button, Bitmap picture)
            throws IOException {
        newCut(editor, button);
        pick(editor, picture);
        // Each getNextStartedActivityForResult call takes the next recorded start. pick already
        // took the picker, so this is the cut screen.
        return shadowOf(editor).getNextStartedActivityForResult().intent;
    }

    private static void save(CreateCutPasteCollageActivity editor, int button) {
        editor.findViewById(R.id.save).performClick();
        // Clicks the save dialog's button for the given DialogInterface constant, then lets the
        // posted work finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picker intent inside the chooser that the editor started last. */
    private static Intent pickerRequest(Activity editor) {
        return shadowOf(editor).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Answers the editor's last pick with a picture from the phone's media store. */
    private static void pick(Activity editor, Bitmap picture) throws IOException {
        // This is the request being answered. The picture is stored in the media store, and its
        // content URI is returned as the result's data.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        Uri uri = editor.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        write(picture, editor.getContentResolver().openOutputStream(uri));
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static Bitmap picture(int color, int width, int height) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One colour fills every pixel, so any pixel inside a cut shows it.
        picture.eraseColor(color);
        return picture;
    }

    private static void write(Bitmap picture, OutputStream out) throws IOException {
        // The stream closes even when compress fails.
        try (out) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static int background(int index) {
        // A background's colour is taken as its top-left pixel.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                CommanUtil.mBackbig[index]).getPixel(0, 0);
    }

    private static int pixel(View view, int x, int y) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the view into an offscreen bitmap includes its children, so pasted cuts over the
        // frame are read too.
        view.draw(new Canvas(shot));
        return shot.getPixel(x, y);
    }

    /** Sends a touch event with one pointer for each x, y pair. */
    private static void touch(View view, int action, float... xy) {
        // Values come in pairs of x and y; a trailing odd value is dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids run 0, 1 and so on, in order.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times, meta and button state, device, edge flags, source and flags are 0, and precision
        // is 1. dispatchTouchEvent delivers the event as the system would, so it reaches
        // onTouchEvent.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
