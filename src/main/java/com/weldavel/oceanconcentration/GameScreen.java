/*
 * Hosts a running game: it loads a banner ad, gives the GameView a Handler and the shared
 * GameApplication, and starts the shared GameState. When the Handler gets message 0, it checks
 * whether the game is over; if so, it marks the game finished, records the score and opens
 * ResultsScreen. When the player comes back here from results, onResume sees the finished flag and
 * closes the screen. The options menu is rebuilt before each display, so its sound and fullscreen
 * labels match the current Settings. Each toggle is saved at once.
 */
package com.weldavel.oceanconcentration;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GameScreen extends Activity {
    private Handler handler;
    /**
     * True when onCreate found no GameState. onResume then closes the screen without touching the
     * game.
     */
    private boolean gameMissing;

    /**
     * The fullscreen flag and the force-not-fullscreen flag are set as a pair: one is added and
     * the other cleared. This way a toggle from the menu changes the window that is already shown.
     */
    private void applyWindowFlags() {
        GameApplication app = (GameApplication) this.getApplication();
        Window win = this.getWindow();
        if (app.settings.fullscreenOn) {
            win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            win.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            win.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.gamescreen);

        AdView av = this.findViewById(R.id.adView);
        // A new ad request is made each time the activity is created.
        av.loadAd(new AdRequest.Builder().build());

        if (((GameApplication) this.getApplication()).game == null) {
            gameMissing = true;
        } else {
            gameMissing = false;
            // The no-argument Handler binds to the looper of the thread that creates it, here the
            // main thread. So handleMessage runs where starting an activity is allowed.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only message 0 triggers the game-over check. Any other message is ignored.
                    if (msg.what == 0) {
                        GameApplication app = (GameApplication) GameScreen.this.getApplication();
                        if (app.game.isOver()) {
                            // Setting finished makes this screen close itself in onResume once the
                            // player returns from ResultsScreen.
                            app.game.finished = true;
                            app.game.recordScore();
                            Intent intent = new Intent();
                            intent.setClass(GameScreen.this.getApplicationContext(), ResultsScreen.class);
                            GameScreen.this.startActivity(intent);
                        }
                    }
                }
            };
            ((GameView) this.findViewById(R.id.gameView)).setHandler(handler);
            ((GameView) this.findViewById(R.id.gameView)).setApplication((GameApplication) this.getApplication());
            ((GameApplication) this.getApplication()).game.start();
        }
    }

    public void ReturnToMenu(View v) {
        // Closing this screen shows the activity beneath it, usually the menu that opened it.
        this.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        this.addMenuItems(m);
        return super.onCreateOptionsMenu(m);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        GameApplication gApp = (GameApplication) this.getApplication();
        boolean result = true;
        // The ids are the second argument of m.add in addMenuItems. Any other id is passed to the
        // superclass.
        switch (item.getItemId()) {
            case 3: // fullscreen toggle
                gApp.settings.fullscreenOn = !gApp.settings.fullscreenOn;
                // Saved at once, so the choice survives a restart of the process.
                gApp.settings.save(this);
                applyWindowFlags();
                break;
            case 2: // sound toggle
                gApp.settings.soundOn = !gApp.settings.soundOn;
                gApp.settings.save(this);
                break;
            case 1: // buy ad free game
                StoreLinks.openStore(this,"oceanmatchemfull");
                break;
            case 0: // Deluxe info
                Intent deluxeIntent = new Intent();
                deluxeIntent.setClass(this.getApplicationContext(), DeluxeScreen.class);
                this.startActivity(deluxeIntent);
                break;
            case 4:
                Intent aboutIntent = new Intent();
                aboutIntent.setClass(this.getApplicationContext(), About.class);
                this.startActivity(aboutIntent);
                break;
            case 5:
                StoreLinks.openMoreGames(this);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu m) {
        // Cleared first, so the items added again do not pile up. The sound and fullscreen titles
        // then show the latest settings.
        m.clear();
        this.addMenuItems(m);

        return super.onPrepareOptionsMenu(m);
    }

    @Override
    protected void onResume() {
        GameApplication gApp = (GameApplication) this.getApplication();
        super.onResume();

        // leave if the game state was lost, e.g. after the process was killed
        // in the background
        if (this.gameMissing) {
            this.finish();
        } else {

            // finish() only schedules closing, so the lines below still run for a finished game.
            if (gApp.game.finished) {
                this.finish();
            }
            this.applyWindowFlags();
            // Resumes the game only after the window flags have been applied.
            gApp.game.resume();
        }
    }

    /**
     * Adds items with ids 0 to 5, all in group 0 with order 0, so they appear in the order added.
     * The sound item's title and icon, and the fullscreen item's title, depend on the current
     * settings.
     */
    public void addMenuItems(Menu m) {
        GameApplication gApp = (GameApplication) this.getApplication();
        MenuItem item = m.add(0, 0, 0, "Deluxe Match'em");
        item.setAlphabeticShortcut('d');
        item.setIcon(R.drawable.deluxe_icon);

        item = m.add(0, 1, 0, "Buy ad free game");
        item.setAlphabeticShortcut('a');
        item.setIcon(R.drawable.upgrade_icon);

        if (gApp.settings.soundOn) {
            item = m.add(0, 2, 0, "Sound is on");
            item.setIcon(R.drawable.sound_on);
        } else {
            item = m.add(0, 2, 0, "Sound is off");
            item.setIcon(R.drawable.sound_off);
        }
        item.setAlphabeticShortcut('s');

        if (gApp.settings.fullscreenOn)  {
            item = m.add(0, 3, 0, "Fullscreen is on");
        } else {
            item = m.add(0, 3, 0, "Fullscreen is off");
        }
        item.setIcon(R.drawable.fullscreen);
        item.setAlphabeticShortcut('f');

        item = m.add(0, 4, 0, "About");
        item.setAlphabeticShortcut('b');
        item.setIcon(R.drawable.info_blue);

        item = m.add(0,5,0,"More Games");
        item.setAlphabeticShortcut('m');
        item.setIcon(R.drawable.more_games_icon);
    }
}
