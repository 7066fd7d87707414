package com.eltemex.solitaire;

import org.junit.After;

/**
 * Launches the game through Host (the GL thread and the finger) and plays it in layout points:
 * on the 640x960 display a layout point is two pixels.
 */
public abstract class Play {
    Host host;

    Host launch() {
        host = new Host();
        host.untilTitle();
        return host;
    }

    @After
    public void closeHost() throws InterruptedException {
        if (host != null) host.close();
    }

    /** Taps a layout point and waits out any fade it starts and what the game does. */
    void tap(float x, float y) {
        host.tap(x * 2, y * 2);
        host.settle();
        idle();
    }

    void drag(float x1, float y1, float x2, float y2) {
        host.drag(x1 * 2, y1 * 2, x2 * 2, y2 * 2);
        idle();
    }

    String screen() {
        return host.screenName();
    }

    /** Opens a game from the title menu (gDat.GMODE_ONE or GMODE_THREE) and waits for the deal. */
    GM_DAT open(int mode) {
        tap(160, mode == gDat.GMODE_ONE ? 142 : 219);
        idle();
        return gm();
    }

    GM_DAT gm() {
        return ((GameScreen)host.activity.getCurrentScreen()).gm;
    }

    /** Frames until no card moves and the game waits for a touch. */
    void idle() {
        host.frames(2);
        for (int i = 0; i < 600 && busy(); i++) host.frames(1);
    }

    private boolean busy() {
        if (!(host.activity.getCurrentScreen() instanceof GameScreen)) return false;
        GM_DAT gm = gm();
        if (gm.gmst == GameScreen.GMST_CLEAR) return gm.endactctt < GameScreen.CLEAR_EFECT + GameScreen.ENDACT_EFCBTN;
        if (gm.gmst != GameScreen.GMST_MOVE && gm.gmst != GameScreen.GMST_PAUSE) return true;
        if (gm.gbtn != 0 || gm.btnwait > 0 || gm.deckefc > 0) return true;
        for (GCARD_DAT c : gm.card) {
            if (c.flg != GameScreen.CEFCF_NO && c.flg != GameScreen.CEFCF_HINT) return true;
        }
        return false;
    }

    /** The card at column px row py (py GameScreen.CCHKY_DECK: deck slot px; -1..-4: goal). */
    GCARD_DAT at(int px, int py) {
        for (GCARD_DAT c : gm().card) {
            if (c.px == px && c.py == py) return c;
        }
        return null;
    }

    /** Gives the card at (px, py) the number num, swapping with the card that had it. */
    void put(int px, int py, int num) {
        GCARD_DAT c = at(px, py);
        for (GCARD_DAT o : gm().card) {
            if (o.num == num) {
                o.num = c.num;
                c.num = num;
                return;
            }
        }
    }

    /** Layout point of the top card of column px (no left-hand option). */
    static float colX(int px) {
        return px * GameScreen.CARDSZ_W + 28;
    }

    /** Layout y of row n of column px, while the column is short enough for full spacing. */
    float rowY(int px, int n) {
        int b = gm().fieldb[px];
        return 152 + (n < b ? n * 8 : b * 8 + (n - b) * GameScreen.CARDSZ_Y);
    }

    float topY(int px) {
        return rowY(px, gm().fieldn[px] - 1);
    }

    /** Drags the run from row `row` of column px onto column tx (above the next card when not the top). */
    void move(int px, int row, int tx) {
        float y = rowY(px, row);
        float pick = row == gm().fieldn[px] - 1 ? y : y - 20;
        float ty = gm().fieldn[tx] == 0 ? 152 : topY(tx) + GameScreen.CARDSZ_Y;
        drag(colX(px), pick, colX(tx), ty + pick - y);
    }

    /** Drags the top card of column px onto goal g. */
    void toGoal(int px, int g) {
        drag(colX(px), topY(px), 28 + 44 * g, 72);
    }


    /** Number of a card: suit 0 spade, 1 club, 2 heart, 3 diamond; rank 1 ace to 13 king. */
    static int card(int suit, int rank) {
        return suit * 13 + rank - 1;
    }
}
