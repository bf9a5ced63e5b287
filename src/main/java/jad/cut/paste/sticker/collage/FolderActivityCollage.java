/*
 * Lists the editor's collage folder into parallel path and name arrays and shows them in a grid.
 * It uses the editor instance's own GalleryAdapter, so the editor's static collage must still be
 * set.
 */
package jad.cut.paste.sticker.collage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import java.io.File;

/**
 * Shows every picture in the editor's collage folder, the one its Save writes to.
 */
public class FolderActivityCollage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);

        File[] listFile = CreateCutPasteCollageActivity.collage.destination.listFiles();
        String[] paths = new String[listFile.length];
        String[] names = new String[listFile.length];
        // Entry i of both arrays is the same file, in listFiles order.
        for (int i = 0; i < listFile.length; i++) {
            paths[i] = listFile[i].getAbsolutePath();
            names[i] = listFile[i].getName();
        }
        ((GridView) findViewById(R.id.grid)).setAdapter(
                CreateCutPasteCollageActivity.collage.new GalleryAdapter(this, paths, names));
    }
}
