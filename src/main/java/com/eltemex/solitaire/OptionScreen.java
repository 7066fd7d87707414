/*
 * Runs the options screen. updateEx maps a touch to one of the button regions laid out by btnPos,
 * flips the matching Settings value and records the press in btnb. renderEx draws each button in a
 * selected or unselected image, chosen from those Settings values and btnb. A press takes two
 * passes: the touching pass records btnb, plays a sound and sets a wait, and the next pass that
 * reaches updateEx either clears btnb or pushes a new game state.
 */
package com.eltemex.solitaire;

import ralvira.framework.Game;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGameState;
import lib.eltemex.RKGraphic;

public class OptionScreen extends RKGameState {

	//---------- ボタン番号 ----------
	private final int OBTNB_LEFT = 0;
	/**
	 * Button numbers run consecutively from 0, so they double as indexes into the image array and
	 * loop bound in renderEx.
	 */
	private final int OBTNB_RIGHT = OBTNB_LEFT + 1;
	private final int OBTNB_COFF = OBTNB_RIGHT + 1;
	private final int OBTNB_CON = OBTNB_COFF + 1;
	private final int OBTNB_AOFF = OBTNB_CON + 1;
	private final int OBTNB_AON = OBTNB_AOFF + 1;
	private final int OBTNB_DELETE = OBTNB_AON + 1;
	private final int OBTNB_TITLE = OBTNB_DELETE + 1;
	private final int OBTNB_MAX = OBTNB_TITLE + 1;
	/**
	 * Button accepted on the last touch, or -1 while none is pending; both updateEx and renderEx
	 * read it.
	 */
	private int btnb = -1;				//処理したボタン
	//----------------------------
	
