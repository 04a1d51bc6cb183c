package com.weldavel.oceanconcentration;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown by GameScreen at game over: the final score, with the player's name in survival and
 * challenge. Its button goes back, and GameScreen then finishes too.
 */
public class ResultsScreen extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameState game = ((GameApplication) this.getApplication()).game;

        String text = "Game over\nScore: " + game.score;
        if (game.hasClock()) {
            text = game.getPlayerName() + "\n" + text;
        }
        TextView result = new TextView(this);
        result.setTextSize(24);
        result.setText(text);

        Button back = new Button(this);
        back.setText("Back");
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ResultsScreen.this.finish();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(result);
        layout.addView(back);
        this.setContentView(layout);
    }
}
