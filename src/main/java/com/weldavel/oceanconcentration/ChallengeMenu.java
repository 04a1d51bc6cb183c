/*
 * Runs the challenge-mode menu: it reuses the survival layout, shows the top five entries of one
 * high score list, and starts a game of its own type at level 0. It depends on shared state in
 * GameApplication: MainMenu must have created the game and set modeSelected before opening this
 * screen. Starting a game configures the shared GameState, begins it and opens GameScreen. When
 * the player comes back, onResume sees modeSelected cleared and closes the menu.
 */
package com.weldavel.oceanconcentration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Challenge mode menu. It reuses the survival layout and relabels its title, description, score
 * heading and start button. SurvivalMenu is this screen with its own score list and game type.
 */
public class ChallengeMenu extends Activity {
    /**
     * Index of the high score list shown in the table, passed as the first argument to
     * HighScores.getName and getScore. It is protected so a subclass can show another list.
     */
    protected int scoreList = 1;
    /**
     * Passed to GameState.setGameType when a game starts. MainMenu's normal games use type 0.
     */
    protected int gameType = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The survival layout supplies every view used here. relabel swaps its texts for the
        // challenge ones.
        setContentView(R.layout.survival_screen);


        // Keeps the soft keyboard hidden when the screen opens, even though the name field can
        // take focus.
        this.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ((Button) this.findViewById(R.id.btnSurvivalEasy)).setOnClickListener(this.newGameListener);
        // Must run after setContentView, because it looks up views in the inflated layout.
        this.relabel();
    }

    protected void relabel() {
        ((Button) this.findViewById(R.id.btnSurvivalEasy)).setText(R.string.newChallengeGame);
        ((TextView) this.findViewById(R.id.lblSurvivalTitle)).setText(R.string.challengeTitle);
        ((TextView) this.findViewById(R.id.lblSurvivalDesc)).setText(R.string.challengeModeDesc);
        ((TextView) this.findViewById(R.id.highScoreTitle)).setText(R.string.challengeScoreTitle);

    }

    @Override
    protected void onResume() {
        super.onResume();

        GameApplication app = (GameApplication) this.getApplication();
        // False after startGame has run, or when this screen was reached without a mode button
        // setting the flag. In either case the player goes back to the previous screen.
        if (!app.modeSelected) {
            this.finish();
        } else {
            ((EditText) this.findViewById(R.id.plyName)).setText(app.game.getPlayerName());
            // Redrawn on every resume, so a score recorded by a game that just ended shows up when
            // the player returns.
            this.showScores();
        }

    }

    /**
     * Fills the five rows of the high score table from this menu's score list; row index runs 0 to 4.
     */
    private void showScores() {
        HighScores hs = ((GameApplication) this.getApplication()).game.highScores;
        ((TextView) this.findViewById(R.id.tableRName1)).setText(hs.getName(this.scoreList, 0));
        ((TextView) this.findViewById(R.id.tableRName2)).setText(hs.getName(this.scoreList, 1));
        ((TextView) this.findViewById(R.id.tableRName3)).setText(hs.getName(this.scoreList, 2));
        ((TextView) this.findViewById(R.id.tableRName4)).setText(hs.getName(this.scoreList, 3));
        ((TextView) this.findViewById(R.id.tableRName5)).setText(hs.getName(this.scoreList, 4));

        ((TextView) this.findViewById(R.id.tableRScore1)).setText(Integer.toString(hs.getScore(this.scoreList, 0)));
        ((TextView) this.findViewById(R.id.tableRScore2)).setText(Integer.toString(hs.getScore(this.scoreList, 1)));
        ((TextView) this.findViewById(R.id.tableRScore3)).setText(Integer.toString(hs.getScore(this.scoreList, 2)));
        ((TextView) this.findViewById(R.id.tableRScore4)).setText(Integer.toString(hs.getScore(this.scoreList, 3)));
        ((TextView) this.findViewById(R.id.tableRScore5)).setText(Integer.toString(hs.getScore(this.scoreList, 4)));
    }

    private View.OnClickListener newGameListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Challenge games always start at level 0.
            ChallengeMenu.this.startGame(0);
        }
    };

    /**
     * Order matters: name, game type and start level are set before begin(). modeSelected is
     * cleared so this menu finishes when the player comes back.
     */
    private void startGame(int lvl) {
        GameApplication app = (GameApplication) this.getApplication();
        EditText playerName = this.findViewById(R.id.plyName);
        String name = playerName.getText().toString();

        app.newGameStarted = true;
        app.game.setPlayerName(name);
        app.game.setGameType(this.gameType);
        app.game.setStartLevel(lvl);
        // Marks this as a new game rather than a load, just like MainMenu.startNewGame.
        app.loadRequested = false;
        app.game.begin();
        app.modeSelected = false;

        Intent intent = new Intent();
        // GameScreen then starts the state that begin() has just set up.
        intent.setClass(this.getApplicationContext(), GameScreen.class);
        this.startActivity(intent);
    }
}
