/*
 * Holds the game's textures, texture regions and sound effects as static fields, together with
 * index constants that name each slot in four region tables. f_load builds only a startup display
 * texture and its two regions. load then sets firstload, picks language-specific sheets where
 * RKLib.langJp() decides, cuts each sheet into regions by walking a rectangle table up to the
 * matching *_MAX count, and creates the sounds. reload uses that flag to re-read either the
 * startup texture alone or the full set of sheets, so f_load or load must have run before it.
 * Callers fetch regions through the bounds-clamping *Reg getters and play effects through
 * playSound, which honours Settings.soundEnabled.
 */
package com.eltemex.solitaire;

import ralvira.framework.Sound;
import ralvira.framework.gl.Texture;
import ralvira.framework.gl.TextureRegion;
import ralvira.framework.impl.GLGame;

import lib.eltemex.CRect;
import lib.eltemex.RKLib;

/**
 * All members are static, so the loaded assets are state shared by all callers. The index
 * constants are not compile-time constants; they are computed during class initialization in
 * textual order, which is why each region array is declared after the last constant that grows its
 * size.
 */
public class Assets {

    // ゲーム中テクスチャ
    public static Texture background;        //背景
    /**
     * bggame and bgtitle are two 640 by 1920 windows into background, created in load.
     */
    public static TextureRegion bggame;
    public static TextureRegion bgtitle;
    /**
     * Sheet for in-game parts; its regions live in gp_reg and are indexed by the PTS_ constants
     * below.
     */
    public static Texture gparts;
    /**
     * PTS_NUM opens a block of ten consecutive slots, 0 to 9, so PTS_NUMC lands on 10; the gprect
     * entries at those positions are ten equal 24 by 32 cells in one row.
     */
    public static final int PTS_NUM = 0;
    public static final int PTS_NUMC = PTS_NUM + 10;
    public static final int PTS_NUMP = PTS_NUMC + 1;
    public static final int PTS_NUMS = PTS_NUMP + 1;
    public static final int PTS_PERC = PTS_NUMS + 1;
    public static final int PTS_TIME = PTS_PERC + 1;
    public static final int PTS_SCORE = PTS_TIME + 1;
    public static final int PTS_SCB = PTS_SCORE + 1;
    public static final int PTS_MENU_N = PTS_SCB + 1;
    public static final int PTS_MENU_Y = PTS_MENU_N + 1;
    public static final int PTS_MENU_Z = PTS_MENU_Y + 1;
    public static final int PTS_HINT_N = PTS_MENU_Z + 1;
    public static final int PTS_HINT_Y = PTS_HINT_N + 1;
    public static final int PTS_HINT_Z = PTS_HINT_Y + 1;
    public static final int PTS_UNDO_N = PTS_HINT_Z + 1;
    public static final int PTS_UNDO_Y = PTS_UNDO_N + 1;
    public static final int PTS_UNDO_Z = PTS_UNDO_Y + 1;
    public static final int PTS_NEW_N = PTS_UNDO_Z + 1;
    public static final int PTS_NEW_Y = PTS_NEW_N + 1;
    public static final int PTS_TITLE_N = PTS_NEW_Y + 1;
    public static final int PTS_TITLE_Y = PTS_TITLE_N + 1;
    public static final int PTS_CONTINUE_N = PTS_TITLE_Y + 1;
    public static final int PTS_CONTINUE_Y = PTS_CONTINUE_N + 1;
    public static final int PTS_SE_N = PTS_CONTINUE_Y + 1;
    public static final int PTS_SE_Y = PTS_SE_N + 1;
    public static final int PTS_SE = PTS_SE_Y + 1;
    public static final int PTS_MENU = PTS_SE + 1;
    public static final int PTS_MENUBG = PTS_MENU + 1;
    public static final int PTS_CL_C = PTS_MENUBG + 1;
    public static final int PTS_CL_L = PTS_CL_C + 1;
    public static final int PTS_CL_E = PTS_CL_L + 1;
    public static final int PTS_CL_A = PTS_CL_E + 1;
    public static final int PTS_CL_R = PTS_CL_A + 1;
    public static final int PTS_CL_E2 = PTS_CL_R + 1;
    public static final int PTS_CL_D = PTS_CL_E2 + 1;
    /**
     * PTS_CL_CLB is slot 44 and owns twenty slots, 44 to 63, because PTS_TITLE is placed 20
     * further on; in gprect those twenty entries crop the same strip at y 744, each one 24 pixels
     * wider than the one before, from 24 up to 480.
     */
    public static final int PTS_CL_CLB = PTS_CL_D + 1;
    public static final int PTS_TITLE = PTS_CL_CLB + 20;
    public static final int PTS_GOVER = PTS_TITLE + 1;
    public static final int PTS_NRECORD = PTS_GOVER + 1;
    /**
     * Comes to 67 (PTS_NRECORD is 66) and sizes gp_reg, bounds the load loop and bounds GpartsReg;
     * it is a plain mutable int, so a value changed after class initialization would no longer
     * match gp_reg's length.
     */
    public static int PTS_MAX = PTS_NRECORD + 1;
    /**
     * Entries stay null until load fills them.
     */
    public static TextureRegion[] gp_reg = new TextureRegion[PTS_MAX];

