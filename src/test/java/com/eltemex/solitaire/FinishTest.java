/*
 * Plays a one-card game to its end from a board built by hand. Every card is on its goal except
 * the four kings. The test then checks the clear state, the saved record and counters, and both
 * result buttons: one starts a fresh game, the other returns to the title menu.
 */
package com.eltemex.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The finish: auto-complete, the clear, the record saved and the result buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-xhdpi")
public class FinishTest extends Play {
    /** Ace to queen of each suit on its goal, the four kings alone in columns 0 to 3. */
    void kingsLeft(GM_DAT gm) {
        for (int s = 0; s < 4; s++) {
            for (int r = 1; r <= 13; r++) {
                GCARD_DAT c = gm.card[Play.card(s, r)];
                c.num = Play.card(s, r);
                c.rev = false;
                c.flg = 0;
                // Queens and lower sit in their suit's goal row (py -1 to -4, px the stack index r
                // - 1); each king goes to column s row 0, e.g. the heart king to column 2.
                c.px = r < 13 ? r - 1 : s;
                c.py = r < 13 ? -1 - s : 0;
            }
            gm.goalc[s] = 12;
            gm.goalm[s] = s;
        }
        for (int j = 0; j < 7; j++) {
            gm.fieldn[j] = j < 4 ? 1 : 0;
            gm.fieldb[j] = 0;
        }
        gm.decknum = 0;
        gm.deckchk = -1;
    }

    @Test
    public void finish() {
        launch();
        GM_DAT gm = open(gDat.GMODE_ONE);
        kingsLeft(gm);
        // The spade king dragged onto the empty column 4 is the last player move; the game
        // finishes the rest itself.
        move(0, 0, 4);
        assertEquals(GameScreen.GMST_CLEAR, gm.gmst);
        for (int s = 0; s < 4; s++) assertEquals(13, gm.goalc[s]);
        assertTrue(gm.nrecord);
        // This clear is the first record for mode 0, so it fills place 0 of both tables and
        // becomes the one-card best time.
        assertEquals(gm.time, Settings.getTime(0, 0));
        assertEquals(gm.score, Settings.getScore(0, 0));
        assertEquals(1, Settings.getOther(Settings.OTHERD_ONE_CLEAR));
        assertEquals(gm.time, Settings.getOther(Settings.OTHERD_ONE_SC_TIME));

        // (88, 332) on the result starts a new game and counts one interstitial push; (232, 332)
        // later returns to the title.
        tap(88, 332);
        assertEquals("GameScreen", screen());
        assertEquals(1, Settings.getOther(Settings.OTHERD_AD_INTER));
        // The new game brings a new GM_DAT, so gm() is read again before the board is rebuilt.
        kingsLeft(gm = gm());
        move(0, 0, 4);
        tap(232, 332);
        assertEquals("MainMenuScreen", screen());
        assertEquals(2, Settings.getOther(Settings.OTHERD_ONE_CLEAR));
    }
}
