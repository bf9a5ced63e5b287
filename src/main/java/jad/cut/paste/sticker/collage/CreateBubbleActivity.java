/*
 * Masks the handed-over bitmap to a centred circle as wide as its shorter side and shows it. On
 * save, it writes the circle through CommanUtil.saveCut and then finishes.
 */
package jad.cut.paste.sticker.collage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Shows CommanUtil.bitfinal cut to a round bubble; its save button keeps the bubble in the cut
 * folder and returns RESULT_OK. Back returns RESULT_CANCELED without saving.
 */
public class CreateBubbleActivity extends Activity {
    Animation push_animation;
    Bitmap bubble;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bubble);
        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        Bitmap b = CommanUtil.bitfinal;
        // The bubble is a square on the shorter side, so an 80x120 picture gives an 80x80 bubble.
        int size = Math.min(b.getWidth(), b.getHeight());
        bubble = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bubble);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque circle drawn first is the mask. SRC_IN then keeps the picture only where the
        // circle already has alpha, which leaves the corners transparent.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The offsets centre the picture on the square and go negative on its longer side: 80x120
        // is drawn at (0, -20), so the middle 80 rows show.
        canvas.drawBitmap(b, (size - b.getWidth()) / 2f, (size - b.getHeight()) / 2f, paint);
        ((ImageView) findViewById(R.id.bubble)).setImageBitmap(bubble);

        findViewById(R.id.save_bubble).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                try {
                    // If writing fails, no result is set and the screen stays open.
                    CommanUtil.saveCut(bubble, "Bubble_");
                    setResult(RESULT_OK);
                    finish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
