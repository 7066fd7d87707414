/*
 * Title menu state. A touch on a button records its index, plays the OK sound and calls
 * waitSet(5). A later update acts on that index by setting the game mode or tutorial flag and
 * pushing the matching state. Rendering draws the background, the title and the buttons, using the
 * highlighted image for the chosen one. It then draws the clear count, play count, clear
 * percentage, best time and best score for both play modes.
 */
package com.eltemex.solitaire;

import ralvira.framework.Game;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGameState;
import lib.eltemex.RKGraphic;

public class MainMenuScreen extends RKGameState{
	private static final int MBTNB_NO		= -1;
	private static final int MBTNB_ONE		= 0;
	private static final int MBTNB_THREE	= 1;
	private static final int MBTNB_HSCORE	= 2;
	private static final int MBTNB_RUCKY	= 3;
	private static final int MBTNB_OPTION	= 4;
	private static final int MBTNB_TUTORIAL	= 5;
	private static final int MBTNB_MAX		= 6;
	
	private int		btnb;

	public MainMenuScreen(Game game) {
		super(game);
		btnb = MBTNB_NO;

		// Makes the banner ad visible while the menu is up.
		glGame.ShowAd(true);

	}

	private CPoint	btnPos( int n ){
		switch(n){
		case MBTNB_ONE:
			return new CPoint(160,142);
		case MBTNB_THREE:
			return new CPoint(160,219);
		case MBTNB_HSCORE:
			return new CPoint(160,299);
		case MBTNB_RUCKY:
			return new CPoint(160,410);
		case MBTNB_OPTION:
			return new CPoint(84,358);
		case MBTNB_TUTORIAL:
			return new CPoint(236,358);
		}
		// Any index without a case falls back to (160,240).
		return new CPoint(160,240);
	}
	private boolean	btnTouch( int n ){
		CPoint p = btnPos(n);
		switch(n){
		case MBTNB_ONE:
		case MBTNB_THREE:
			// The offsets are half of each width and height, e.g. 80 and 26 for the 160x52 mode
			// buttons.
			return touchCheck(CRect.center(p.x-80f, p.y-26f, 160f, 52f));
		case MBTNB_HSCORE:
			return touchCheck(CRect.center(p.x-80f, p.y-20f, 160f, 40f));
		case MBTNB_OPTION:
		case MBTNB_TUTORIAL:
			return touchCheck(CRect.center(p.x-48f, p.y-18f, 96f, 36f));
		case MBTNB_RUCKY:
			return touchCheck(CRect.center(p.x-50f, p.y-24f, 100f, 48f));
		}
		return false;
	}
	
	@Override
	public void updateEx(){
		// A chosen button is acted on before any touch is read, and the return below keeps a new
		// touch from overriding it.
		if( btnb!=MBTNB_NO ){
			if( btnb==MBTNB_ONE ){
				gDat.mode = gDat.GMODE_ONE;
				gDat.pushState(gDat.GMSTATE_GAME);
			}
			if( btnb==MBTNB_THREE ){
				gDat.mode = gDat.GMODE_THREE;
				gDat.pushState(gDat.GMSTATE_GAME);
			}
			if( btnb==MBTNB_HSCORE ){
				gDat.pushState(gDat.GMSTATE_SCORE);
			}
			if( btnb==MBTNB_RUCKY ){
				// The RUCKY choice is simply cleared, so touching it changes no other state.
				btnb = MBTNB_NO;
			}
			if( btnb==MBTNB_OPTION ){
				gDat.tuto = false;
				gDat.pushState(gDat.GMSTATE_OPTION);
			}
			if( btnb==MBTNB_TUTORIAL ){
				gDat.tuto = true;
				gDat.pushState(gDat.GMSTATE_MSG);
			}
			return;
		}

		if( touchDown() ){
			for( int i=0;i<MBTNB_MAX;i++ ){
				// If several boxes contain the touch, the highest index wins, except that no index
				// after RUCKY is taken once RUCKY has matched.
				if( btnb!=MBTNB_RUCKY && btnTouch(i) ){
					btnb = i;
					Assets.playSound(Assets.GSOUND_OK);
					waitSet(5);
				}
			}
		}
	}

	@Override
	public void renderEx(GL10 gl){
		RKGraphic.drawTex(gl,Assets.bgtitle,CPoint.center(160f,240f));
		
		//title
		gDat.picParts(Assets.PTS_TITLE, new CPoint(160f,60f));

		//btn
		int[] btnnum = new int[MBTNB_MAX+1];
		btnnum[MBTNB_ONE]		= (btnb==MBTNB_ONE) ? Assets.PTT_NORMAL_Y : Assets.PTT_NORMAL_N;
		btnnum[MBTNB_THREE]		= (btnb==MBTNB_THREE) ? Assets.PTT_HARD_Y : Assets.PTT_HARD_N;
		btnnum[MBTNB_HSCORE]	= (btnb==MBTNB_HSCORE) ? Assets.PTT_HSCORE_Y : Assets.PTT_HSCORE_N;
		// RUCKY has one image with no highlighted form.
		btnnum[MBTNB_RUCKY]		= Assets.PTT_RUCKY;
		btnnum[MBTNB_OPTION]	= (btnb==MBTNB_OPTION) ? Assets.PTT_OPTION_Y : Assets.PTT_OPTION_N;
		btnnum[MBTNB_TUTORIAL]	= (btnb==MBTNB_TUTORIAL) ? Assets.PTT_TUTO_Y : Assets.PTT_TUTO_N;

		for( int i=0;i<MBTNB_MAX;i++ ){
			gDat.picTParts(btnnum[i],btnPos(i));
		}


		// 各モードの成績表示
		for( int j=0;j<2;j++ ){
			CPoint	bp = btnPos(MBTNB_ONE+j);
			gDat.picTParts(Assets.PTT_SCINFO, new CPoint(160f,bp.y+30f));

			//振り分けようレイアウト
			CPoint	sp = new CPoint(160f,bp.y+43f);
			gDat.picTParts(Assets.PTT_SCBG,new CPoint(sp));

			int	isct;		//対象のTimeScore番地
			// Settings keeps seven slots per mode, so j=1 reads OTHERD_ONE_CLEAR+7 and
			// OTHERD_ONE_PLAY+7.
			isct = Settings.OTHERD_ONE_CLEAR + j*7;
			gDat.picTNum( Settings.getOther(isct), new CPoint(sp.x-98f,sp.y));
			isct = Settings.OTHERD_ONE_PLAY + j*7;
			gDat.picTNum( Settings.getOther(isct), new CPoint(sp.x-54f,sp.y));

			gDat.picTNumP( gDat.clearPerc(j), new CPoint(sp.x-17f,sp.y));
			// Index 0 of each mode's time and score records is the one drawn.
			gDat.picTTime( Settings.getTime(j,0), new CPoint(sp.x+48f,sp.y));
			gDat.picTNum( Settings.getScore(j,0), new CPoint(sp.x+98f,sp.y));
		}
	}

	/**
	 * Empty override: the back key does nothing on this screen.
	 */
	@Override
	public void backpush(){
	}
}
