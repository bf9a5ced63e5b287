/*
 * Keeps a list of images, each with a centre offset and a scale, and onDraw paints them in list
 * order. A press picks the topmost image under the finger, and later moves shift or scale only
 * that one. The last position and the pinch start persist between events, so the second finger's
 * press must record the pinch start before any two-finger move.
 */
package jad.cut.paste.sticker.collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The collage's layer of pasted images over the frame's background. Each setPinchWidget adds one
 * image at the centre and the earlier ones stay; one finger drags the image under it, two fingers
 * pinch it to scale.
 */
public class PhotoSortrView extends View {
    /** One pasted image; x and y are its centre's offset from the view's centre. */
    private static class Img {
        Bitmap bitmap;
        float x, y, scale = 1;

        /**
         * Hit test in centre-relative coordinates against the scaled box: a 40x40 image at scale 2
         * covers ±40 on each axis.
         */
        boolean contains(float px, float py) {
            return Math.abs(px - x) <= bitmap.getWidth() * scale / 2
                    && Math.abs(py - y) <= bitmap.getHeight() * scale / 2;
        }
    }

    private final ArrayList<Img> images = new ArrayList<Img>();
    private Img active;
    private float lastX, lastY, startDistance, startScale;

    public PhotoSortrView(Context context) {
        super(context);
    }

    public void setPinchWidget(Bitmap bitmap) {
        Img img = new Img();
        img.bitmap = bitmap;
        images.add(img);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Img img : images) {
            canvas.save();
            // Translating to the image's centre before scaling makes it grow around its own
            // centre.
            canvas.translate(getWidth() / 2f + img.x, getHeight() / 2f + img.y);
            canvas.scale(img.scale, img.scale);
            canvas.drawBitmap(img.bitmap, -img.bitmap.getWidth() / 2f,
                    -img.bitmap.getHeight() / 2f, null);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = 0;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // the topmost image under the finger, the last one drawn
            active = null;
            // Later matches overwrite earlier ones, so the last drawn wins. A press on empty space
            // leaves nothing active, and later moves are ignored.
            for (Img img : images)
                if (img.contains(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f))
                    active = img;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            startDistance = distance(event);
            if (active != null)
                startScale = active.scale;
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // dragging goes on with the finger that stays
            index = event.getActionIndex() == 0 ? 1 : 0;
            break;
        case MotionEvent.ACTION_MOVE:
            if (active == null)
                break;
            if (event.getPointerCount() > 1) {
                // Scale follows the finger spread since the second press: fingers 20 px apart that
                // spread to 80 px give 4 times the start scale.
                active.scale = startScale * distance(event) / startDistance;
            } else {
                active.x += event.getX() - lastX;
                active.y += event.getY() - lastY;
            }
            break;
        }
        // Recorded after every event, the press included, so each one-finger move's delta is
        // measured from the event before it.
        lastX = event.getX(index);
        lastY = event.getY(index);
        invalidate();
        return true;
    }

    private static float distance(MotionEvent event) {
        // Needs at least two pointers.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
