package com.weldavel.oceanconcentration;

import android.app.Activity;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.SystemClock;

import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The game held for the life of the process: a board of face-down cards with each picture on two of
 * them, the score, the clock of the timed game types and the high scores. GameView's touches and
 * GameThread's frames change it only while they hold the input lock.
 */
public class GameState {
    public boolean finished;
    public HighScores highScores;

    private final GameApplication app;
    private final ReentrantLock input = new ReentrantLock();
    private final Random random = new Random();
    private ToneGenerator tones;
    private String playerName = "";
    private int startLevel;
    private int mode;
    private boolean begun;
    private int width;
    private int height;
    private long lastTick;

    // 0 normal, 1 survival, 2 challenge
    int gameType;
    int level;
    int score;
    long timeLeft;
    // picture of each card, and whether it is face up
    int[] pictures;
    boolean[] up;
    // the face-up cards not yet matched, -1 when none
    int first = -1;
    int second = -1;
    private int pairsLeft;

    public GameState(GameApplication app, Activity activity) {
        this.app = app;
        this.highScores = new HighScores(activity);
    }

    public void setGameType(int type) {
        this.gameType = type;
    }

    public void setStartLevel(int lvl) {
        this.startLevel = lvl;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getPlayerName() {
        return this.playerName;
    }

    public void setPlayerName(String name) {
        this.playerName = name;
    }

    /** Deals a new board of the start level and replaces the game held before. */
    public void begin() {
        this.level = this.startLevel;
        this.score = 0;
        this.timeLeft = this.gameType == 1 ? 30000 : 60000;
        this.deal();
        this.begun = true;
        this.finished = false;
    }

    private void deal() {
        int count = this.level == 0 ? 12 : this.level == 1 ? 16 : 20;
        this.pictures = new int[count];
        this.up = new boolean[count];
        for (int i = 0; i < count; i++) {
            this.pictures[i] = i / 2;
        }
        for (int i = count - 1; i > 0; i--) {
            int j = this.random.nextInt(i + 1);
            int picture = this.pictures[i];
            this.pictures[i] = this.pictures[j];
            this.pictures[j] = picture;
        }
        this.first = -1;
        this.second = -1;
        this.pairsLeft = count / 2;
    }

    public boolean hasSavedGame() {
        return this.begun && !this.isOver() && !this.finished;
    }

    public boolean isOver() {
        return this.begun && (this.hasClock() ? this.timeLeft <= 0 : this.pairsLeft == 0);
    }

    boolean hasClock() {
        return this.gameType != 0;
    }

    boolean isMatched(int card) {
        return this.up[card] && card != this.first && card != this.second;
    }

    /** Survival scores go into list 0 and challenge scores into list 1; a normal game has no list. */
    public void recordScore() {
        if (this.hasClock()) {
            this.highScores.add(this.gameType - 1, this.playerName, this.score);
        }
    }

    public void lockInput() {
        this.input.lock();
    }

    public void unlockInput() {
        this.input.unlock();
    }

    /** Called when the game screen opens: the clock counts from now. */
    public void start() {
        this.resume();
    }

    /** Called on each return to the game screen, so that time spent away doesn't count. */
    public void resume() {
        this.lastTick = SystemClock.uptimeMillis();
    }

    /** GameThread calls this each frame: the clock runs only while the game screen draws. */
    void tick() {
        long now = SystemClock.uptimeMillis();
        if (this.hasClock() && this.begun) {
            this.timeLeft = Math.max(0, this.timeLeft - (now - this.lastTick));
        }
        this.lastTick = now;
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The card rectangles of the current board on the surface: GameThread draws them and onTap
     * hits them. The top tenth holds the score line.
     */
    Rect[] layout() {
        int cols = this.level == 0 ? 3 : 4;
        int rows = this.pictures.length / cols;
        int top = this.height / 10;
        int size = Math.min(this.width / cols, (this.height - top) / rows);
        int left = (this.width - size * cols) / 2;
        top += (this.height - top - size * rows) / 2;
        int gap = size / 16;
        Rect[] rects = new Rect[this.pictures.length];
        for (int i = 0; i < rects.length; i++) {
            int x = left + (i % cols) * size;
            int y = top + (i / cols) * size;
            rects[i] = new Rect(x + gap, y + gap, x + size - gap, y + size - gap);
        }
        return rects;
    }

    /**
     * Turns the card under (x, y). A missed pair is turned down first. Returns true when a cleared
     * board of a timed game was followed by the next level's board.
     */
    public boolean onTap(int x, int y) {
        if (this.isOver()) {
            return false;
        }
        if (this.second >= 0) {
            this.up[this.first] = false;
            this.up[this.second] = false;
            this.first = -1;
            this.second = -1;
        }
        Rect[] rects = this.layout();
        int card = rects.length - 1;
        while (card >= 0 && !rects[card].contains(x, y)) {
            card--;
        }
        if (card < 0 || this.up[card]) {
            return false;
        }
        this.up[card] = true;
        this.tone(ToneGenerator.TONE_PROP_BEEP);
        if (this.first < 0) {
            this.first = card;
        } else if (this.pictures[this.first] != this.pictures[card]) {
            this.second = card;
            this.score = Math.max(0, this.score - 1);
        } else {
            this.first = -1;
            this.score += 10;
            this.pairsLeft--;
            if (this.gameType == 1) {
                this.timeLeft += 3000;
            }
            this.tone(ToneGenerator.TONE_PROP_ACK);
            if (this.pairsLeft == 0 && this.hasClock()) {
                this.level++;
                this.deal();
                return true;
            }
        }
        return false;
    }

    private void tone(int type) {
        if (this.app.settings.soundOn) {
            if (this.tones == null) {
                this.tones = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            }
            this.tones.startTone(type, 120);
        }
    }
}
