/*
 * Plays three-card-draw games where the shown fan of the deck holds up to three cards and only its
 * top one can be taken. A card taken from the fan leaves its slot empty, so decknum still counts
 * 24 until a recycle closes the gaps. Undo restores the old slots.
 */
package com.eltemex.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Three-card draw: fans of three, only the top card taken, the recycle closing the gaps, undo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-xhdpi")
public class ThreeCardTest extends Play {
    static final int DECK = GameScreen.CCHKY_DECK;

    @Test
    public void threeCardGame() {
        launch();
        GM_DAT gm = open(gDat.GMODE_THREE);
        tap(292, 72);
        assertEquals(0, gm.deckchk);
        // Deck slot 2, the top of the first fan, gets the spade ace, and slot 1 under it the club
        // ace.
        put(2, DECK, card(0, 1));
        put(1, DECK, card(1, 1));
        tap(248, 84);
        assertEquals(1, gm.goalc[0]);
        // The card under the top one is not taken where only it shows.
        tap(212, 30);
        assertEquals(card(1, 1), at(1, DECK).num);
        // With slot 2 gone, the club ace is now on top and is taken at (240, 72).
        tap(240, 72);
        assertEquals(1, gm.goalc[1]);
        assertEquals(24, gm.decknum);

        // The draw from deckchk 21 turns the deck over, packing its 22 cards into slots 0 to 21
        // and taking 10 points after the two deck-to-goal moves of 18 each.
        gm.deckchk = 21;
        tap(292, 72);
        assertEquals(22, gm.decknum);
        assertEquals(-1, gm.deckchk);
        for (int i = 0; i < 22; i++) assertNotNull(at(i, DECK));
        assertEquals(110 + 2 * (13 + 5) - 10, gm.score);

        // Undoing the recycle puts each card back into its old slot.
        tap(186, 13);
        assertEquals(24, gm.decknum);
        assertEquals(21, gm.deckchk);
        assertNull(at(1, DECK));
        assertNull(at(2, DECK));
        assertNotNull(at(3, DECK));
    }

    @Test
    public void usingTheLastDeckCardEmptiesTheDeckAndUndoRefillsIt() {
        launch();
        GM_DAT gm = open(gDat.GMODE_THREE);
        put(0, DECK, card(3, 1));
        // Empties deck slots 1 to 23 (num and px -1), so the diamond ace is left alone and decknum
        // is 1.
        for (int i = 1; i < 24; i++) {
            GCARD_DAT c = at(i, DECK);
            c.num = c.px = -1;
        }
        gm.decknum = 1;
        tap(292, 72);
        // Once shown, the ace is taken at (232, 60) and the deck is empty. Undo brings back both
        // the card in slot 0 and the shown state.
        tap(232, 60);
        assertEquals(1, gm.goalc[0]);
        assertEquals(0, gm.decknum);
        assertEquals(-1, gm.deckchk);
        tap(186, 13);
        assertEquals(1, gm.decknum);
        assertEquals(0, gm.deckchk);
        assertEquals(card(3, 1), at(0, DECK).num);
    }
}