    // タイトル画面用テクスチャ
    public static Texture tparts;
    /**
     * The title sheet starts with the same shape as the game sheet: ten cells from PTT_NUM, then
     * one slot each up to PTT_SCBG at 18.
     */
    public static final int PTT_NUM = 0;
    public static final int PTT_NUMC = PTT_NUM + 10;
    public static final int PTT_NUMP = PTT_NUMC + 1;
    public static final int PTT_NUMS = PTT_NUMP + 1;
    public static final int PTT_PERC = PTT_NUMS + 1;
    public static final int PTT_NLEFT = PTT_PERC + 1;
    public static final int PTT_NRIGHT = PTT_NLEFT + 1;
    public static final int PTT_NBAR = PTT_NRIGHT + 1;
    public static final int PTT_NHF = PTT_NBAR + 1;
    public static final int PTT_SCBG = PTT_NHF + 1;
    /**
     * Starts at 19 and then acts as a counter: each PTT_MAX++ below hands out the current value
     * and then advances it, so PTT_SCBG2 is 19, PTT_MTUTORIAL is 63, and PTT_MAX ends at 64.
     */
    public static int PTT_MAX = PTT_SCBG + 1;
    public static final int PTT_SCBG2 = PTT_MAX++;
    public static final int PTT_SCINFO = PTT_MAX++;
    public static final int PTT_SCR1 = PTT_MAX++;
    public static final int PTT_SCR2 = PTT_MAX++;
    public static final int PTT_SCR3 = PTT_MAX++;
    public static final int PTT_AC_N = PTT_MAX++;
    public static final int PTT_AC_Y = PTT_MAX++;
    public static final int PTT_AC_Z = PTT_MAX++;
    public static final int PTT_LD_N = PTT_MAX++;
    public static final int PTT_LD_Y = PTT_MAX++;
    public static final int PTT_LD_Z = PTT_MAX++;
    public static final int PTT_NORMAL_N = PTT_MAX++;
    public static final int PTT_NORMAL_Y = PTT_MAX++;
    public static final int PTT_HARD_N = PTT_MAX++;
    public static final int PTT_HARD_Y = PTT_MAX++;
    public static final int PTT_HSCORE_N = PTT_MAX++;
    public static final int PTT_HSCORE_Y = PTT_MAX++;
    public static final int PTT_DELETE_N = PTT_MAX++;
    public static final int PTT_DELETE_Y = PTT_MAX++;
    public static final int PTT_TUTO_N = PTT_MAX++;
    public static final int PTT_TUTO_Y = PTT_MAX++;
    public static final int PTT_OPTION_N = PTT_MAX++;
    public static final int PTT_OPTION_Y = PTT_MAX++;
    public static final int PTT_LEFT_N = PTT_MAX++;
    public static final int PTT_LEFT_Y = PTT_MAX++;
    public static final int PTT_RIGHT_N = PTT_MAX++;
    public static final int PTT_RIGHT_Y = PTT_MAX++;
    public static final int PTT_YES_N = PTT_MAX++;
    public static final int PTT_YES_Y = PTT_MAX++;
    public static final int PTT_OFF_N = PTT_MAX++;
    public static final int PTT_OFF_Y = PTT_MAX++;
    public static final int PTT_ON_N = PTT_MAX++;
    public static final int PTT_ON_Y = PTT_MAX++;
    public static final int PTT_NO_N = PTT_MAX++;
    public static final int PTT_NO_Y = PTT_MAX++;
    public static final int PTT_OPTMSG1 = PTT_MAX++;
    public static final int PTT_OPTMSG2 = PTT_MAX++;
    public static final int PTT_OPTMSG3 = PTT_MAX++;
    public static final int PTT_OPTMSG4 = PTT_MAX++;
    public static final int PTT_SCMSG = PTT_MAX++;
    public static final int PTT_RUCKY = PTT_MAX++;
    public static final int PTT_MHSCORE = PTT_MAX++;
    public static final int PTT_MOPTION = PTT_MAX++;
    public static final int PTT_MDELETE = PTT_MAX++;
    public static final int PTT_MTUTORIAL = PTT_MAX++;
    /**
     * Declared after the last PTT_MAX++ so its length, 64, covers every slot handed out above;
     * declaring it earlier would give a shorter array.
     */
    public static TextureRegion[] tp_reg = new TextureRegion[PTT_MAX];

