/*
 * Holds the global screen state machine, play statistics and drawing helpers for the solitaire
 * game. A screen calls pushState to pick the next state and start a fade. The base screen's
 * present then calls chgState once the fade reports a change, which records the old state and
 * installs a new screen. Elapsed time is counted in frames of RKLib.gfps, both for wall-clock gaps
 * (timep_chk) and for the times drawn by picTime and picTTime. The pic* methods centre sprites
 * from the Assets atlases through RKGraphic, and the number and time variants lay digits out with
 * fixed pixel offsets.
 */
package com.eltemex.solitaire;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import lib.eltemex.CColor;
import lib.eltemex.CPoint;
import lib.eltemex.RKGraphic;
import lib.eltemex.RKLib;

public class gDat {
    public static final int GMSTATE_MAINMENU = 0;
    public static final int GMSTATE_GAME     = 1;
    public static final int GMSTATE_MSG      = 2;
    public static final int GMSTATE_SCORE    = 3;
    public static final int GMSTATE_OPTION   = 4;
    
    /**
     * Static fields shared by every screen: now_state is the running screen, next_state the one
     * queued by pushState, and bef_state the one left at the last switch.
     */
    public static int now_state = GMSTATE_MAINMENU;
    public static int next_state = GMSTATE_MAINMENU;
    public static int bef_state = GMSTATE_MAINMENU;
    public static boolean tuto = false;

    public static void init() {
    }
    
    /**
     * Only queues the state and starts a fade; the screen is replaced later, when
     * RKGameState.present sees the fade reach FADE_CHANGE.
     */
    public static void pushState(int state) {
        gDat.next_state = state;
        RKLib.FadeInit();
    }

    /**
     * Builds a fresh screen object on each switch, so nothing carries over from an earlier visit.
     * A value that matches no case still updates now_state and bef_state but leaves the current
     * screen in place.
     */
    public static void chgState(Game game) {
        gDat.bef_state = gDat.now_state;
        gDat.now_state = gDat.next_state;
        switch(gDat.now_state) {
        case GMSTATE_MAINMENU: game.setScreen(new MainMenuScreen(game));
            break;
        case GMSTATE_GAME    : game.setScreen(new GameScreen(game));
            break;
        case GMSTATE_MSG     : game.setScreen(new MsgScreen(game));
            break;
        case GMSTATE_SCORE   : game.setScreen(new ScoreScreen(game));
            break;
        case GMSTATE_OPTION  : game.setScreen(new OptionScreen(game));
            break;
        }
    }

    /**
     * Switches at once with no fade, unlike pushState.
     */
    public static void chgState(Game game, int state) {
        gDat.next_state = state;
        gDat.chgState(game);
    }

    /**
     * For non-Japanese locales, a persistent counter is bumped on each call. Tracing from 0: the
     * first call makes it 1 and shows the interstitial, calls two and three do nothing, and the
     * fourth resets it to 0. The cycle then repeats, so the ad appears on every fourth call.
     */
    public static void adInterPush(GLGame gm) {
        if(RKLib.langJp() == false) {
            Settings.addOther(Settings.OTHERD_AD_INTER, 1);
            if(Settings.otherdata[Settings.OTHERD_AD_INTER] % 5 == 1) {
                gm.showInter();
            }
            else if(Settings.otherdata[Settings.OTHERD_AD_INTER] >= 4) {
                Settings.otherdata[Settings.OTHERD_AD_INTER] = 0;
            }
        }
    }
    
    //時限保存・加算
    public static final int HISTORY_MAX = 100;
    /**
     * This is 600 seconds of frames minus one, so a capped time reads at most 9:59. picTime draws
     * only one minute digit.
     */
    public static final int GMTIME_MAX = RKLib.gfps * 600 - 1; //数字を超えないようにする
    public static final int MISS_SCORE = RKLib.gfps * 100 - 1;
    public static int mode;
    
    /**
     * Stores the current timestamp through Settings, then writes all settings out.
     */
    public static void timep_save() {
        Settings.timeSave();
        Settings.save();
    }
    
    /**
     * Returns the time since Settings.lasttime as a frame count. Milliseconds are reduced to whole
     * seconds before multiplying by gfps, so 2500 ms gives 2 * gfps. If the stored time lies in
     * the future, it returns 0 without refreshing lasttime.
     */
    public static int timep_chk() {
        long now = System.currentTimeMillis();
        RKLib.Log(Settings.lasttime + " | " + now);
        if(Settings.lasttime > now) return 0;
        long tt = (now - Settings.lasttime) / 1000 * RKLib.gfps;
        if(tt < 0) {
            tt = 0;
        }
        else if(tt >= 99999999) {
            tt = 99999999;
        }
        RKLib.Log("tt  " + tt);
        // Restamping here means the next call measures only the time since this one.
        Settings.lasttime = System.currentTimeMillis();
        return (int)tt;
    }

