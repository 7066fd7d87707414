/*
 * Tests Settings alone on a plain Robolectric activity, loaded from the gamedat preferences before
 * each test. The tests cover saving and loading records, options and sound, and falling back to
 * the preferences when the .dat file is missing or unreadable. They also cover the order of the
 * record tables, best-time bookkeeping, the time file, the clear rate and the interstitial count.
 * write puts raw text into an app file, so load can be fed a damaged one.
 */
package com.eltemex.solitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Records, options and times kept by Settings; the interstitial count of gDat.adInterPush. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Activity activity;

    @Before
    public void load() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.initload(activity, activity.getSharedPreferences("gamedat", Context.MODE_PRIVATE));
    }

    void write(String file, String text) throws IOException {
        try (FileOutputStream out = activity.openFileOutput(file, Context.MODE_PRIVATE)) {
            out.write(text.getBytes());
        }
    }

    @Test
    public void saveThenLoadGivesTheSameRecordsOptionsAndSound() {
        Settings.addScore(1, 500, 90);
        Settings.setOther(Settings.OTHERD_OPT_LEFT, 1);
        Settings.setOther(Settings.OTHERD_OPT_REV, 0);
        Settings.soundEnabled = false;
        Settings.save();
        // Clears the record and flips options and sound in memory, so the asserts can pass only
        // from what load reads back.
        Settings.hightimes[1][0] = Settings.highscores[1][0] = -1;
        Settings.setOther(Settings.OTHERD_OPT_LEFT, 0);
        Settings.soundEnabled = true;
        Settings.load();
        assertEquals(500, Settings.getTime(1, 0));
        assertEquals(90, Settings.getScore(1, 0));
        assertEquals(1, Settings.getOther(Settings.OTHERD_OPT_LEFT));
        assertEquals(0, Settings.getOther(Settings.OTHERD_OPT_REV));
        assertFalse(Settings.soundEnabled);
    }

    @Test
    public void missingOrBrokenFileFallsBackToThePreferences() throws IOException {
        Settings.addScore(0, 700, 40);
        Settings.setOther(Settings.OTHERD_OPT_LEFT, 1);
        Settings.save();
        // With .dat deleted, load takes the record from the preferences, where it is still 700,
        // while the options and sound return to their defaults.
        activity.deleteFile(".dat");
        Settings.hightimes[0][0] = -1;
        Settings.load();
        assertEquals(700, Settings.getTime(0, 0));
        assertEquals("options back to their defaults", 0, Settings.getOther(Settings.OTHERD_OPT_LEFT));
        assertTrue(Settings.soundEnabled);

        // A third line that is not a number fails to parse, and the record again comes from the
        // preferences.
        write(".dat", "true\n12\nnot a number\n");
        Settings.hightimes[0][0] = -1;
        Settings.load();
        assertEquals(700, Settings.getTime(0, 0));
    }

    @Test
    public void addScoreOrdersByTimeThenScore() {
        // Times run ascending, and for equal times the higher score goes first. (100, 50), (90,
        // 10), (100, 60) end as times 90, 100, 100 with scores 10, 60, 50, then -1 for empty
        // places.
        Settings.addScore(0, 100, 50);
        Settings.addScore(0, 90, 10);
        Settings.addScore(0, 100, 60);
        assertArrayEquals(new int[] { 90, 100, 100, -1 }, java.util.Arrays.copyOf(Settings.hightimes[0], 4));
        assertArrayEquals(new int[] { 10, 60, 50, -1 }, java.util.Arrays.copyOf(Settings.highscores[0], 4));
    }

    @Test
    public void addScoreSaveKeepsTheBestTime() {
        // Returns true only for a new best time of mode 1, kept in OTHERD_THREE_SC_TIME: 5000 is
        // taken, 6000 refused, then 4000 taken. With false as the last argument the call returns
        // false even for 3000, and the clear count stays at three.
        assertTrue(Settings.addScoreSave(1, 5000, 100, true));
        assertEquals(5000, Settings.getOther(Settings.OTHERD_THREE_SC_TIME));
        assertFalse(Settings.addScoreSave(1, 6000, 100, true));
        assertEquals(5000, Settings.getOther(Settings.OTHERD_THREE_SC_TIME));
        assertTrue(Settings.addScoreSave(1, 4000, 100, true));
        assertEquals(4000, Settings.getOther(Settings.OTHERD_THREE_SC_TIME));
        assertFalse(Settings.addScoreSave(1, 3000, 100, false));
        assertEquals(3, Settings.getOther(Settings.OTHERD_THREE_CLEAR));
        assertEquals(0, Settings.getOther(Settings.OTHERD_ONE_SC_TIME));
    }

    @Test
    public void timeFileKeepsFourTimesOrNone() throws IOException {
        // timeSave writes lasttime and tptime3; after a tim.dat of only two lines, load sets
        // lasttime to 0 rather than keeping 11.
        Settings.lasttime = 11;
        Settings.tptime3 = 44;
        Settings.timeSave();
        Settings.lasttime = Settings.tptime3 = 0;
        Settings.load();
        assertEquals(11, Settings.lasttime);
        assertEquals(44, Settings.tptime3);
        write("tim.dat", "11\n22\n");
        Settings.load();
        assertEquals(0, Settings.lasttime);
    }

    @Test
    public void clearRateIsPerMille() {
        Settings.setOther(Settings.OTHERD_THREE_PLAY, 4);
        Settings.setOther(Settings.OTHERD_THREE_CLEAR, 3);
        // 3 clears in 4 plays give 3 * 1000 / 4 = 750; 0 plays give 0.
        assertEquals(750, gDat.clearPerc(1));
        assertEquals("no plays", 0, gDat.clearPerc(0));
    }

    @Test
    public void interstitialOnThe1st5thAnd9thResultNoneInJapanese() {
        SolitaireActivity game = Robolectric.buildActivity(SolitaireActivity.class).setup().get();
        Locale locale = Locale.getDefault();
        try {
            StringBuilder shown = new StringBuilder();
            // A push may raise the interstitial flag. The inner loop idles the main looper, 1 ms
            // at a time and at most 2000 times, until the flag drops, so the next push starts
            // clear. Here pushes 1, 5 and 9 show one.
            for (int i = 1; i <= 9; i++) {
                gDat.adInterPush(game);
                if (game.picflgInter()) shown.append(i);
                for (int t = 0; t < 2000 && game.picflgInter(); t++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    SystemClock.sleep(1);
                }
            }
            assertEquals("159", shown.toString());
            // In Japanese a push neither raises the flag nor adds to OTHERD_AD_INTER.
            Locale.setDefault(Locale.JAPAN);
            int count = Settings.getOther(Settings.OTHERD_AD_INTER);
            gDat.adInterPush(game);
            assertFalse(game.picflgInter());
            assertEquals(count, Settings.getOther(Settings.OTHERD_AD_INTER));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
