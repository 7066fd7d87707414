/*
 * Holds the whole state of one solitaire game: card slots, free cells, column lengths and base
 * coordinates, goal-area counts and suits, the undo record, drag state, score, time and hint/undo
 * animation counters. The constructor sizes every array from GameScreen constants and fills it
 * with empty markers, so a new object is a blank game. The fields are package-private, so other
 * classes in the package read and change them directly.
 */
package com.eltemex.solitaire;

import lib.eltemex.CPoint;

public class GM_DAT {
	EFC_DAT[] efc;		//空きセル
	GCARD_DAT[] card;	//カード
	int[] fieldn;			//フィールド長
	int[] fieldb;			//フィールド基準座標
	int[] goalc;			//決定エリアカード数
	int[] goalm;			//決定エリア基準マーク

	int[] undo;			//Undo操作
	int[] undof;		//Undo操作
	
	int	mode;
	int	g_tpflg;		//タッチ管理

	int	decknum;		//残りカード数
	int	deckchk;		//テーラ
	int	deckefc;		//テーラ空き確認

	int movno;			//移動カードNo
	int movnum;			//移動枚数
	CPoint	movp;		//移動座標
	CPoint	mvtp;		//移動時タッチ座標
	int	tapc;			//カードWクリック

	boolean gact;
	boolean	undoflg;

	int	time;
	int	score;
	int	pscore;
	int	movec;			//移動ctt: ELO用

	int	gbtn;			//ヒント・Undo
	int	btnwait;		//themeも
	
	int	gmst;

	//保存無し------------------
	boolean	nrecord;

	boolean	endactflg;
	int	endactctt;
	//------------------------

	int	hintpx1, hintpy1,		//自動合わせ用カード座標
			hintpx2, hintpy2;
	int	hintctt;

	int	undono;
	int	undoctt;


	public GM_DAT( int md ){
		int i;

		mode = md;

		g_tpflg = 0;

		efc = new EFC_DAT[GameScreen.EFC_MAX];
		card = new GCARD_DAT[GameScreen.CARD_MAX];
		for( i=0;i<GameScreen.CARD_MAX;i++ ){
			card[i] = new GCARD_DAT();
			// Both num and px start as CARD_NO, which marks the slot as holding no card.
			card[i].num = GameScreen.CARD_NO;
			card[i].px = GameScreen.CARD_NO;
			card[i].py = 0;
			card[i].rev = false;
			card[i].flg = GameScreen.CEFCF_NO;
			card[i].fctt = 0;
		}
		fieldn = new int[GameScreen.FIELD_W];		//フィールド長
		fieldb = new int[GameScreen.FIELD_W];		//フィールド基準座標
		for( i=0;i<GameScreen.FIELD_W;i++ ){
			fieldn[i] = 0;
			fieldb[i] = 0;
		}
		goalc = new int[GameScreen.MARK_MAX];			//決定エリアカード数
		goalm = new int[GameScreen.MARK_MAX];			//決定エリア基準マーク
		for( i=0;i<GameScreen.MARK_MAX;i++ ){
			goalc[i] = 0;
			// MARK_NO marks a goal pile that has no suit assigned yet.
			goalm[i] = GameScreen.MARK_NO;
		}
		for( i=0;i<GameScreen.EFC_MAX;i++ ){
			efc[i] = new EFC_DAT();
			efc[i].flg = 0;
			efc[i].mark = 0;
			efc[i].px = 0;
			efc[i].py = 0;
			efc[i].pctt = 0;
		}
		decknum	= 0;		//残りカード数
		deckchk	= -1;		//テーラ
		deckefc = 0;		//テーラ空き確認
		// -1 means no card is being moved.
		movno	= -1;		//移動カードNo
		movnum	= 0;		//移動枚数
		
		movp = new CPoint();		//移動座標
		mvtp = new CPoint();		//移動時タッチ座標
		tapc = 0;			//カードWクリック
		gact = false;
		undoflg = false;

		time = 0;
		// score and pscore start equal, both at POINT_START.
		score = GameScreen.POINT_START;
		pscore = GameScreen.POINT_START;
		movec = 0;
		gbtn = GameScreen.GBTNB_NO;			//ヒント・Undo
		btnwait = 0;		//themeも
		gmst = GameScreen.GMST_START;

		//保存無し------------------
		nrecord = false;
		endactflg  = false;
		endactctt = 0;		//連続移動
		g_tpflg = 0;		//タッチ管理

		hintpx1 = 0;
		hintpy1 = 0;
		hintpx2 = 0;
		hintpy2 = 0;
		hintctt = 0;

		undo = new int[GameScreen.UNDO_MAX];
		undof = new int[GameScreen.UNDO_MAX];
		undono	= 0;
		undoctt	= 0;
		
		for( i=0;i<GameScreen.UNDO_MAX;i++ ){
			// -1 marks an undo entry as empty; undono and undoctt start at zero.
			undo[i] = -1;
			undof[i] = 0;
		}
	}
}