    public static void timep_set() {
        Settings.lasttime = System.currentTimeMillis();
        gDat.timep_save();
    }
    
    //モードごとの集計は7項目ずつ並ぶ
    public static int clearPerc(int md) {
        if(Settings.getOther(Settings.OTHERD_ONE_PLAY + md * 7) == 0) return 0;
        return (Settings.getOther(Settings.OTHERD_ONE_CLEAR + md * 7) * 1000) / Settings.getOther(Settings.OTHERD_ONE_PLAY + md * 7);
    }
    
    //ゲーム用
    public static final int    GMODE_ONE = 0;
    public static final int    GMODE_THREE = 1;
    
    /**
     * Zeroes every per-mode counter in [OTHERD_ONE_PLAY, OTHERD_MODEEND), then sets all high-score
     * and time slots to -1. picTNum and picTTime draw -1 as the placeholder sprite. Three option
     * values are restored and everything is saved.
     */
    public static void datScDel() {
        for(int i = Settings.OTHERD_ONE_PLAY; i < Settings.OTHERD_MODEEND;i++) {
            Settings.setOther(i,0);
        }
        for(int j = 0; j < Settings.SCORE_MODE_MAX; j++) {
            for(int i = 0; i < Settings.SCORE_DAT_MAX;i++) {
                Settings.highscores[j][i] = -1;
                Settings.hightimes[j][i]  = -1;
            }
        }
        Settings.setOther(Settings.OTHERD_OPT_REV, 1);
        Settings.setOther(Settings.OTHERD_OPT_AUTOC, 1);
        Settings.setOther(Settings.OTHERD_OPT_LEFT, 0);
        Settings.save();
    }

    //トランプ用
    public static void picCard(int no,CPoint pt,CPoint sc,float alpha) {
        RKGraphic.drawSprite(Assets.CpartsReg(no),CPoint.center(pt),sc,new CColor(alpha));
    }

    public static void picCard(int no,CPoint pt,float alpha) {
        RKGraphic.drawSprite(Assets.CpartsReg(no),CPoint.center(pt),alpha);
    }

    public static void picCard(int no,CPoint pt) {
        picCard(no,pt,1.0f);
    }

    public static void picParts(int no,CPoint pt,CPoint sc,float alpha) {
        RKGraphic.drawSprite(Assets.GpartsReg(no),CPoint.center(pt),sc,new CColor(alpha));
    }

    public static void picParts(int no,CPoint pt,float alpha) {
        RKGraphic.drawSprite(Assets.GpartsReg(no),CPoint.center(pt),alpha);
    }

    public static void picParts(int no,CPoint pt) {
        picParts(no,pt,1.0f);
    }
    
    /**
     * Draws digits from least to most significant, 8 px apart, centred on pt. If KetaGet gives 3
     * for 123, the digits 3, 2 and 1 land at x+8, x and x-8. The break stops at digits beyond the
     * number's length, but i == 0 still draws a lone 0 for zero.
     */
    public static void picNum(int num,CPoint pt) {
        int ketaMax = RKLib.KetaGet(num);
        int b = 1;
        for(int i=0;i < ketaMax;i++) {
            if( num < b && i > 0) break; //2桁以上なのに1桁以下なら無視
            int n = num / b % 10;
            RKGraphic.drawSprite( Assets.GpartsReg(Assets.PTS_NUM + n),CPoint.center(pt.x +  ((ketaMax - 1) * 4) - (8 * i),pt.y));
            b *= 10;
        }
    }
    
    public static void picTParts(int no,CPoint pt,float alpha) {
        RKGraphic.drawSprite(Assets.TpartsReg(no),CPoint.center(pt),alpha);
    }

    public static void picTParts(int no,CPoint pt) {
        picTParts(no,pt,1.0f);
    }
    
    public static void picMParts(int no,CPoint pt) {
        RKGraphic.drawSprite(Assets.MjpartsReg(no),CPoint.center(pt));
    }
    
