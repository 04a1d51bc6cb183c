/*
 * Shows the about screen and lets the volume keys control media sound. It wires four buttons:
 * three go to website or store links built by StoreLinks, and one opens the deluxe info screen.
 */
package com.weldavel.oceanconcentration;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class About extends Activity {
    /** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Volume keys change the music stream while this screen is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.aboutscreen);

        ((Button) this.findViewById(R.id.btnWebsite)).setOnClickListener(StoreLinks.openWebsite(this));
        ((Button) this.findViewById(R.id.btnMarket)).setOnClickListener(StoreLinks.openMarket(this));
        ((Button) this.findViewById(R.id.deluxeInfoBtn))
            .setOnClickListener(this.deluxeInfoListener);
        ((Button) this.findViewById(R.id.btnFull)).setOnClickListener(StoreLinks.openStoreLink(this,"oceanmatchemfull"));

    }

    /**
     * Opens DeluxeScreen through an explicit intent built on the application context.
     */
    private View.OnClickListener deluxeInfoListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent();

            intent.setClass(About.this.getApplicationContext(), DeluxeScreen.class);

            About.this.startActivity(intent);

        }
    };
}
