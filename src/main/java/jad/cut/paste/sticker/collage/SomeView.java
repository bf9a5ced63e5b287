/*
 * The constructor scales the picture once. Touches grow a Path in view coordinates, which match
 * the scaled bitmap's pixels because onDraw draws it at the origin. When the finger lifts, cut()
 * crops with that same path and hands control back to CutActivity.
 */
package jad.cut.paste.sticker.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;

/**
 * Shows CommanUtil.img_cut fitted to CutActivity's screen size, aspect kept. The user draws round
 * a part of it with one finger; when the finger lifts, the outline closes and the part inside it,
 * cropped to the outline and transparent outside it, is saved in the cut folder, then CutActivity
 * returns its result. An outline that encloses nothing saves nothing.
 */
public class SomeView extends View {
    Bitmap bitmap;
    Path path = new Path();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SomeView(Context context) {
        super(context);
        Bitmap b = CommanUtil.img_cut;
        // Fits the picture inside the screen: 60x90 on a 480x800 screen gives min(8, 8.89) = 8, so
        // the picture becomes 480x720.
        float scale = Math.min((float) CutActivity.displayWidth / b.getWidth(),
                (float) CutActivity.displayHeight / b.getHeight());
        bitmap = Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * scale),
                Math.round(b.getHeight() * scale), true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            path.reset();
            path.moveTo(event.getX(), event.getY());
            break;
        case MotionEvent.ACTION_MOVE:
            path.lineTo(event.getX(), event.getY());
            break;
        case MotionEvent.ACTION_UP:
            path.lineTo(event.getX(), event.getY());
            // Closing joins the last point back to the first, so the enclosed region is well
            // defined.
            path.close();
            cut();
            break;
        }
        invalidate();
        return true;
    }

    private void cut() {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Rect r = new Rect();
        // The bounds are rounded outward to whole pixels: points (20,20), (200,20) and (20,300)
        // give a 180x280 cut.
        bounds.roundOut(r);
        // A tap gives zero-size bounds, and an outline entirely off the picture fails intersect;
        // both only clear the outline. intersect also trims r to the picture.
        if (bounds.width() < 1 || bounds.height() < 1
                || !r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            path.reset();
            return;
        }
        Bitmap cut = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cut);
        // Shifts so the outline's top-left becomes the cut's origin. The clip then keeps only the
        // inside, and the new ARGB bitmap stays transparent outside it.
        canvas.translate(-r.left, -r.top);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, 0, 0, null);
        try {
            // CutActivity is told to return only after a successful save. The view's context must
            // be that activity for the cast.
            CommanUtil.saveCut(cut, "Cut_");
            ((CutActivity) getContext()).result();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
