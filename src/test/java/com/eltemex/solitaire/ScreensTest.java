/*
 * Launches the whole game and walks the title menu, each screen it opens and the back key. It
 * reads screen names, Settings values and private Texture fields through reflection. Further tests
 * check the fade around screen changes and the pause and dispose calls on the screen left. They
 * also check options and records kept across relaunches, the texture reload on pause and resume,
 * the store link in the menu and the image sheets picked by locale. Each test instance saves the
 * default locale when made and restores it after the test, since one test changes it.
 */
package com.eltemex.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lib.eltemex.RKLib;
import ralvira.framework.Screen;
import ralvira.framework.gl.Texture;

/** Launch, the title menu and the screens it leads to, the back key, persistence, pause. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-xhdpi")
public class ScreensTest extends Play {
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Reads a private Texture field such as textureId or fileName.
     */
    static Object field(Texture t, String name) throws Exception {
        Field f = Texture.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(t);
    }

    /**
     * The ad banner view must be visible on each screen checked.
     */
    void bannerShown() {
        assertEquals(View.VISIBLE, host.activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void launchLoadsEveryAssetAndShowsTheTitleMenu() {
        launch();
        assertEquals("MainMenuScreen", screen());
        // Sizes come from the loaded images; the last slot of each region array is checked as a
        // sign that the array was filled.
        assertEquals(1024, Assets.gparts.width);
        assertEquals(2048, Assets.background.height);
        assertEquals(640f, Assets.bggame.width, 0);
        assertNotNull(Assets.gp_reg[Assets.PTS_MAX - 1]);
        assertNotNull(Assets.tp_reg[Assets.PTT_MAX - 1]);
        assertNotNull(Assets.cp_reg[Assets.PTC_MAX - 1]);
        assertNotNull(Assets.mjp_reg[Assets.PTM_MAX - 1]);
        assertNotNull(Assets.GSOUND_OKN);
        bannerShown();
    }

    @Test
    public void titleMenuOpensEachScreen() {
        launch();
        tap(160, 142);
        assertEquals("GameScreen", screen());
        assertEquals(gDat.GMODE_ONE, gDat.mode);
        bannerShown();
        host.back();
        host.settle();
        tap(160, 219);
        assertEquals("GameScreen", screen());
        assertEquals(gDat.GMODE_THREE, gDat.mode);
        // Each start from the menu sets gDat.mode and adds one to that mode's play count.
        assertEquals(1, Settings.getOther(Settings.OTHERD_ONE_PLAY));
        assertEquals(1, Settings.getOther(Settings.OTHERD_THREE_PLAY));
        host.back();
        host.settle();
        // (160, 299) opens the records, (160, 396) is each screen's return button, (84, 358) the
        // options and (236, 358) the message screen, which is opened with gDat.tuto set.
        tap(160, 299);
        assertEquals("ScoreScreen", screen());
        bannerShown();
        tap(160, 396);
        tap(84, 358);
        assertEquals("OptionScreen", screen());
        bannerShown();
        tap(160, 396);
        tap(236, 358);
        assertEquals("MsgScreen", screen());
        assertTrue(gDat.tuto);
        bannerShown();
        tap(160, 396);
        assertEquals("MainMenuScreen", screen());
    }

    @Test
    public void screensChangeUnderTheFadeAndWaitForIt() {
        launch();
        // pushState only asks for the change. The screen is swapped at least 5 frames later, while
        // the fade still runs.
        gDat.pushState(gDat.GMSTATE_SCORE);
        int frames = 0;
        for (; screen().equals("MainMenuScreen"); frames++) host.frames(1);
        assertTrue(frames >= 5);
        assertFalse(RKLib.FadeCheck(RKLib.FADE_NONE));
        // A tap on the return button while the fade runs is not taken.
        host.tap(320, 792);
        host.settle();
        assertEquals("ScoreScreen", screen());
        // The screen left is paused and disposed; the one taken is not.
        StringBuilder calls = new StringBuilder();
        // A stub screen records its lifecycle calls; chgState must pause it and then dispose it,
        // without resume.
        host.activity.screen = new Screen(host.activity) {
            public void update(float deltaTime) { }
            public void present(float deltaTime) { }
            public void pause() { calls.append("pause "); }
            public void resume() { calls.append("resume "); }
            public void dispose() { calls.append("dispose "); }
            public void backpush() { }
            public void menupush() { }
        };
        gDat.chgState(host.activity, gDat.GMSTATE_MAINMENU);
        assertEquals("pause dispose ", calls.toString());
        assertEquals("MainMenuScreen", screen());
    }

    @Test
    public void optionsAreKeptOnReturnToTheTitle() {
        launch();
        tap(84, 358);
        // Taps at x 92 and y 140, 206 and 272 set the three options asserted below.
        tap(92, 140);
        tap(92, 206);
        tap(92, 272);
        // Tapping the side already lit changes nothing.
        tap(92, 272);
        assertEquals(1, Settings.getOther(Settings.OTHERD_OPT_LEFT));
        assertEquals(0, Settings.getOther(Settings.OTHERD_OPT_AUTOC));
        assertEquals(0, Settings.getOther(Settings.OTHERD_OPT_REV));
        tap(160, 396);
        assertEquals("MainMenuScreen", screen());
        GM_DAT gm = open(gDat.GMODE_ONE);
        // With left-hand play the deal is mirrored, so column 0 holds seven cards, and the pause
        // button sits at (134, 13) rather than (38, 13).
        assertEquals("left hand deals mirrored", 7, gm.fieldn[0]);
        tap(134, 13);
        assertEquals(GameScreen.GMST_PAUSE, gm.gmst);
    }

    @Test
    public void deleteRecordsAsksFirst() {
        launch();
        // A record and a play count to clear. (160, 338) in the options asks on MsgScreen, where
        // (228, 396) cancels and (92, 396) confirms.
        Settings.addScore(0, 600, 120);
        Settings.setOther(Settings.OTHERD_ONE_PLAY, 3);
        tap(84, 358);
        tap(160, 338);
        assertEquals("MsgScreen", screen());
        tap(228, 396);
        assertEquals("OptionScreen", screen());
        assertEquals(600, Settings.getTime(0, 0));
        tap(160, 338);
        tap(92, 396);
        assertEquals("MsgScreen", screen());
        // After confirming, the record reads -1, the empty value, and the play count reads 0.
        assertEquals(-1, Settings.getTime(0, 0));
        assertEquals(0, Settings.getOther(Settings.OTHERD_ONE_PLAY));
        tap(160, 396);
        assertEquals("MainMenuScreen", screen());
    }

    @Test
    public void backKeyOnEachScreen() {
        launch();
        // Each row holds a layout point as text, the screen it opens and the screen the back key
        // returns to.
        String[][] ways = { { "160,142", "GameScreen", "MainMenuScreen" }, { "160,299", "ScoreScreen", "MainMenuScreen" },
                { "84,358", "OptionScreen", "MainMenuScreen" }, { "236,358", "MsgScreen", "MainMenuScreen" } };
        for (String[] way : ways) {
            String[] p = way[0].split(",");
            tap(Float.parseFloat(p[0]), Float.parseFloat(p[1]));
            assertEquals(way[1], screen());
            host.back();
            host.settle();
            assertEquals(way[2], screen());
        }
        tap(84, 358);
        tap(160, 338);
        host.back();
        host.settle();
        assertEquals("delete's back returns to the options", "OptionScreen", screen());
        // From the options, back returns to the title; back on the title finishes the activity.
        host.back();
        host.settle();
        host.back();
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void moreAppsOpensTheStorePage() {
        launch();
        // Menu item 1 starts a VIEW intent for RKLib.url.
        shadowOf(host.activity).clickMenuItem(1);
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(RKLib.url, intent.getData());
    }

    @Test
    public void recordsAndOptionsPersistAcrossLaunches() throws InterruptedException {
        launch();
        Settings.addScoreSave(1, 3000, 200, true);
        tap(84, 358);
        tap(92, 140);
        tap(160, 396);
        // After close, the record and the option are overwritten in memory, so getting them back
        // after relaunch shows they were read from storage.
        host.close();
        Settings.setOther(Settings.OTHERD_OPT_LEFT, 0);
        Settings.hightimes[1][0] = -1;
        launch();
        assertEquals(1, Settings.getOther(Settings.OTHERD_OPT_LEFT));
        assertEquals(3000, Settings.getTime(1, 0));
        assertEquals(200, Settings.getScore(1, 0));
    }

    @Test
    public void pauseAndResumeReloadTheTextures() throws Exception {
        launch();
        open(gDat.GMODE_ONE);
        // Pause and resume give the card texture a new GL id, showing it was loaded again; the
        // game still answers the pause button afterwards.
        Object before = field(Assets.cparts, "textureId");
        host.pause();
        host.resume();
        assertNotEquals(before, field(Assets.cparts, "textureId"));
        tap(38, 13);
        assertEquals(GameScreen.GMST_PAUSE, gm().gmst);
    }

    @Test
    public void languagePicksTheSheets() throws Exception {
        // Japanese picks tparts.png and mojiparts.png, US English the _us sheets; the second
        // launch after close picks up the new locale.
        Locale.setDefault(Locale.JAPANESE);
        launch();
        assertEquals("tparts.png", field(Assets.tparts, "fileName"));
        assertEquals("mojiparts.png", field(Assets.mjparts, "fileName"));
        host.close();
        Locale.setDefault(Locale.US);
        launch();
        assertEquals("tparts_us.png", field(Assets.tparts, "fileName"));
        assertEquals("mojiparts_us.png", field(Assets.mjparts, "fileName"));
    }
}
