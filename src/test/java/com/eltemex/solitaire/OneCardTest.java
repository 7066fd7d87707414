/*
 * Drives one-card-draw games with taps and drags in layout points, using put to rearrange the
 * dealt cards so each move has known cards, then reads the GM_DAT fields the game updates. The
 * tests cover the deal, the column and goal rules, reveals with auto-reveal off, hints and their
 * cost, a fixed seed repeating a deal, every kind of undo, the undo buffer's limit, the score's
 * clamp and the pause menu. The asserted changes show what the taps at (292, 72), (186, 13) and
 * (112, 13) do: draw, undo and hint.
 */
package com.eltemex.solitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One-card draw: the deal, moves, goals, reveals, hint, undo and the pause menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-xhdpi")
public class OneCardTest extends Play {
    /**
     * The row value Play.at uses for the deck, so at(i, DECK) is deck slot i.
     */
    static final int DECK = GameScreen.CCHKY_DECK;

    @Test
    public void oneCardGame() {
        launch();
        GM_DAT gm = open(gDat.GMODE_ONE);
        assertEquals("GameScreen", screen());
        assertEquals(24, gm.decknum);
        // rev true marks a face-down card: column j holds j + 1 cards, all face down except its
        // top row j.
        for (int j = 0; j < 7; j++) {
            assertEquals(j + 1, gm.fieldn[j]);
            for (int i = 0; i <= j; i++) assertEquals(i < j, at(j, i).rev);
        }
        tap(292, 72);
        assertEquals(0, gm.deckchk);

        // A red 6 onto a black 7, the card under it turned up; then the run of two onto a red 8.
        put(1, 1, card(0, 7));
        put(2, 2, card(2, 6));
        put(3, 3, card(3, 8));
        // The heart 6 onto the spade 7 turns up row 1 of column 2; the score rises by 4 with this
        // move and its reveal, to 114, and by 4 again with the next.
        move(2, 2, 1);
        assertEquals(card(2, 6), at(1, 2).num);
        assertFalse(at(2, 1).rev);
        assertEquals(114, gm.score);
        // The run from row 1 of column 1, the spade 7 with the heart 6, goes onto the diamond 8:
        // column 3's four cards become six, with the heart 6 at row 5.
        move(1, 1, 3);
        assertEquals(6, gm.fieldn[3]);
        assertEquals(card(2, 6), at(3, 5).num);
        assertFalse(at(1, 0).rev);
        assertEquals(118, gm.score);

        // Tap to goal, then the shown deck card onto a column.
        put(0, 0, card(1, 1));
        // Tapping a top card that fits a goal sends it there; the club ace leaves column 0 empty.
        tap(colX(0), topY(0));
        assertEquals(1, gm.goalc[0]);
        assertEquals(0, gm.fieldn[0]);
        put(0, DECK, card(0, 13));
        // (248, 72) is the shown deck card. Dropped at y 152, the first row of the empty column 0,
        // the spade king is taken and the deck falls to 23 cards.
        drag(248, 72, colX(0), 152);
        assertEquals(card(0, 13), at(0, 0).num);
        assertEquals(23, gm.decknum);
        // The two moves add 13 and 5 to the 118 above.
        assertEquals(118 + 13 + 5, gm.score);
        assertTrue(gm.time > 0);

        // Drawing past the last card turns the deck over.
        gm.deckchk = gm.decknum - 1;
        tap(292, 72);
        // Turning the deck over resets deckchk to -1 and takes 10 points: 136 down to 126.
        assertEquals(-1, gm.deckchk);
        assertEquals(126, gm.score);
    }

    @Test
    public void moveRules() {
        launch();
        GM_DAT gm = open(gDat.GMODE_ONE);
        put(1, 1, card(0, 7));
        put(2, 2, card(1, 6));
        // A refused drag leaves column 1 at its two cards; each message names the rule broken.
        move(2, 2, 1);
        assertEquals("same colour", 2, gm.fieldn[1]);
        put(2, 2, card(2, 5));
        move(2, 2, 1);
        assertEquals("two ranks lower", 2, gm.fieldn[1]);

        // An empty column takes a king only; an empty goal an ace only; a goal the next of its suit.
        put(0, 0, card(2, 1));
        toGoal(0, 2);
        assertEquals(1, gm.goalc[2]);
        // A queen dropped on the empty column 0 is refused, a king is taken.
        put(3, 3, card(3, 12));
        move(3, 3, 0);
        assertEquals(0, gm.fieldn[0]);
        put(3, 3, card(3, 13));
        move(3, 3, 0);
        assertEquals(1, gm.fieldn[0]);
        // Goal 2 holds the heart ace, so a diamond 2 is refused there.
        put(4, 4, card(3, 2));
        toGoal(4, 2);
        assertEquals("other suit", 1, gm.goalc[2]);
        put(4, 4, card(1, 3));
        put(3, 2, card(0, 4));
        // Goal 3 is empty, so the club 3 is refused.
        toGoal(4, 3);
        assertEquals("no ace", 0, gm.goalc[3]);
        put(4, 4, card(2, 2));
        toGoal(4, 2);
        assertEquals(2, gm.goalc[2]);
    }

