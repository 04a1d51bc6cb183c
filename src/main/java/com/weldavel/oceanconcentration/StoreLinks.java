package com.weldavel.oceanconcentration;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Hands links to the store app or the browser; nothing is bought or checked here.
 */
public class StoreLinks {
    private static final String DETAILS = "market://details?id=";

    /** Opens the store page of the maker's app with the short id given. */
    public static void openStore(Activity activity, String id) {
        open(activity, DETAILS + "com.weldavel." + id);
    }

    public static View.OnClickListener openStoreLink(Activity activity, String id) {
        return link(activity, DETAILS + "com.weldavel." + id);
    }

    /** This app's own store page. */
    public static View.OnClickListener openMarket(Activity activity) {
        return link(activity, DETAILS + activity.getPackageName());
    }

    /** The store's list of the maker's games. */
    public static void openMoreGames(Activity activity) {
        open(activity, "market://search?q=pub:Weldavel");
    }

    public static View.OnClickListener openWebsite(Activity activity) {
        return link(activity, activity.getString(R.string.website));
    }

    private static void open(Activity activity, String uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    private static View.OnClickListener link(final Activity activity, final String uri) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                open(activity, uri);
            }
        };
    }
}
