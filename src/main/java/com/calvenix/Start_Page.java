/*
 * Start screen that puts an app-wall strip into its layout and wires two buttons. Each button
 * opens another screen with clear-top and single-top flags, triggers a full-page ad and then
 * finishes this activity. Pressing back opens an exit screen rather than only leaving.
 */
package com.calvenix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mobmatrix.mobmatrixappwall.AppWall.MobMatrixAppWall;

//StartPage
public class Start_Page extends Activity {

    /**
     * Both helpers are created with the activity instance, before onCreate runs, and are reused by
     * the click handlers.
     */
    MobMatrixAppWall mobMatrixAppWall =new MobMatrixAppWall();
    Ads_Page ad =new Ads_Page();

    LinearLayout layout;
    LinearLayout strip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_page);

        //Call Mobmatrix App Wall
        mobMatrixAppWall.MobMatrixAppWall(Start_Page.this,"F2D");

        //Get the Recyclerviewlayout from mobmatrix layout_recycle()
        layout =(LinearLayout) findViewById(R.id.recyclerView_layout);
        // The strip is fetched after the app wall has been set up with this activity and its key
        // just above.
        strip=mobMatrixAppWall.layout_recycle(Start_Page.this);
        layout.addView(strip);

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This button launches the next screen first and asks for the ad afterwards, while
                // the magic-trick button does these in the opposite order.
                startActivity(new Intent(Start_Page.this.getApplicationContext(), About_Page.class).
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));


                //Set Adds on a full page
                ad.StartAppFullPage(Start_Page.this);

                // Finishing removes the start screen from the back stack, so going back from the
                // next screen does not return here.
                finish();
            }
        });
        findViewById(R.id.magictrick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //AdMob Full Page Interrupter
                ad.AdMobInterstitial1(Start_Page.this);


                startActivity(new Intent(Start_Page.this.getApplicationContext(), Magic_Trick.class).
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();

            }
        });
    }
    //integrates the Back Buttons for starting a new activity
    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity, and the exit screen is then started on
        // top.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), Exit_Page.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        this.finish();



    }


}