    // カードテクスチャ
    public static Texture cparts;
    /**
     * Each suit takes thirteen consecutive slots: spades 0 to 12, clovers 13 to 25, hearts 26 to
     * 38, diamonds 39 to 51, with PTC_CARD_MAX at 52.
     */
    public static final int PTC_SPADE = 0;
    public static final int PTC_CLOVER = PTC_SPADE + 13;
    public static final int PTC_HEART = PTC_CLOVER + 13;
    public static final int PTC_DIAMOND = PTC_HEART + 13;
    public static final int PTC_CARD_MAX = PTC_DIAMOND + 13;
    /**
     * PTC_MAX continues from 52 as a running counter for the extra card-sheet slots.
     */
    public static int PTC_MAX = PTC_CARD_MAX;
    public static final int PTC_CARDBACK = PTC_MAX++;
    /**
     * The compound assignment adds 4 to PTC_MAX and the trailing minus 4 recovers its old value,
     * so PTC_CEFCB is 53 and reserves slots 53 to 56, and PTC_CEFCW1 then starts at 57.
     */
    public static final int PTC_CEFCB = (PTC_MAX += 4) - 4;
    public static final int PTC_CEFCW1 = PTC_MAX++;
    public static final int PTC_CEFCW2 = PTC_MAX++;
    public static final int PTC_BGC1 = PTC_MAX++;
    public static final int PTC_BGC2 = PTC_MAX++;
    /**
     * PTC_CDECKB gets 61, so PTC_MAX ends at 62, which is the length of cp_reg and of cprect.
     */
    public static final int PTC_CDECKB = PTC_MAX++;
    public static TextureRegion[] cp_reg = new TextureRegion[PTC_MAX];

    // 文字書き込みテクスチャ
    public static int PTM_MAX = 0;
    /**
     * These indices are not final; PTM_MAX hands out 0, 1 and 2 and ends at 3.
     */
    public static int PTM_DEL1 = PTM_MAX++;
    public static int PTM_DEL2 = PTM_MAX++;
    public static int PTM_TUTO = PTM_MAX++;
    public static Texture mjparts;
    /**
     * Sized from PTM_MAX after the three increments above, so it has three slots.
     */
    public static TextureRegion[] mjp_reg = new TextureRegion[PTM_MAX];

    // テクスチャ
    public static Texture disppts;
    /**
     * Two regions on the startup texture, filled by f_load rather than load.
     */
    public static TextureRegion[] disp_reg = new TextureRegion[2];

