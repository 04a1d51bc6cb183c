/*
 * Opens the menus, dialogs and linked screens from a started main menu under Robolectric and
 * checks what each button or menu item starts. The helpers are shared with GameTest: app gives the
 * application that holds the game and settings, start builds and resumes the main menu, next takes
 * the last started intent and opens its activity, and newGame goes through the new-game dialog.
 * Started intents are taken one at a time from the shadow's queue, so each check sees what the
 * click just before it started.
 */
package com.weldavel.oceanconcentration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import java.io.DataOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToneGenerator;

/** The menus, links, settings and the ad banner, reached from the launcher as a player does. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    static GameApplication app() {
        return (GameApplication) RuntimeEnvironment.getApplication();
    }

    static ActivityController<MainMenu> start() {
        // setup runs the activity through create, start and resume, so its buttons can be clicked
        // at once.
        return Robolectric.buildActivity(MainMenu.class).setup();
    }

    /** Opens the activity that `from` started last, after checking that it is `type`. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from that intent, so its extras reach the new screen.
        return Robolectric.buildActivity(type, intent).setup();
    }

    static ActivityController<GameScreen> newGame(MainMenu menu, int button) {
        menu.findViewById(R.id.gotoGameBtn).performClick();
        // The menu button only opens a dialog; the difficulty button in it starts GameScreen.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return next(menu, GameScreen.class);
    }

    static void assertLink(Activity from, int button, String uri) {
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void launcherOpensMainMenu() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The activity class comes from the launch intent rather than being named here.
        Activity menu = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        ViewGroup buttons = (ViewGroup) menu.findViewById(R.id.gotoGameBtn).getParent();
        StringBuilder texts = new StringBuilder("Main menu:");
        for (int i = 0; i < buttons.getChildCount(); i++) {
            texts.append(" [").append(((Button) buttons.getChildAt(i)).getText()).append(']');
        }
        // The labels are printed only for reading the test output; the count is checked below.
        System.out.println(texts);
        assertTrue(menu instanceof MainMenu);
        assertEquals(7, buttons.getChildCount());
        // No game has begun yet, so there is nothing to load.
        assertFalse(menu.findViewById(R.id.loadSave).isEnabled());
        GameState game = app().game;
        start();
        // Another start of the menu keeps the game the application already holds.
        assertSame(game, app().game);
    }

    @Test
    public void newGameDialogStartsTheFullBoard() {
        newGame(start().get(), R.id.newFullbtn);
        // The full button starts level 1, which deal makes 16 cards.
        assertEquals(1, app().game.level);
        assertEquals(16, app().game.pictures.length);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adBannerShowsAboveTheGame() {
        GameScreen screen = newGame(start().get(), R.id.newEasybtn).get();
        int[] ad = new int[2];
        int[] board = new int[2];
        screen.findViewById(R.id.adView).getLocationInWindow(ad);
        screen.findViewById(R.id.gameView).getLocationInWindow(board);
        assertTrue(screen.findViewById(R.id.adView).getHeight() > 0);
        // The banner has height and its bottom edge is at or above the board's top in the window.
        assertTrue(ad[1] + screen.findViewById(R.id.adView).getHeight() <= board[1]);
    }

    @Test
    public void gameScreenMenuTogglesSettingsAndOpensEachItem() {
        MainMenu menu = start().get();
        GameScreen screen = newGame(menu, R.id.newEasybtn).get();
        RoboMenu items = new RoboMenu(screen);
        screen.onPrepareOptionsMenu(items);
        assertEquals("Sound is on", items.findItem(2).getTitle().toString());
        GameView view = GameTest.surface(screen);
        GameTest.tap(view, 0);
        // Turning one card with sound on plays one beep; as the first open card it gets no match
        // tone.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());

        // Items 2 and 3 flip sound off and fullscreen on.
        shadowOf(screen).clickMenuItem(2);
        shadowOf(screen).clickMenuItem(3);
        GameTest.tap(view, 1);
        view.surfaceDestroyed(view.getHolder());
        // With sound off the second tap adds no tone, even if it closed a pair.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        screen.onPrepareOptionsMenu(items);
        assertEquals("Sound is off", items.findItem(2).getTitle().toString());
        assertEquals("Fullscreen is on", items.findItem(3).getTitle().toString());
        int flags = screen.getWindow().getAttributes().flags;
        // Fullscreen sets FLAG_FULLSCREEN and clears FLAG_FORCE_NOT_FULLSCREEN.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // a restart of the app reads both back
        app().game = null;
        // A new Settings and a null game stand for a restart, so start must load the saved flags.
        app().settings = app().new Settings();
        start();
        assertFalse(app().settings.soundOn);
        assertTrue(app().settings.fullscreenOn);

        // Item 1 opens the full version's store page, item 0 the deluxe screen, item 4 About and
        // item 5 the store's search for the maker's games.
        shadowOf(screen).clickMenuItem(1);
        assertEquals("market://details?id=com.weldavel.oceanmatchemfull",
                shadowOf(screen).getNextStartedActivity().getDataString());
        shadowOf(screen).clickMenuItem(0);
        next(screen, DeluxeScreen.class);
        shadowOf(screen).clickMenuItem(4);
        next(screen, About.class);
        shadowOf(screen).clickMenuItem(5);
        assertEquals("market://search?q=pub:Weldavel", shadowOf(screen).getNextStartedActivity().getDataString());
        ((ViewGroup) screen.findViewById(R.id.gameView).getParent()).getChildAt(2).performClick();
        // The third child beside the game view finishes the screen when clicked.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void versionOneSettingsFileKeepsItsSoundFlag() throws Exception {
        MainMenu menu = start().get();
        // Writes the settings file by hand: a version number, then the sound flag.
        try (DataOutputStream out = new DataOutputStream(menu.openFileOutput("settings", 0))) {
            out.writeInt(1);
            out.writeBoolean(false);
            // a byte after the sound flag is no fullscreen flag in version 1
            out.writeBoolean(true);
        }
        // load reads a version 1 file as holding only the sound flag, so fullscreen stays false.
        app().settings.load(menu);
        assertFalse(app().settings.soundOn);
        assertFalse(app().settings.fullscreenOn);
    }

    @Test
    public void aboutAndDeluxeButtonsOpenTheirLinks() {
        MainMenu menu = start().get();
        assertLink(menu, R.id.btnFull, "market://details?id=com.weldavel.oceanmatchemfull");
        menu.findViewById(R.id.aboutBtn).performClick();
        About about = next(menu, About.class).get();
        assertLink(about, R.id.btnWebsite, about.getString(R.string.website));
        // The market button opens this app's own page, built from getPackageName.
        assertLink(about, R.id.btnMarket, "market://details?id=com.weldavel.oceanconcentration");
        assertLink(about, R.id.btnFull, "market://details?id=com.weldavel.oceanmatchemfull");
        // About's info button opens the deluxe screen, as the main menu's does below.
        about.findViewById(R.id.deluxeInfoBtn).performClick();
        next(about, DeluxeScreen.class);

        menu.findViewById(R.id.deluxeInfoBtn).performClick();
        DeluxeScreen deluxe = next(menu, DeluxeScreen.class).get();
        assertLink(deluxe, R.id.deluxeMarketBtn, "market://details?id=com.weldavel.deluxematchem");
        assertLink(deluxe, R.id.seasonsMarketBtn, "market://details?id=com.weldavel.matchemseasons");
    }
}