    @Test
    public void revealByTapWhenAutoRevealIsOff() {
        launch();
        // With auto-reveal off, a card uncovered in a column stays face down until its column is
        // tapped.
        Settings.setOther(Settings.OTHERD_OPT_REV, 0);
        GM_DAT gm = open(gDat.GMODE_ONE);
        put(1, 1, card(0, 2));
        put(0, 0, card(0, 1));
        tap(colX(0), topY(0));
        tap(colX(1), topY(1));
        assertEquals(2, gm.goalc[0]);
        // The spade 2 leaving for the goal leaves column 1's last card face down, and the hint
        // points at column 1 to turn it.
        assertTrue(at(1, 0).rev);
        assertEquals("the hint turns it first", 1, gm.hintpx1);
        assertEquals(136, gm.score);
        // topY now reads row 0, the face-down card. The tap turns it, fieldb (the rows rowY spaces
        // 8 points apart) drops to 0, and the score gains 4.
        tap(colX(1), topY(1));
        assertFalse(at(1, 0).rev);
        assertEquals(0, gm.fieldb[1]);
        assertEquals(140, gm.score);
    }

    @Test
    public void hint() {
        launch();
        GM_DAT gm = open(gDat.GMODE_ONE);
        // A move between columns when no card can go to a goal, an ace first when one can.
        for (int j = 0; j < 7; j++) put(j, j, card(j % 2, 13 - j));
        put(6, 6, card(2, 7));
        // Setting GMST_NEXT and idling lets the game work out a new hint for the changed board.
        gm.gmst = GameScreen.GMST_NEXT;
        idle();
        assertEquals(6, gm.hintpx1);
        assertEquals(5, gm.hintpx2);
        // A club ace on column 3 goes first: the hint now leads to a goal, whose rows are -1 to
        // -4.
        put(3, 3, card(1, 1));
        gm.gmst = GameScreen.GMST_NEXT;
        idle();
        assertEquals(3, gm.hintpx1);
        assertEquals(-1, gm.hintpy2);
        // The hint button marks the hinted card with CEFCF_HINT, lowers the score to 109 and
        // counts the hint in Settings.
        tap(112, 13);
        assertEquals(GameScreen.CEFCF_HINT, at(3, 3).flg);
        assertEquals(109, gm.score);
        assertEquals(1, Settings.getOther(Settings.OTHERD_HINT));

        // With nothing to move on the table, the first deck card that fits.
        put(3, 3, card(1, 10));
        put(6, 6, card(0, 7));
        put(0, DECK, card(2, 6));
        gm.gmst = GameScreen.GMST_NEXT;
        idle();
        assertEquals(0, gm.hintpx1);
        assertEquals(DECK, gm.hintpy1);
        assertEquals(6, gm.hintpx2);
    }

    /** Deals a game from the title menu with the given seed; returns each card slot's number. */
    int[] deal(int seed) throws Exception {
        // Raw pixel (320, 284) is layout (160, 142), the one-card button.
        host.tap(320, 284);
        while (!(host.activity.getCurrentScreen() instanceof GameScreen)) host.frames(1);
        // The seed goes into the private rnd_seed once the screen exists, so the deal the
        // following frames make uses it.
        Field f = GameScreen.class.getDeclaredField("rnd_seed");
        f.setAccessible(true);
        f.set(host.activity.getCurrentScreen(), seed);
        idle();
        int[] nums = new int[52];
        for (int i = 0; i < 52; i++) nums[i] = gm().card[i].num;
        // Back returns to the title so the next call can deal again.
        host.back();
        host.settle();
        return nums;
    }

    @Test
    public void oneSeedGivesOneDeal() throws Exception {
        launch();
        // Two deals with seed 4321 match card for card; 4322 gives another order.
        int[] deal = deal(4321);
        assertArrayEquals(deal, deal(4321));
        assertFalse(Arrays.equals(deal, deal(4322)));
    }