    // 効果音
    public static Sound GSOUND_PI;
    public static Sound GSOUND_CNON;
    public static Sound GSOUND_CPUSH;
    public static Sound GSOUND_CREL;
    public static Sound GSOUND_CSELE;
    public static Sound GSOUND_CLEAR;
    public static Sound GSOUND_DEL1;
    public static Sound GSOUND_DEL2;
    public static Sound GSOUND_HINT;
    public static Sound GSOUND_OK;
    public static Sound GSOUND_OKN;

    // 表紙画像
    public static Texture cover_parts = null;

    // 起動時
    public static boolean firstload = false;

    // 起動時のアセット読み込み
    public static void f_load(GLGame g) {
        // Loads only default.png; whenever load has not run, reload relies on this texture
        // existing, because it then calls disppts.reload() alone.
        disppts = new Texture(g, "default.png");
        // Slot 0 spans a 1024 by 1024 area from the origin; slot 1 is a 2 by 2 area at offset 1,1.
        disp_reg[0] = new TextureRegion(disppts, 0, 0, 1024, 1024);
        disp_reg[1] = new TextureRegion(disppts, 1, 1, 2, 2);
    }

    // アセット読み込み
    public static void load(GLGame g) {
        // Switches reload from the startup-only path to reloading the full asset set.
        firstload = true;

        // 表紙画像
        cover_parts = new Texture(g, "andcover.png");

        // ゲーム用画像
        gparts = new Texture(g, "gmparts.png");
        // Rectangles are x, y, width, height, listed in slot order so entry i becomes gp_reg[i];
        // the table needs at least PTS_MAX (67) entries or the loop below throws
        // ArrayIndexOutOfBoundsException.
        CRect[] gprect =  new CRect[] {
                new CRect(0,0,24,32),         // 0
                new CRect(24,0,24,32),
                new CRect(48,0,24,32),        // 2
                new CRect(72,0,24,32),
                new CRect(96,0,24,32),        // 4
                new CRect(120,0,24,32),
                new CRect(144,0,24,32),       // 6
                new CRect(168,0,24,32),
                new CRect(192,0,24,32),       // 8
                new CRect(216,0,24,32),
                new CRect(240,0,24,32),       // 10
                new CRect(264,0,24,32),
                new CRect(288,0,24,32),       // 12
                new CRect(312,0,32,32),
                new CRect(0,32,96,24),        // 14
                new CRect(96,32,96,24),
                new CRect(192,32,216,48),     // 16
                new CRect(0,128,160,48),
                new CRect(160,128,160,48),    // 18
                new CRect(320,128,160,48),
                new CRect(0,176,160,48),      // 20
                new CRect(160,176,160,48),
                new CRect(320,176,160,48),    // 22
                new CRect(0,224,160,48),
                new CRect(160,224,160,48),    // 24
                new CRect(320,224,160,48),
                new CRect(480,128,272,64),    //26
                new CRect(752,128,272,64),
                new CRect(480,192,272,64),    //28
                new CRect(752,192,272,64),
                new CRect(480,256,272,64),    //30
                new CRect(752,256,272,64),
                new CRect(480,320,272,64),    //32
                new CRect(752,320,272,64),
                new CRect(0,80,240,32),       //34
                new CRect(0,920,400,104),     //35
                new CRect(480,384,544,640),   //36
                new CRect(0,520,144,160),     //37
                new CRect(0,680,64,64),       //38
                new CRect(64,680,64,64),
                new CRect(128,680,64,64),
                new CRect(192,680,64,64),
                new CRect(256,680,64,64),
                new CRect(320,680,64,64),
                new CRect(0,744,24,176),
                new CRect(0,744,48,176),
                new CRect(0,744,72,176),
                new CRect(0,744,96,176),      //47
                new CRect(0,744,120,176),     //48
                new CRect(0,744,144,176),     //49
                new CRect(0,744,168,176),     //50
                new CRect(0,744,192,176),     //51
                new CRect(0,744,216,176),
                new CRect(0,744,240,176),
                new CRect(0,744,264,176),
                new CRect(0,744,288,176),     //55
                new CRect(0,744,312,176),
                new CRect(0,744,336,176),
                new CRect(0,744,360,176),
                new CRect(0,744,384,176),     //59
                new CRect(0,744,408,176),
                new CRect(0,744,432,176),
                new CRect(0,744,456,176),
                new CRect(0,744,480,176),
                new CRect(432,0,592,128),     //64
                new CRect(0,328,480,192),      //65
                new CRect(0,272,288,48),
        };
        // Walks slots 0 to PTS_MAX minus 1; for example slot 16, PTS_SCB, becomes the 216 by 48
        // area at 192,32.
        for (int i = 0; i < PTS_MAX; i++) {
            gp_reg[i] = new TextureRegion(gparts, gprect[i].x, gprect[i].y, gprect[i].w, gprect[i].h);
        }

        // タイトル画面用画像
        if (RKLib.langJp()) {
            // The same tprect table is applied to either sheet, so both language variants must
            // share one layout.
            tparts = new Texture(g, "tparts.png");
        } else {
            tparts = new Texture(g, "tparts_us.png");
        }
        // 64 entries, matching PTT_MAX; for example entry 19, PTT_SCBG2, is the 216 by 32 area at
        // 432,0.
        CRect[] tprect =  new CRect[] {
                new CRect(0,0,24,32),
                new CRect(24,0,24,32),     // 1
                new CRect(48,0,24,32),
                new CRect(72,0,24,32),     // 3
                new CRect(96,0,24,32),
                new CRect(120,0,24,32),    // 5
                new CRect(144,0,24,32),
                new CRect(168,0,24,32),    // 7
                new CRect(192,0,24,32),
                new CRect(216,0,24,32),     // 9
                new CRect(240,0,24,32),
                new CRect(264,0,24,32),     // 11
                new CRect(288,0,24,32),
                new CRect(312,0,24,32),     // 13
                new CRect(336,0,24,32),
                new CRect(360,0,24,32),     // 15
                new CRect(384,0,24,32),
                new CRect(408,0,24,32),     // 17
                new CRect(0,32,504,24),
                new CRect(432,0,216,32),    // 19
                new CRect(0,216,448,24),
                new CRect(480,56,48,32),   // 21
                new CRect(528,56,48,32),
                new CRect(576,56,48,32),   // 23
                new CRect(0,56,80,80),
                new CRect(80,56,80,80),    // 25
                new CRect(160,56,80,80),
                new CRect(240,56,80,80),   // 27
                new CRect(320,56,80,80),
                new CRect(400,56,80,80),   // 29
                new CRect(688,0,336,96),
                new CRect(688,96,336,96),  // 31
                new CRect(688,192,336,96),
                new CRect(688,288,336,96), // 33
                new CRect(688,384,336,80),
                new CRect(688,464,336,80), // 35
                new CRect(0,440,560,64),
                new CRect(0,504,560,64),   // 37
                new CRect(0,592,184,64),
                new CRect(0,656,184,64),   // 39
                new CRect(0,720,184,64),
                new CRect(0,784,184,64),   // 41
                new CRect(208,592,272,64),
                new CRect(208,656,272,64), // 43
                new CRect(480,592,272,64),
                new CRect(480,656,272,64), // 45
                new CRect(752,592,272,64),
                new CRect(752,656,272,64),  // 47
                new CRect(208,720,272,64),
                new CRect(208,784,272,64),  // 49
                new CRect(480,720,272,64),
                new CRect(480,784,272,64),  // 51
                new CRect(752,720,272,64),
                new CRect(752,784,272,64),  // 53
                new CRect(0,240,560,40),
                new CRect(0,280,560,40),    // 55
                new CRect(0,320,560,40),
                new CRect(0,360,560,40),    // 57
                new CRect(0,400,560,40),
                new CRect(0,136,176,80),    // 59
                new CRect(0,848,512,88),
                new CRect(0,936,512,88),    // 61
                new CRect(512,848,512,88),
                new CRect(512,936,512,88),  // 63
        };
        // Entries past PTT_MAX would be ignored, and fewer than PTT_MAX entries would throw.
        for (int i = 0; i < PTT_MAX; i++) {
            tp_reg[i] = new TextureRegion(tparts, tprect[i].x, tprect[i].y, tprect[i].w, tprect[i].h);
        }

        // カード画像
        cparts = new Texture(g, "cardset.png");
        // The first eleven regions of each suit sit in one 128-pixel row at 88-pixel steps (spades
        // at y 0, clovers 128, hearts 256, diamonds 384), and the last two of each suit come from
        // lower rows (y 512, 640, 768, 896). The ten extras follow slot 51, with the four
        // PTC_CEFCB slots pointing at two areas, each listed twice.
        CRect[] cprect =  new CRect[] {
                new CRect(0,0,88,128),
                new CRect(88,0,88,128),
                new CRect(176,0,88,128),
                new CRect(264,0,88,128),
                new CRect(352,0,88,128),
                new CRect(440,0,88,128),
                new CRect(528,0,88,128),
                new CRect(616,0,88,128),
                new CRect(704,0,88,128),
                new CRect(792,0,88,128),
                new CRect(880,0,88,128),
                new CRect(0,512,88,128),
                new CRect(88,512,88,128),
                new CRect(0,128,88,128),
                new CRect(88,128,88,128),
                new CRect(176,128,88,128),
                new CRect(264,128,88,128),
                new CRect(352,128,88,128),
                new CRect(440,128,88,128),
                new CRect(528,128,88,128),
                new CRect(616,128,88,128),
                new CRect(704,128,88,128),
                new CRect(792,128,88,128),
                new CRect(880,128,88,128),
                new CRect(0,640,88,128),
                new CRect(88,640,88,128),
                new CRect(0,256,88,128),
                new CRect(88,256,88,128),
                new CRect(176,256,88,128),
                new CRect(264,256,88,128),
                new CRect(352,256,88,128),
                new CRect(440,256,88,128),
                new CRect(528,256,88,128),
                new CRect(616,256,88,128),
                new CRect(704,256,88,128),
                new CRect(792,256,88,128),
                new CRect(880,256,88,128),
                new CRect(0,768,88,128),
                new CRect(88,768,88,128),
                new CRect(0,384,88,128),
                new CRect(88,384,88,128),
                new CRect(176,384,88,128),
                new CRect(264,384,88,128),
                new CRect(352,384,88,128),
                new CRect(440,384,88,128),
                new CRect(528,384,88,128),
                new CRect(616,384,88,128),
                new CRect(704,384,88,128),
                new CRect(792,384,88,128),
                new CRect(880,384,88,128),
                new CRect(0,896,88,128),
                new CRect(88,896,88,128),
                new CRect(264,512,88,128),
                new CRect(176,512,88,128),
                new CRect(176,512,88,128),
                new CRect(176,768,88,128),
                new CRect(176,768,88,128),
                new CRect(264,640,88,128),
                new CRect(352,640,88,128),
                new CRect(440,512,88,128),
                new CRect(528,512,88,128),
                new CRect(616,512,88,128),
        };
        // For example slot 13, PTC_CLOVER, is the area at 0,128, while slot 24 jumps to 0,640.
        for (int i = 0; i < PTC_MAX; i++) {
            cp_reg[i] = new TextureRegion(cparts, cprect[i].x, cprect[i].y, cprect[i].w, cprect[i].h);
        }

        // 文字書き込み画像
        if (RKLib.langJp()) {
            mjparts = new Texture(g, "mojiparts.png");
        } else {
            mjparts = new Texture(g, "mojiparts_us.png");
        }
        // Three entries, one each for PTM_DEL1, PTM_DEL2 and PTM_TUTO, all 640 pixels wide and
        // stacked from y 0 with heights 40, 88 and 544.
        CRect[] mjprect =  new CRect[] {
                new CRect(0,0,640,40),
                new CRect(0,40,640,88),
                new CRect(0,128,640,544),
        };
        for (int i = 0; i < PTM_MAX; i++) {
            mjp_reg[i] = new TextureRegion(mjparts, mjprect[i].x, mjprect[i].y, mjprect[i].w, mjprect[i].h);
        }

        // 背景
        background = new Texture(g, "bgset.png");
        // The two backgrounds share one texture, side by side 672 pixels apart, each 640 by 1920
        // starting at y 64.
        bgtitle = new TextureRegion(background,32,64,640,1920);
        bggame = new TextureRegion(background,32+672,64,640,1920);

        // 効果音
        GSOUND_PI = g.getAudio().newSound("se/pi.ogg");
        // All eleven effects are read as .ogg files from the se folder through g.getAudio(), and
        // each field stays null until its call here.
        GSOUND_CNON = g.getAudio().newSound("se/cardnon.ogg");
        GSOUND_CPUSH = g.getAudio().newSound("se/cardpush.ogg");
        GSOUND_CREL = g.getAudio().newSound("se/cardrel.ogg");
        GSOUND_CSELE = g.getAudio().newSound("se/cardsele.ogg");
        GSOUND_CLEAR = g.getAudio().newSound("se/clear.ogg");
        GSOUND_DEL1 = g.getAudio().newSound("se/del1.ogg");
        GSOUND_DEL2 = g.getAudio().newSound("se/del2.ogg");
        GSOUND_HINT = g.getAudio().newSound("se/hint.ogg");
        GSOUND_OK = g.getAudio().newSound("se/ok.ogg");
        GSOUND_OKN = g.getAudio().newSound("se/okn.ogg");

        // The RKLib calls run last, after the local textures and sounds exist; reload follows the
        // same order with rkAppReload and serverRKReload.
        RKLib.rkAppLoad(g);

        RKLib.serverRKLoad(g);

    }

