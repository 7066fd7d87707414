/*
 * Shows two columns of stored times and scores from Settings with one return button; touching it
 * plays a sound and sets btnb, and the next update pushes the main menu state.
 */
package com.eltemex.solitaire;

import ralvira.framework.Game;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGameState;
import lib.eltemex.RKGraphic;

public class ScoreScreen extends RKGameState {

//---------- コンストラクタ ----------
public ScoreScreen(Game game) {
	super(game,480);
		
	// Set to 9 as a pressed marker; btnPos ignores its argument, so any number maps to the single
	// button.
	btnb = -1;
	
	glGame.ShowAd(true);
}

//---------- ボタン番号 ----------
private int btnb = -1;					//処理したボタン
//----------------------------

//---------- ボタン座標 ----------
private CPoint btnPos(int no)
{
	return new CPoint(160,396);
}

//---------- ボタンタッチ ----------
private boolean btnTouch(int no)
{
	CPoint op = btnPos(no);

	return touchCheck(CRect.center(op.x-68,op.y-20,136,40));
}

//---------- 処理 ----------
@Override
public void updateEx()
{

	if (btnb != -1) {
		gDat.pushState(gDat.GMSTATE_MAINMENU);
		return;
	}

	//終了処理
	if (touchDown() == false) return;			//何もタッチされていない

	if (btnTouch(9) == true)
	{
		btnb = 9;

		//決定音
		Assets.playSound(Assets.GSOUND_OK);
		//ちょっとディレイ
		waitSet(5);
	}
		
}

//---------- 描画処理 ----------
@Override
public void renderEx(GL10 gl)
{
	
	//背景
	RKGraphic.drawTex(gl,Assets.bgtitle,CPoint.center(160,240));

	if (btnb == 9) {
		//押しボタン
		gDat.picParts(Assets.PTS_TITLE_Y,btnPos(9));
	} else {
		//通常ボタン
		gDat.picParts(Assets.PTS_TITLE_N,btnPos(9));
	}

	//画面タイトル
	gDat.picTParts(Assets.PTT_MHSCORE,new CPoint(160,67));
	//メッセージ
	gDat.picTParts(Assets.PTT_SCMSG,new CPoint(160,127));
	
	//スコア一覧を表示
	for (int no=0;no<2;no++)
	{
		for (int tn=0;tn<Settings.SCORE_DAT_MAX;tn++)
		{
			//座標設定
			CPoint op = new CPoint(-160+160+(136*no),148+(20*tn));
			
			// Rank images appear only on the first three rows.
			if (tn < 3) gDat.picTParts(Assets.PTT_SCR1+tn,new CPoint(36+op.x,op.y));
			gDat.picTParts(Assets.PTT_SCBG2,new CPoint(98+op.x,op.y));
			gDat.picTTime(Settings.getTime(no,tn),new CPoint(76+op.x,op.y));
			gDat.picTNum(Settings.getScore(no,tn),new CPoint(128+op.x,op.y));
		}
	}
	
}

}
