/*
 * Holds process-wide state that every activity reaches through getApplication(): the current
 * GameState, the user Settings, and flags that the menus and the game screen use to coordinate.
 * These fields outlive any single activity but are lost when the process is killed, which is why
 * GameScreen checks for a null game. Settings writes sound and fullscreen choices to a private
 * file, with a version number first.
 */
package com.weldavel.oceanconcentration;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GameApplication extends Application {
    /**
     * Both menus set this to true just before a new game begins.
     */
    public boolean newGameStarted;
    public boolean loadRequested;

    /**
     * Created by MainMenu the first time it opens in a process. It is null before that.
     */
    public GameState game;
    public Settings settings;
    /**
     * Set by MainMenu's survival and challenge buttons and cleared by ChallengeMenu when a game
     * starts. ChallengeMenu closes itself on resume while it is false.
     */
    public boolean modeSelected;
    public boolean unused;

    @Override
    public void onCreate() {
        super.onCreate();
        // Settings is an inner class, so it needs an enclosing instance, which this.new supplies.
        this.settings = this.new Settings();
    }

    public class Settings {
        public boolean soundOn;
        public boolean fullscreenOn;

        public Settings() {
            // These defaults stay in place when no settings file exists yet.
            soundOn = true;
            fullscreenOn = false;

        }

        public void save(Activity activity) {
            try {
                // Private mode replaces any existing file. If the file cannot be opened, nothing is
                // written.
                FileOutputStream f = activity.openFileOutput("settings", Context.MODE_PRIVATE);
                DataOutputStream out = new DataOutputStream(f);
                // File layout: an int version, then the sound flag, then the fullscreen flag.
                final int VER = 2;
                try {
                    out.writeInt(VER);
                    out.writeBoolean(soundOn);
                    out.writeBoolean(fullscreenOn);
                    out.flush();
                    out.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {

            }
        }

        public void load(Activity activity) {
            try {
                // Before the first save this throws FileNotFoundException, which is caught below,
                // so the defaults stay.
                FileInputStream f = activity.openFileInput("settings");
                DataInputStream in = new DataInputStream(f);
                try {
                    // For example, when the version read is 1, only soundOn changes and
                    // fullscreenOn keeps its current value, false from the constructor.
                    int ver = in.readInt();
                    soundOn = in.readBoolean();
                    // the fullscreen flag only exists in version 2 files
                    if (ver == 2)
                        fullscreenOn = in.readBoolean();
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {

            }
        }

    }

}
