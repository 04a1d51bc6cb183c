package com.weldavel.oceanconcentration;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Two lists of five rows, highest first: list 0 is survival, list 1 is challenge. They are saved to
 * a private file at each change and read back when made, so they survive a restart of the app.
 */
public class HighScores {
    private static final String FILE = "highscores";
    private final Context context;
    private final String[][] names = new String[2][5];
    private final int[][] scores = new int[2][5];

    /** A missing or broken file leaves the rows not read empty. */
    public HighScores(Context context) {
        this.context = context.getApplicationContext();
        for (String[] list : this.names) {
            Arrays.fill(list, "");
        }
        try (DataInputStream in = new DataInputStream(this.context.openFileInput(FILE))) {
            for (int list = 0; list < 2; list++) {
                for (int row = 0; row < 5; row++) {
                    this.names[list][row] = in.readUTF();
                    this.scores[list][row] = in.readInt();
                }
            }
        } catch (IOException e) {
        }
    }

    public String getName(int list, int row) {
        return this.names[list][row];
    }

    public int getScore(int list, int row) {
        return this.scores[list][row];
    }

    /** Puts the score into the list when it beats the lowest row, and saves at once. */
    public void add(int list, String name, int score) {
        int row = 5;
        while (row > 0 && score > this.scores[list][row - 1]) {
            row--;
        }
        if (row == 5) {
            return;
        }
        for (int i = 4; i > row; i--) {
            this.names[list][i] = this.names[list][i - 1];
            this.scores[list][i] = this.scores[list][i - 1];
        }
        this.names[list][row] = name;
        this.scores[list][row] = score;
        try (DataOutputStream out = new DataOutputStream(this.context.openFileOutput(FILE, Context.MODE_PRIVATE))) {
            for (int l = 0; l < 2; l++) {
                for (int r = 0; r < 5; r++) {
                    out.writeUTF(this.names[l][r]);
                    out.writeInt(this.scores[l][r]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
