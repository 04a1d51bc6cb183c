/*
 * Shows the deluxe info layout. Each of its two buttons gets a StoreLinks listener that opens the
 * store entry named by its string.
 */
package com.weldavel.oceanconcentration;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class DeluxeScreen extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deluxe);

        ((Button) this.findViewById(R.id.deluxeMarketBtn)).setOnClickListener(StoreLinks.openStoreLink(this,"deluxematchem"));
        ((Button) this.findViewById(R.id.seasonsMarketBtn)).setOnClickListener(StoreLinks.openStoreLink(this,"matchemseasons"));

    }
}
