/*
 * Static fields pass bitmaps between activities, so a screen must read them only after the screen
 * before it has set them. saveCut stores a finished cut where the editor lists its cuts.
 */
package jad.cut.paste.sticker.collage;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * State shared between the screens: the built-in backgrounds, and the picked pictures handed to
 * CutActivity (img_cut) and CreateBubbleActivity (bitfinal).
 */
public class CommanUtil {
    public static Integer[] mBackbig = { R.drawable.back1, R.drawable.back2, R.drawable.back3 };
    public static Bitmap img_cut;
    public static Bitmap bitfinal;

    /**
     * Saves a cut as a PNG in the editor's cut folder, the one its init() lists.
     */
    static void saveCut(Bitmap cut, String prefix) throws IOException {
        // The editor's static collage must already be set. The millisecond time in the name keeps
        // saves apart unless two fall in the same millisecond.
        FileOutputStream fos = new FileOutputStream(new File(
                CreateCutPasteCollageActivity.collage.destination2,
                prefix + System.currentTimeMillis() + ".png"));
        cut.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.close();
    }
}