    /**
     * Converts a frame count to m:ss.t. For 75.5 seconds of frames, mins = 1, secs = 15 and tens =
     * 50 hundredths, so it shows 1:15.5. Only mins % 10 and tens / 10 are drawn.
     */
    public static void picTime(int sc,CPoint pt) {
        int mins = sc / 60 / RKLib.gfps % 100;
        int secs = sc / RKLib.gfps % 60;
        int tens = ( (sc % RKLib.gfps) * 100) / RKLib.gfps;
        picParts(Assets.PTS_NUM + mins % 10,new CPoint(pt.x - 16,pt.y));
        picParts(Assets.PTS_NUMC,new CPoint(pt.x - 10,pt.y));
        picParts(Assets.PTS_NUM + secs / 10,new CPoint(pt.x - 4,pt.y));
        picParts(Assets.PTS_NUM + secs % 10,new CPoint(pt.x + 4,pt.y));
        picParts(Assets.PTS_NUMP,new CPoint(pt.x + 10,pt.y));
        picParts(Assets.PTS_NUM + tens / 10,new CPoint(pt.x + 16,pt.y));
    }

    /**
     * A negative value, such as a cleared high-score slot, draws one placeholder sprite. Larger
     * values are capped at four digits.
     */
    public static void picTNum(int num,CPoint pt) {
        if(num < 0) {
            RKGraphic.drawSprite( Assets.TpartsReg(Assets.PTT_NHF),CPoint.center(pt));
            return;
        }
        if(num > 9999) num = 9999;
        int ketaMax = RKLib.KetaGet(num);
        int b = 1;
        for(int i=0;i < ketaMax;i++) {
            if( num < b && i > 0) break; //2桁以上なのに1桁以下なら無視
            int n = num / b % 10;
            RKGraphic.drawSprite( Assets.TpartsReg(Assets.PTT_NUM + n),CPoint.center(pt.x + ((ketaMax - 1) * 4) - (8 * i),pt.y));
            b *= 10;
        }
    }
    
    /**
     * Draws a per-thousand value as a percentage with one decimal, matching clearPerc's scale.
     * 1000 shows 100 with no point, 375 shows 37.5, and 42 shows 4.2.
     */
    public static void picTNumP(int num,CPoint pt) {
        if(num == 1000) {
            picTParts(Assets.PTT_NUM + 1,new CPoint(pt.x - 8,pt.y));
            picTParts(Assets.PTT_NUM + 0,new CPoint(pt.x    ,pt.y));
            picTParts(Assets.PTT_NUM + 0,new CPoint(pt.x + 8,pt.y));
        }
        else if(num < 1000 && num >= 100) {
            picTParts(Assets.PTT_NUM + num / 100 % 10,new CPoint(pt.x - 10,pt.y));
            picTParts(Assets.PTT_NUM + num /  10 % 10,new CPoint(pt.x -  2,pt.y));
            picTParts(Assets.PTT_NUMP                ,new CPoint(pt.x +  4,pt.y));
            picTParts(Assets.PTT_NUM + num        % 10,new CPoint(pt.x + 10,pt.y));
        }
        else {
            picTParts(Assets.PTT_NUM + num /  10 % 10,new CPoint(pt.x - 6,pt.y));
            picTParts(Assets.PTT_NUMP                ,new CPoint(pt.x,pt.y));
            picTParts(Assets.PTT_NUM + num        % 10,new CPoint(pt.x + 6,pt.y));
        }
    }
    
    /**
     * A negative time, such as a cleared slot, fills every digit position with the placeholder
     * sprite but keeps the colon and point.
     */
    public static void picTTime(int sc,CPoint pt) {
        if(sc < 0) {
            picTParts(Assets.PTT_NHF,new CPoint(pt.x - 16,pt.y));
            picTParts(Assets.PTT_NUMC,new CPoint(pt.x - 10,pt.y));
            picTParts(Assets.PTT_NHF,new CPoint(pt.x - 4,pt.y));
            picTParts(Assets.PTT_NHF,new CPoint(pt.x + 4,pt.y));
            picTParts(Assets.PTT_NUMP,new CPoint(pt.x + 10,pt.y));
            picTParts(Assets.PTT_NHF,new CPoint(pt.x + 16,pt.y));
            return;
        }
        int mins = sc / 60 / RKLib.gfps % 100;
        int secs = sc / RKLib.gfps % 60;
        int tens = ( (sc % RKLib.gfps) * 100) / RKLib.gfps;
        picTParts(Assets.PTT_NUM + mins % 10,new CPoint(pt.x - 16,pt.y));
        picTParts(Assets.PTT_NUMC,new CPoint(pt.x - 10,pt.y));
        picTParts(Assets.PTT_NUM + secs / 10,new CPoint(pt.x - 4,pt.y));
        picTParts(Assets.PTT_NUM + secs % 10,new CPoint(pt.x + 4,pt.y));
        picTParts(Assets.PTT_NUMP,new CPoint(pt.x + 10,pt.y));
        picTParts(Assets.PTT_NUM + tens / 10,new CPoint(pt.x + 16,pt.y));
    }
}
