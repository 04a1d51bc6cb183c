package com.weldavel.oceanconcentration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.SurfaceHolder;

/**
 * Runs the game's frames while the surface exists: each frame advances the clock and draws the
 * board under the input lock, and the first frame that sees the game over tells the handler.
 */
public class GameThread extends Thread {
    // one colour a picture, light enough for a black number
    private static final int[] COLOURS = { 0xFFFF5555, 0xFFFFA040, 0xFFFFEE55, 0xFF66DD66,
            0xFF55DDDD, 0xFF8899FF, 0xFFEE77EE, 0xFFCC9966, 0xFFBBBBBB, 0xFFAAFF00 };
    private final SurfaceHolder holder;
    private final GameApplication app;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile Handler handler;
    private volatile boolean running = true;
    private boolean overSent;

    public GameThread(SurfaceHolder holder, Handler handler, GameApplication app) {
        this.holder = holder;
        this.handler = handler;
        this.app = app;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSize(int width, int height) {
        this.app.game.lockInput();
        this.app.game.setSize(width, height);
        this.app.game.unlockInput();
    }

    /**
     * GameView calls this when a tap has dealt a new board. Each frame lays the board out anew from
     * the game under the input lock, so the new board is laid out right without more work here.
     */
    public void setLevel(int level) {
    }

    /** Returns once the thread has ended. */
    public void stopThread() {
        this.running = false;
        boolean retry = true;
        while (retry) {
            try {
                this.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public void run() {
        GameState game = this.app.game;
        while (this.running) {
            game.lockInput();
            try {
                game.tick();
                // null when the surface can't be drawn on: the frame is skipped, the clock still runs
                Canvas canvas = this.holder.lockCanvas();
                if (canvas != null) {
                    this.draw(canvas);
                    this.holder.unlockCanvasAndPost(canvas);
                }
                Handler h = this.handler;
                if (!this.overSent && h != null && game.isOver() && !game.finished) {
                    this.overSent = true;
                    h.sendEmptyMessage(0);
                }
            } finally {
                game.unlockInput();
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
            }
        }
    }

    /** Face-down cards are plain, face-up ones show their picture's shape and number, pairs dimmed. */
    void draw(Canvas canvas) {
        GameState game = this.app.game;
        canvas.drawColor(0xFF003355);
        Rect[] rects = game.layout();
        this.paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < rects.length; i++) {
            Rect r = rects[i];
            if (!game.up[i]) {
                this.paint.setColor(0xFF3A7CA5);
                canvas.drawRect(r, this.paint);
                continue;
            }
            int alpha = game.isMatched(i) ? 80 : 255;
            this.paint.setColor(Color.WHITE);
            this.paint.setAlpha(alpha);
            canvas.drawRect(r, this.paint);
            this.paint.setColor(COLOURS[game.pictures[i] % COLOURS.length]);
            this.paint.setAlpha(alpha);
            canvas.drawOval(new RectF(r), this.paint);
            this.paint.setColor(Color.BLACK);
            this.paint.setAlpha(alpha);
            this.paint.setTextSize(r.height() / 3f);
            canvas.drawText(Integer.toString(game.pictures[i] + 1), r.centerX(), r.centerY() + r.height() / 9f,
                    this.paint);
        }
        String status = "Score: " + game.score;
        if (game.hasClock()) {
            status += "   Time: " + (game.timeLeft + 999) / 1000;
        }
        this.paint.setColor(Color.WHITE);
        this.paint.setTextAlign(Paint.Align.LEFT);
        this.paint.setTextSize(Math.max(12, canvas.getHeight() / 25f));
        canvas.drawText(status, 10, this.paint.getTextSize() + 4, this.paint);
    }
}
