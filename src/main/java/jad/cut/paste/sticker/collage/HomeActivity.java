/*
 * Loads one press animation. On the create button, it plays the animation on the button while
 * starting the editor.
 */
package jad.cut.paste.sticker.collage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Main menu and the app's start: opens the collage editor.
 */
public class HomeActivity extends Activity {
    Animation push_animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Loaded once and reused for every press.
        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        findViewById(R.id.create_collage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor starts at once; the animation does not delay it.
                v.startAnimation(push_animation);
                startActivity(new Intent(HomeActivity.this, CreateCutPasteCollageActivity.class));
            }
        });
    }
}
