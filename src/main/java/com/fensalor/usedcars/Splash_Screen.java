/*
 * Shows an animated image for three seconds, then opens MainActivity and finishes itself so Back
 * does not return here.
 */
package com.fensalor.usedcars;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class Splash_Screen extends AppCompatActivity {

    ImageView animimg;
    Animation animtionimage;
    private Handler handler;
    /**
     * Delay in milliseconds before MainActivity starts.
     */
    private final int splashTime=3000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash__screen);

        animimg= findViewById(R.id.splashimg);
        animtionimage= AnimationUtils.loadAnimation(this,R.anim.myanimatin);

        handler=new Handler();

        animimg.setAnimation(animtionimage);


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i=new Intent(getApplicationContext(),MainActivity.class);
                startActivity(i);

                // Finishing removes the splash from the back stack once MainActivity has been
                // started.
                finish();
            }
        },splashTime);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending runnable, so leaving the splash early, such as with Back, does not
        // still launch MainActivity after the delay.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
