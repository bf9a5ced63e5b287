/*
 * Full-screen activity that hosts a SomeView drawing surface inside rmain and shows a help bar
 * that the close button hides. onCreate loads the layout and animation, reads the optional
 * "FromCollage" extra and stores the display size in public static fields. onResume then adds the
 * view. result() replies "OK" to the caller, pausing finishes the activity, and back opens
 * HomeActivity.
 */
package jad.cut.paste.sticker.collage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CutActivity extends Activity {
    /**
     * Set in onCreate from the default display, so both read zero until an instance has been
     * created.
     */
    public static int displayWidth, displayHeight;
    /**
     * Static, so a true value survives into later launches whose intent lacks the "FromCollage"
     * extra.
     */
    static Boolean flag = false;

    static Activity activity;
    static Intent intent;
    SomeView someView;
    TextView txthelp;
    Animation push_animation;
    ImageView close;
    RelativeLayout rmain, relativetop;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cut);
        push_animation = AnimationUtils.loadAnimation(this,
                R.anim.button_push);
        activity = this;

        txthelp = (TextView) findViewById(R.id.txthelp);
        close = (ImageView) findViewById(R.id.close);
        // flag is set when the activity is started from the collage screen
        intent = getIntent();
        // The hasExtra guard means getExtras() is read only when the key exists; otherwise flag
        // keeps its earlier value.
        if (intent.hasExtra("FromCollage"))
            flag = intent.getExtras().getBoolean("FromCollage");

        relativetop = (RelativeLayout) findViewById(R.id.relativetop);
        // Raised above rmain so the help bar draws over the SomeView added later in onResume.
        relativetop.bringToFront();

        close.setColorFilter(Color.WHITE);

        // for get height & width of the screen
        Display localDisplay = getWindowManager().getDefaultDisplay();
        displayWidth = localDisplay.getWidth();
        displayHeight = localDisplay.getHeight();

        rmain = (RelativeLayout) findViewById(R.id.rmain);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                // INVISIBLE keeps the bar's layout space reserved, unlike GONE.
                relativetop.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        rmain.addView(new SomeView(this));
    }

    public void result() {
        // Replies through the launching intent itself, so the caller gets back its own extras plus
        // MESSAGE set to "OK".
        intent.putExtra("MESSAGE", "OK");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen for any reason ends this instance instead of letting it resume.
        finish();
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back starts HomeActivity anew instead of relying on the back stack.
        Intent callMainMenu = new Intent(this, HomeActivity.class);
        startActivity(callMainMenu);
        finish();
    }
}