	//---------- コンストラクタ ----------
	public OptionScreen(Game game) {
		super(game);
		
		btnb = -1;
		
		glGame.ShowAd(true);
}

//---------- ボタン座標 ----------
private CPoint btnPos(int no)
{
	CPoint op;

	// Left buttons sit at x 92, right ones at 228 and full-width ones at 160; rows step 66 down
	// from y 140, and title sits 58 below delete. Unknown numbers get an offscreen point.
	switch (no)
	{

		case OBTNB_LEFT:
			op = new CPoint(92,140);
			break;

		case OBTNB_RIGHT:
			op = new CPoint(228,140);
			break;

		case OBTNB_COFF:
			op = new CPoint(92,206);
			break;

		case OBTNB_CON:
			op = new CPoint(228,206);
			break;

		case OBTNB_AOFF:
			op = new CPoint(92,272);
			break;

		case OBTNB_AON:
			op = new CPoint(228,272);
			break;

		case OBTNB_DELETE:
			op = new CPoint(160,338);
			break;

		case OBTNB_TITLE:
			op = new CPoint(160,396);
			break;

		default:
			op = new CPoint(-500,-500);
			break;
	}

	return op;
}

//---------- ボタンタッチ ----------
private boolean btnTouch(int no)
{
	CPoint op = btnPos(no);

	switch (no)
	{

		case OBTNB_LEFT:
		case OBTNB_RIGHT:
		case OBTNB_COFF:
		case OBTNB_CON:
		case OBTNB_AOFF:
		case OBTNB_AON:
			// The six toggles share a 132 by 32 area; delete is wider at 268 and title taller at
			// 40.
			return touchCheck(CRect.center(op.x-66,op.y-16,132,32));

		case OBTNB_DELETE:
			return touchCheck(CRect.center(op.x-134,op.y-16,268,32));

		case OBTNB_TITLE:
			return touchCheck(CRect.center(op.x-68,op.y-20,136,40));

	}

	return false;
}

//---------- 処理 ----------
@Override
public void updateEx()
{
	
	//押しボタンがあるか
	if(btnb != -1) {
		// Reached on an update after the press, once the sound and wait were already issued.
		if (btnb == OBTNB_DELETE) {
			//レベル選択に戻る
			gDat.tuto = false;
			gDat.pushState(gDat.GMSTATE_MSG);
			
		} else if (btnb == OBTNB_TITLE) {
			//タイトルに戻る
			Settings.save();
			// Settings.save is called on this path only.
			gDat.pushState(gDat.GMSTATE_MAINMENU);
			
		} else {
			//ボタンを解除
			btnb = -1;
		}
		//処理終了
		return;
	}

	if (touchDown() == false) return;			//何もタッチされていない
	
	// A toggle is accepted only when it would change the stored value: touching left while
	// OTHERD_OPT_LEFT is already 1 falls through and leaves btnb at -1, so no sound plays. The
	// else-if chain takes at most one button per touch.
	if (btnTouch(OBTNB_LEFT) == true && Settings.getOther(Settings.OTHERD_OPT_LEFT) <= 0)
	{
		btnb = OBTNB_LEFT;
		Settings.setOther(Settings.OTHERD_OPT_LEFT, 1);
	}
	else if (btnTouch(OBTNB_RIGHT) == true && Settings.getOther(Settings.OTHERD_OPT_LEFT) > 0)
	{
		btnb = OBTNB_RIGHT;
		Settings.setOther(Settings.OTHERD_OPT_LEFT, 0);
	}
	else if (btnTouch(OBTNB_COFF) == true && Settings.getOther(Settings.OTHERD_OPT_AUTOC) > 0)
	{
		btnb = OBTNB_COFF;
		Settings.setOther(Settings.OTHERD_OPT_AUTOC, 0);
	}
	else if (btnTouch(OBTNB_CON) == true && Settings.getOther(Settings.OTHERD_OPT_AUTOC) <= 0)
	{
		btnb = OBTNB_CON;
		Settings.setOther(Settings.OTHERD_OPT_AUTOC, 1);
	}
	else if (btnTouch(OBTNB_AOFF) == true && Settings.getOther(Settings.OTHERD_OPT_REV) > 0)
	{
		btnb = OBTNB_AOFF;
		Settings.setOther(Settings.OTHERD_OPT_REV, 0);
	}
	else if (btnTouch(OBTNB_AON) == true && Settings.getOther(Settings.OTHERD_OPT_REV) <= 0)
	{
		btnb = OBTNB_AON;
		Settings.setOther(Settings.OTHERD_OPT_REV, 1);
	}
	else if (btnTouch(OBTNB_DELETE) == true)
	{
		btnb = OBTNB_DELETE;
	}
	else if (btnTouch(OBTNB_TITLE) == true)
	{
		btnb = OBTNB_TITLE;
	}

	//ボタン処理あったか
	if (btnb != -1 )
	{

		// Screen-changing buttons wait 5, toggles only 1.
		if (btnb==OBTNB_TITLE || btnb==OBTNB_DELETE) {
			//タイトル処理音
			Assets.playSound(Assets.GSOUND_OK);
			//ちょっとディレイ
			waitSet(5);
		} else {
			//決定音
			Assets.playSound(Assets.GSOUND_OKN);
			//ちょっとディレイ
			waitSet(1);
		}

	}
		
}

//---------- 描画処理 ----------
@Override
public void renderEx(GL10 gl)
{
	
	//背景
	RKGraphic.drawTex(gl,Assets.bgtitle,CPoint.center(160,240));

	//下タイトル
	if (btnb == OBTNB_TITLE) {
		gDat.picParts(Assets.PTS_TITLE_Y,btnPos(OBTNB_TITLE));	//押しボタン
	} else {
		gDat.picParts(Assets.PTS_TITLE_N,btnPos(OBTNB_TITLE));	//通常ボタン
	}

	//ＤＰ
	int[] bpi = new int[OBTNB_TITLE];
	
	//左右
	if (Settings.getOther(Settings.OTHERD_OPT_LEFT) > 0) {
		// A value above 0 means left is chosen, so left gets the Y image and right the N image;
		// each pair always shows opposite states.
		bpi[OBTNB_LEFT] = Assets.PTT_LEFT_Y;
		bpi[OBTNB_RIGHT] = Assets.PTT_RIGHT_N;
	} else {
		bpi[OBTNB_LEFT] = Assets.PTT_LEFT_N;
		bpi[OBTNB_RIGHT] = Assets.PTT_RIGHT_Y;
	}

	if (Settings.getOther(Settings.OTHERD_OPT_AUTOC) > 0) {
		bpi[OBTNB_COFF] = Assets.PTT_OFF_N;
		bpi[OBTNB_CON] = Assets.PTT_ON_Y;
	} else {
		bpi[OBTNB_COFF] = Assets.PTT_OFF_Y;
		bpi[OBTNB_CON] = Assets.PTT_ON_N;
	}

	//戻す
	if (Settings.getOther(Settings.OTHERD_OPT_REV) > 0) {
		bpi[OBTNB_AOFF] = Assets.PTT_OFF_N;
		bpi[OBTNB_AON] = Assets.PTT_ON_Y;
	} else {
		bpi[OBTNB_AOFF] = Assets.PTT_OFF_Y;
		bpi[OBTNB_AON] = Assets.PTT_ON_N;
	}

	//最初から
	if (btnb == OBTNB_DELETE) {
		bpi[OBTNB_DELETE] = Assets.PTT_DELETE_Y;
	} else {
		bpi[OBTNB_DELETE] = Assets.PTT_DELETE_N;
	}
	
	//文字描画
	for (int no=0;no<OBTNB_TITLE;no++)
	{
		gDat.picTParts(bpi[no],btnPos(no));
	}
	
	for (int no=0;no<4;no++) {
		// Captions sit 28 pixels above each row: no 0 gives y 112 over row 140, no 3 gives y 310
		// over delete at 338.
		gDat.picTParts(Assets.PTT_OPTMSG1+no,new CPoint(160,112+(no*66)));
	}
	
	//画面タイトル
	gDat.picTParts(Assets.PTT_MOPTION,new CPoint(160,67));
	
}

}