    @Test
    public void undo() {
        launch();
        GM_DAT gm = open(gDat.GMODE_ONE);
        // Column to column, with its reveal: both undone in one step, less the undo's 2 points.
        put(1, 1, card(0, 7));
        put(2, 2, card(2, 6));
        move(2, 2, 1);
        // undono back at 0 shows no undo step is left.
        tap(186, 13);
        assertEquals(3, gm.fieldn[2]);
        assertEquals(2, gm.fieldn[1]);
        assertTrue(at(2, 1).rev);
        assertEquals(108, gm.score);
        assertEquals(0, gm.undono);

        // Column to goal, goal to column, deck to goal, deck to column, deck draw.
        put(0, 0, card(0, 1));
        tap(colX(0), topY(0));
        put(1, 1, card(2, 2));
        // (28, 72) is goal 0, where toGoal also drops. The spade ace goes back onto the heart 2,
        // making column 1 three cards.
        drag(28, 72, colX(1), topY(1) + 18);
        assertEquals(0, gm.goalc[0]);
        assertEquals(3, gm.fieldn[1]);
        // Each undo takes back one move, the last one first: goal to column, then column to goal.
        tap(186, 13);
        assertEquals(1, gm.goalc[0]);
        assertEquals(2, gm.fieldn[1]);
        tap(186, 13);
        assertEquals(0, gm.goalc[0]);
        assertEquals(card(0, 1), at(0, 0).num);
        assertEquals(91, gm.score);

        // Draw, then send the club ace from the shown deck card to a goal. Its undo puts the ace
        // back in deck slot 0 and keeps the draw (deckchk 0).
        tap(292, 72);
        put(0, DECK, card(1, 1));
        tap(248, 72);
        assertEquals(1, gm.goalc[0]);
        assertEquals(23, gm.decknum);
        tap(186, 13);
        assertEquals(24, gm.decknum);
        assertEquals(0, gm.deckchk);
        assertEquals(card(1, 1), at(0, DECK).num);
        put(0, DECK, card(3, 13));
        tap(colX(0), topY(0));
        // The diamond king drops into column 0, emptied by the ace tapped to a goal just before.
        drag(248, 72, colX(0), 152);
        assertEquals(23, gm.decknum);
        tap(186, 13);
        assertEquals(card(3, 13), at(0, DECK).num);
        assertEquals(0, gm.fieldn[0]);
        // Two more undos take back the ace's goal move, which refills column 0, and the first
        // draw, which hides the deck again (deckchk -1).
        tap(186, 13);
        tap(186, 13);
        assertEquals(-1, gm.deckchk);
        assertEquals(1, gm.fieldn[0]);
    }

    @Test
    public void fullUndoBufferDropsItsOldestGroup() {
        launch();
        GM_DAT gm = open(gDat.GMODE_ONE);
        // Fills the buffer with UNDO_MAX entries, each UNDO_F_DECKCHK times 1000 plus its index,
        // and marks both counters full.
        for (int i = 0; i < GameScreen.UNDO_MAX; i++) gm.undo[i] = GameScreen.UNDO_F_DECKCHK * 1000 + i;
        gm.undoctt = GameScreen.UNDO_MAX;
        gm.undono = GameScreen.UNDO_MAX;
        // A draw on a full buffer keeps both counts at UNDO_MAX instead of growing past it. One
        // undo then takes back that draw, leaving UNDO_MAX - 1.
        tap(292, 72);
        assertEquals(GameScreen.UNDO_MAX, gm.undoctt);
        assertEquals(GameScreen.UNDO_MAX, gm.undono);
        assertEquals(0, gm.undo[0] % 1000);
        tap(186, 13);
        assertEquals(-1, gm.deckchk);
        assertEquals(GameScreen.UNDO_MAX - 1, gm.undoctt);
    }

    @Test
    public void scoreStaysWithin0And999() {
        launch();
        GM_DAT gm = open(gDat.GMODE_ONE);
        put(0, 0, card(0, 1));
        // With the spade ace on column 0, the hint has a move to show.
        gm.gmst = GameScreen.GMST_NEXT;
        idle();
        gm.score = 0;
        // A hint at score 0 leaves it at 0; at 990, the ace's goal move stops at 999 instead of
        // adding its full points.
        tap(112, 13);
        assertEquals(0, gm.score);
        gm.score = 990;
        tap(colX(0), topY(0));
        assertEquals(999, gm.score);
    }

    @Test
    public void pauseMenu() {
        launch();
        GM_DAT gm = open(gDat.GMODE_ONE);
        // (38, 13) opens the pause menu. Its buttons at x 160 are sound at y 378 (two taps turn it
        // off and back on), resume at 166, a new game with a new GM_DAT at 214, and the title at
        // 258.
        tap(38, 13);
        assertEquals(GameScreen.GMST_PAUSE, gm.gmst);
        tap(160, 378);
        assertFalse(Settings.soundEnabled);
        tap(160, 378);
        assertTrue(Settings.soundEnabled);
        tap(160, 166);
        assertEquals(GameScreen.GMST_MOVE, gm.gmst);
        tap(38, 13);
        tap(160, 214);
        assertNotSame(gm, gm());
        assertEquals("GameScreen", screen());
        tap(38, 13);
        tap(160, 258);
        assertEquals("MainMenuScreen", screen());
    }
}
