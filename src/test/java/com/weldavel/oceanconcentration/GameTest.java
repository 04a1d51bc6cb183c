/*
 * Plays each game type through the real screens under Robolectric and checks the rules GameState
 * keeps. ScreensTest's start and newGame open a game, and surface gives the view a 300 by 400
 * surface so layout has a size. tap hits a card's centre from the same layout the thread draws,
 * and results waits on the main looper for the thread's game-over message. Clock tests move the
 * uptime that tick reads with idleFor, so a minute of game time passes without waiting for it.
 */
package com.weldavel.oceanconcentration;

import static com.weldavel.oceanconcentration.ScreensTest.app;
import static com.weldavel.oceanconcentration.ScreensTest.newGame;
import static com.weldavel.oceanconcentration.ScreensTest.next;
import static com.weldavel.oceanconcentration.ScreensTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Playing each game type from the main menu, and the rules that play rests on. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /** Calls the surface callbacks that Robolectric never calls, which starts the game thread. */
    static GameView surface(GameScreen screen) {
        GameView view = (GameView) screen.findViewById(R.id.gameView);
        view.surfaceCreated(view.getHolder());
        // With three columns of 300 / 3 = 100 and four rows of (400 − 40) / 4 = 90, each easy card
        // is a 90 square inset by a 5 pixel gap to 80.
        view.surfaceChanged(view.getHolder(), 0, 300, 400);
        return view;
    }

    static void tap(GameView view, int card) {
        // Uses the same layout that onTap hits, so it needs setSize to have run first.
        Rect r = app().game.layout()[card];
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
    }

    static boolean tap(GameState game, int card) {
        Rect r = game.layout()[card];
        // Goes straight to onTap without the view or the input lock, which is why it is used only
        // where no surface was made; true means a cleared timed board dealt the next level.
        return game.onTap(r.centerX(), r.centerY());
    }

    /** The other card of the same picture, or with sameness false, a face-down card of another picture. */
    static int find(GameState game, int card, boolean same) {
        int other = 0;
        // Scans up from 0, skipping the card itself, cards whose sameness of picture differs from
        // same, and for a miss also face-up cards. With pictures 2,0,2,1, find(game, 0, true) is 2
        // and find(game, 0, false) is 1. The caller must know such a card exists, as the scan has
        // no end bound.
        while (other == card || (game.pictures[other] == game.pictures[card]) != same || !same && game.up[other]) {
            other++;
        }
        return other;
    }

    /** Runs the main looper until the game thread's game-over message has opened the results. */
    static void results(GameScreen screen, GameView view, String text) throws InterruptedException {
        // Up to 300 rounds of 10 ms give the thread about three seconds of real time; each idle
        // runs any handler message waiting on the main looper.
        for (int i = 0; i < 300 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        view.surfaceDestroyed(view.getHolder());
        Activity results = next(screen, ResultsScreen.class).get();
        // ResultsScreen's content is a LinearLayout whose child 0 is the score text and child 1
        // the Back button.
        ViewGroup content = (ViewGroup) ((ViewGroup) results.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(text, ((TextView) content.getChildAt(0)).getText().toString());
        content.getChildAt(1).performClick();
        assertTrue(results.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void easyGameIsPlayedToItsEndAndGoesBackToTheMainMenu() throws Exception {
        ActivityController<MainMenu> menu = start();
        // The easy button starts level 0, which deal makes 12 cards, six pairs.
        ActivityController<GameScreen> screen = newGame(menu.get(), R.id.newEasybtn);
        GameView view = surface(screen.get());
        GameState game = app().game;
        assertEquals(12, game.pictures.length);
        int a = 0;
        int miss = find(game, a, false);

        // A second tap on a face-up card and a tap at (1, 1), inside the top 40 pixel score line,
        // turn nothing, so a stays the only open card.
        tap(view, a);
        tap(view, a);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(a, game.first);
        // A wrong pair costs a point but never goes below zero: max(0, 0 − 1) is 0.
        tap(view, miss);
        assertTrue(game.up[a] && game.up[miss]);
        assertEquals(0, game.score);
        // Tapping a's partner first turns the missed pair down, then opens the partner as the new
        // first card.
        tap(view, find(game, a, true));
        assertFalse(game.up[a] || game.up[miss]);
        tap(view, a);
        assertEquals(10, game.score);
        tap(view, miss);
        int down = find(game, miss, false);
        // A miss from 10 leaves 9, and miss and down stay up as the open pair.
        tap(view, down);
        assertEquals(9, game.score);

        Bitmap frame = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        new GameThread(view.getHolder(), null, app()).draw(new Canvas(frame));
        int[] corners = new int[3];
        int[] cards = { a, miss, find(game, down, false) };
        for (int i = 0; i < 3; i++) {
            Rect r = game.layout()[cards[i]];
            // Two pixels in from a card's corner lie outside the inscribed oval: white for an open
            // card, the face-down blue, or white at alpha 80 over the background for a matched
            // one.
            corners[i] = frame.getPixel(r.left + 2, r.top + 2);
        }
        assertEquals(Color.WHITE, corners[1]);
        assertEquals(0xFF3A7CA5, corners[2]);
        assertTrue(corners[0] != Color.WHITE && corners[0] != 0xFF3A7CA5);

        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The five pairs left are each opened with their partner without a miss, so 9 + 50 = 59.
        for (int card = 0; card < 12; card++) {
            if (!game.up[card]) {
                tap(view, card);
                tap(view, find(game, card, true));
            }
        }
        // A normal game ends when pairsLeft reaches zero, and its text has no name line since
        // hasClock is false.
        results(screen.get(), view, "Game over\nScore: 59");
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
        // isOver makes hasSavedGame false once the last pair is matched, so Load is disabled.
        assertFalse(menu.pause().resume().get().findViewById(R.id.loadSave).isEnabled());
    }

    @Test
    public void leftGameIsContinuedFromTheLoadButton() {
        ActivityController<MainMenu> menu = start();
        GameScreen screen = newGame(menu.get(), R.id.newEasybtn).get();
        GameView view = surface(screen);
        tap(view, 0);
        view.surfaceDestroyed(view.getHolder());
        // Copied before leaving so the reloaded board can be compared card by card.
        int[] board = app().game.pictures.clone();
        screen.ReturnToMenu(null);
        menu.pause().resume();
        // The game is begun, not over and not finished, so hasSavedGame enables Load.
        assertTrue(menu.get().findViewById(R.id.loadSave).isEnabled());
        menu.get().findViewById(R.id.loadSave).performClick();
        next(menu.get(), GameScreen.class);
        assertArrayEquals(board, app().game.pictures);
        assertTrue(app().game.up[0]);
    }

    /**
     * Plays a mode menu's game as "Ann" with one match until its clock runs out, then restarts the
     * app and opens the mode menu again.
     */
    static ChallengeMenu timedGame(int button, Class<? extends ChallengeMenu> type) throws InterruptedException {
        MainMenu menu = start().get();
        menu.findViewById(button).performClick();
        ActivityController<? extends ChallengeMenu> mode = next(menu, type);
        ((EditText) mode.get().findViewById(R.id.plyName)).setText("Ann");
        // Both mode menus share ChallengeMenu's layout, so the same easy button id starts either
        // type.
        mode.get().findViewById(R.id.btnSurvivalEasy).performClick();
        ActivityController<GameScreen> screen = next(mode.get(), GameScreen.class);
        GameView view = surface(screen.get());
        tap(view, 0);
        tap(view, find(app().game, 0, true));
        // 61 seconds pass both the 60 second challenge clock and survival's 30 plus 3 from the
        // match, so the next tick clamps timeLeft to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        results(screen.get(), view, "Ann\nGame over\nScore: 10");
        mode.pause().resume();
        assertTrue(mode.get().isFinishing());

        // A null game stands for a restart; the next start is expected to build one whose
        // HighScores reads the saved file.
        app().game = null;
        menu = start().get();
        menu.findViewById(button).performClick();
        ChallengeMenu again = next(menu, type).get();
        assertEquals("Ann", ((TextView) again.findViewById(R.id.tableRName1)).getText().toString());
        assertEquals("10", ((TextView) again.findViewById(R.id.tableRScore1)).getText().toString());
        return again;
    }

    @Test
    public void survivalGameEndsOnItsClockIntoListZero() throws Exception {
        ChallengeMenu menu = timedGame(R.id.newSurvival, SurvivalMenu.class);
        assertEquals("Survival", ((TextView) menu.findViewById(R.id.lblSurvivalTitle)).getText().toString());
        // recordScore uses gameType − 1, so survival, type 1, fills list 0 and the challenge list
        // keeps its 0.
        assertEquals(0, app().game.highScores.getScore(1, 0));
    }

    @Test
    public void challengeGameEndsOnItsClockIntoListOne() throws Exception {
        ChallengeMenu menu = timedGame(R.id.newChallengeBtn, ChallengeMenu.class);
        assertEquals("Challenge", ((TextView) menu.findViewById(R.id.lblSurvivalTitle)).getText().toString());
        assertEquals(0, app().game.highScores.getScore(0, 0));
    }

    @Test
    public void clocksRunOnlyOnScreenAndClearedBoardsDealTheNextLevel() {
        start();
        GameState game = app().game;
        game.setSize(300, 400);
        game.setGameType(1);
        game.begin();
        game.start();
        assertEquals(30000, game.timeLeft);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds passed with no tick; resume moves lastTick to now, so this tick takes off
        // nothing.
        game.resume();
        game.tick();
        assertEquals(30000, game.timeLeft);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        game.tick();
        assertEquals(26000, game.timeLeft);
        boolean next = false;
        // Matches pairs until a tap returns true; each of the six pairs adds 3000 in survival, and
        // no tick runs meanwhile.
        for (int card = 0; !next; card++) {
            if (!game.up[card]) {
                tap(game, card);
                next = tap(game, find(game, card, true));
            }
        }
        assertTrue(next);
        assertEquals(26000 + 6 * 3000, game.timeLeft);
        assertEquals(16, game.pictures.length);
        assertFalse(game.up[0]);

        game.setGameType(2);
        game.begin();
        tap(game, 0);
        tap(game, find(game, 0, true));
        // Challenge starts at 60000 and a match adds no time.
        assertEquals(60000, game.timeLeft);

        game.setGameType(0);
        game.begin();
        // A normal game has no clock, so 100 seconds and a tick leave it running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        game.tick();
        assertFalse(game.isOver());
    }

    @Test
    public void highScoreTablesKeepTheBestFiveAndReadBack() {
        start();
        HighScores scores = app().game.highScores;
        // A score enters only when strictly above the lowest row: 1 arrives when the lowest is 5
        // and is dropped, and 25 later pushes 5 out.
        for (int score : new int[] { 5, 30, 10, 20, 40, 1, 25 }) {
            scores.add(1, "p" + score, score);
        }
        app().game.setGameType(0);
        app().game.begin();
        app().game.score = 50;
        // A normal game has no list, so this 50 is recorded nowhere and list 0 stays empty.
        app().game.recordScore();

        // A fresh object reads back the file that the last add wrote.
        HighScores back = new HighScores(app());
        int[] best = { 40, 30, 25, 20, 10 };
        for (int row = 0; row < 5; row++) {
            assertEquals(best[row], back.getScore(1, row));
            assertEquals("p" + best[row], back.getName(1, row));
            assertEquals("", back.getName(0, row));
        }
    }
}
