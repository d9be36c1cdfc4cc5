/*
 * Shows the splash layout, then a background thread waits three seconds, opens the start screen
 * and closes the splash screen.
 */
package com.calvenix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

//SplashPage
public class Splash_Page extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_page);

        Thread timer = new Thread() {
            @Override
            public void run() {
                try {
                    // The wait is 3000 milliseconds, so the start screen appears about three
                    // seconds after the layout is shown.
                    sleep(3000);
                    startActivity(new Intent(Splash_Page.this.getApplicationContext(), Start_Page.class));

                } catch (Exception e) {
                } finally {

                    // This sits in finally so the splash screen closes even when the sleep is
                    // interrupted or the launch throws, since the empty catch discards any
                    // exception.
                    Splash_Page.this.finish();
                }
            }
        };
        timer.start();
    }

}