    // アセットリロード
    public static void reload() {
        // Before load has run, only the startup texture from f_load exists, so it alone is
        // reloaded; calling reload before f_load would dereference a null disppts.
        if (!firstload) {
            disppts.reload();
            return;
        }

        // 表紙画像
        cover_parts.reload();

        // テクスチャ
        background.reload();
        // Only the Texture objects are reloaded and the region arrays are not rebuilt; the regions
        // stay attached because each was created from these same instances, which are not
        // reassigned here.
        gparts.reload();
        tparts.reload();
        cparts.reload();
        mjparts.reload();

        RKLib.rkAppReload();

        RKLib.serverRKReload();
    }

    // 画像テーブルを参照
    public static TextureRegion GpartsReg(int no) {
        // Out-of-range indices fall back to slot 0 instead of throwing: GpartsReg(67) and
        // GpartsReg(-1) both return gp_reg[0]. Before load runs, the returned slot is null.
        int n = ((no < 0) || (no >= Assets.PTS_MAX)) ? 0 : no;
        return Assets.gp_reg[n];
    }
    public static TextureRegion TpartsReg(int no) {
        // Same clamping against PTT_MAX (64), so TpartsReg(64) returns tp_reg[0].
        int n = ((no < 0) || (no >= Assets.PTT_MAX)) ? 0 : no;
        return Assets.tp_reg[n];
    }
    public static TextureRegion CpartsReg(int no) {
        // Clamped against PTC_MAX (62), so any index from 62 up yields cp_reg[0], the first slot
        // of the spade block.
        int n = ((no < 0) || (no >= Assets.PTC_MAX)) ? 0 : no;
        return Assets.cp_reg[n];
    }
    public static TextureRegion MjpartsReg(int no) {
        // Clamped against PTM_MAX (3), so only 0, 1 and 2 reach their own slots.
        int n = ((no < 0) || (no >= Assets.PTM_MAX)) ? 0 : no;
        return Assets.mjp_reg[n];
    }

    // 効果音再生
    public static void playSound(Sound sound) {
        // Plays at volume 0.5 only when Settings.soundEnabled is true; when it is false the call
        // does nothing, even for a sound that load has not yet created.
        if (Settings.soundEnabled)
            sound.play(0.5f);
    }

    // 音楽再生を止める
    public static void pauseMusic() {
    }

    // 音楽再生を再開する
    public static void resumeMusic() {
    }

    // 音楽再生
    public static void playMusic(int prm) {
    }

    // 音楽再生の停止
    public static void stopMusic() {
    }

    // 音楽再生の音量切替　
    public static void chgVolMusic() {
    }
}
