/*
 * Runs one round of a seven-column solitaire game with a 24-card deck, four goal piles and a
 * one-card or three-card draw mode, advanced and drawn frame by frame. updateEx first moves the
 * play timer and calls efcLoop; while efcLoop reports running effects it only tracks touches, and
 * otherwise it dispatches on gm.gmst: START deals with gmStart, MOVE reads touches in gmMove, NEXT
 * closes the undo group, refreshes the hint and checks for a win, and ENDWAIT, CLEAR, GOVER and
 * PAUSE drive the end and menu screens. Each card keeps a (px, py) pair: py of 0 or more is a row
 * in column px, CCHKY_DECK marks deck slot px, and other negative py values name a goal pile, with
 * px as the height in it. Moves are pushed as packed integers on gm.undo and grouped by gm.undono,
 * so undoBack can reverse a whole move, and renderEx draws everything from the same gm fields.
 */
package com.eltemex.solitaire;

import ralvira.framework.Game;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGameState;
import lib.eltemex.RKGraphic;
import lib.eltemex.RKLib;

/**
 * The helpers touchCheck, touchDown, touchOn, tpget and waitSet, and the fields gDat and glGame,
 * are not declared here, so they come from RKGameState.
 */
public class GameScreen extends RKGameState{
	/**
	 * Holds all board state: the card array, column counts fieldn and fieldb, goal counts and
	 * marks, the deck cursor, the undo stack, effect counters, the status and the pending button.
	 */
	GM_DAT gm;

	/**
	 * Counts one play in Settings, plus a per-mode play for the one-card and three-card modes,
	 * then builds the board data for gDat.mode; the cards are dealt later by gmStart when updateEx
	 * handles GMST_START.
	 */
	public GameScreen(Game game) {
		super(game, 320);
		glGame.ShowAd(true);
		Settings.addOther(Settings.OTHERD_PLAY, 1);
		if( gDat.mode == gDat.GMODE_ONE ){
			Settings.addOther(Settings.OTHERD_ONE_PLAY, 1);
		} else if( gDat.mode == gDat.GMODE_THREE ){
			Settings.addOther(Settings.OTHERD_THREE_PLAY, 1);
		}

		// gm is created after the counters, so a play is counted even before any card is dealt.
		gm = new GM_DAT( gDat.mode );
	}

	//#=============================================================================#
	// GAMESCREEN CONST AREA
	//#=============================================================================#
	// game status
	public static final int GMST_START  =0;
	public static final int GMST_NEXT   =1;
	public static final int GMST_MOVE   =2;
	public static final int GMST_GOALAUTO   =3;
	public static final int GMST_CLEAR  =4;
	public static final int GMST_GOVER  =5;
	public static final int GMST_PAUSE   =6;
	
	/**
	 * ENDWAIT lasts one frame: it saves the score and hands over to CLEAR.
	 */
	public static final int GMST_ENDWAIT  =9;

	// undo flg
	public static final int UNDO_F_NO        =0;
	/**
	 * undoBack reads these flags: FF returns cards from column nx to column px, FG returns the top
	 * of goal nx to column px, DF and DG put a card back into deck slot num, GF returns a column
	 * card to goal px, DECKCHK steps the deck cursor back, DECKEND restores an emptied deck and
	 * REVERSE turns a card face down again.
	 */
	public static final int UNDO_F_MOVE_FF   =1;
	public static final int UNDO_F_MOVE_FG   =2;
	public static final int UNDO_F_MOVE_DF   =3;
	public static final int UNDO_F_MOVE_DG   =4;
	public static final int UNDO_F_MOVE_GF   =5;
	public static final int UNDO_F_DECKCHK   =6;
	public static final int UNDO_F_DECKEND   =7;
	public static final int UNDO_F_REVERSE   =8;

	// score
	public static final int POINT_HINTACT    =  -1;
	/**
	 * Points go through addScore, which clamps the score to 0..999; undoing a move subtracts the
	 * points that move earned and then adds this penalty.
	 */
	public static final int POINT_UNDOACT    =  -2;
	public static final int POINT_DECKUSE    =   5;
	public static final int POINT_CARDREV    =   4;
	public static final int POINT_DECKEND    = -10;
	public static final int POINT_GOALUSE    = -13;

	public static final int POINT_START      = 110;
	public static final int POINT_GOALPUSH   =  13;

	// touchOn flg
	public static final int GTPFLG_CTT = 4;
	// goal mark
	public static final int MARK_NO  = -1;
	/**
	 * A card number is mark*CNUM_MAX+rank, so num 27 gives mark 27/13 = 2 and rank 27%13 = 1, the
	 * second rank; the field rule compares mark/2, pairing marks 0 with 1 and 2 with 3.
	 */
	public static final int MARK_S   = 0;
	public static final int MARK_C   = 1;
	public static final int MARK_H   = 2;
	public static final int MARK_D   = 3;
	public static final int MARK_MAX = 4;
	// goal number
	public static final int CNUM_NO  = -1;
	/**
	 * Rank indexes 0..12; a goal pile's count gm.goalc equals the rank index the pile needs next,
	 * which is how hintSet and actAutoGoal match cards to piles.
	 */
	public static final int CNUM_A   = 0;
	public static final int CNUM_2   = 1;
	public static final int CNUM_3   = 2;
	public static final int CNUM_4   = 3;
	public static final int CNUM_5   = 4;
	public static final int CNUM_6   = 5;
	public static final int CNUM_7   = 6;
	public static final int CNUM_8   = 7;
	public static final int CNUM_9   = 8;
	public static final int CNUM_10  = 9;
	public static final int CNUM_J   = 10;
	public static final int CNUM_Q   = 11;
	public static final int CNUM_K   = 12;
	public static final int CNUM_MAX = 13;
	// card effects
	public static final int CEFC_GOAL= 10;
	/**
	 * Values for card.flg; CEFCF_GOAL+k means the card is flying to goal k, so the range
	 * CEFCF_GOAL..CEFCF_GOAL_MAX-1 covers the four piles.
	 */
	public static final int CEFCF_NO    = 0;
	public static final int CEFCF_MOVE  = 1;
	public static final int CEFCF_HINT  = 2;
	public static final int CEFCF_NEW   = 3;
	public static final int CEFCF_REV   = 4;
	public static final int CEFCF_DECKOUT   = 5;
	public static final int CEFCF_DECKIN= 6;
	public static final int CEFCF_GOAL  = 7;
	public static final int CEFCF_GOAL_MAX =CEFCF_GOAL+MARK_MAX;
	/**
	 * A card effect ends when its counter fctt, counting up from its start value, reaches 3; a
	 * negative start value delays the effect by that many frames.
	 */
	public static final int CEFC_CTT = 3;
	/**
	 * py value that marks a card as lying in deck slot px; goal py values run only from -1 to -4,
	 * so they cannot clash with it.
	 */
	public static final int CCHKY_DECK   = -9;
	/**
	 * Both helpers compute -n-1, which is its own inverse: goal 0 maps to py -1 and goal 3 to py
	 * -4, and py -4 maps back to goal 3.
	 */
	private int CCHKN_GOAL(int n) { return (-n-1); }
	private int CCHKY_GOAL(int n){ return (-1-n); }
	// game button
	public static final int GBTNB_NO      = 0;
	public static final int GBTNB_MENU    = 1;
	public static final int GBTNB_HINT    = 2;
	public static final int GBTNB_UNDO    = 3;
	public static final int GBTNB_DECK    = 4;
	public static final int GBTNB_DECKC   = 5;
	public static final int GBTNB_DECKZ0  = 6;
	public static final int GBTNB_DECKZ1  = 7;
	public static final int GBTNB_DECKZ2  = 8;
	public static final int GBTNB_GOAL1   = 9;
	public static final int GBTNB_GOAL2   = 10;
	public static final int GBTNB_GOAL3   = 11;
	public static final int GBTNB_GOAL4   = 12;
	public static final int GBTNB_CONTINUE= 13;
	public static final int GBTNB_NEW     = 14;
	public static final int GBTNB_TITLE   = 15;
	public static final int GBTNB_SE      = 16;
	public static final int GBTNB_RTITLE  = 17;
	public static final int GBTNB_RNEW    = 18;
	//
	public static final int CLEAR_EFECT   = 32;
	public static final int GOVER_EFECT   = 10;
	public static final int ENDACT_EFCBTN = 8;
	/**
	 * A release within this many frames of picking up a bottom card, without moving more than 6
	 * pixels, counts as a tap that sends the card to a goal.
	 */
	public static final int GOAL_TAPC     = 8;
	//
	public static final int FIELD_W      =  7;
	public static final int FIELD_PY     =112;
	/**
	 * Vertical step between face-up cards in a column before cardPos squeezes them, and between
	 * cards in a dragged stack.
	 */
	public static final int CARDSZ_Y     = 18; // Y WAKU
	public static final int CARDSZ_W     = 44;
	public static final int CARDSZ_H     = 64;
	public static final int CARD_MAX     = 52;
	public static final int CARD_NO      = -1;
	/**
	 * Undo entries kept; undoRepush drops the oldest entry once this many are stored.
	 */
	public static final int UNDO_MAX     = 512;
	public static final int EFC_MAX      = 52;

	public static final int DECK_MAX     = 24;



	//#=============================================================================#
	// gamescreen define
	//#=============================================================================#
	private boolean modeOne(){
		return( gDat.mode == gDat.GMODE_ONE );
	}
	/**
	 * When this option is on, actRev flips a column's last face-down card as soon as it is
	 * uncovered; when off, the player taps it and hintSet suggests it.
	 */
	private boolean optRev(){
		return( Settings.getOther(Settings.OTHERD_OPT_REV) > 0 );
	}
	private boolean optAutoc(){
		return( Settings.getOther(Settings.OTHERD_OPT_AUTOC) > 0 );
	}
	/**
	 * Mirrors the layout: with this option the deck sits on the left and the goals on the right.
	 */
	private boolean optLeft(){
		return( Settings.getOther(Settings.OTHERD_OPT_LEFT) > 0 );
	}
	/**
	 * Returns the screen centre of a button, deck slot or goal pile for the current side; GBTNB_NO
	 * and unknown ids give (-100,-100), off the screen.
	 */
	private CPoint btnPos(int no){
		CPoint pos;

		switch( no ){
		case GBTNB_MENU:
			pos = optLeft()?( new CPoint(134,13) ):( new CPoint(38,13) );
			break;
		case GBTNB_HINT:
			pos = optLeft()?( new CPoint(208,13) ):( new CPoint(112,13) );
			break;
		case GBTNB_UNDO:
			pos = optLeft()?( new CPoint(282,13) ):( new CPoint(186,13) );
			break;
		case GBTNB_DECK:
			pos = optLeft()?( new CPoint(28,72) ):( new CPoint(292,72) );
			break;
		case GBTNB_DECKC:
			pos = optLeft()?( new CPoint(72,72) ):( new CPoint(248,72) );
			break;
		case GBTNB_DECKZ0:
			pos = optLeft()?( new CPoint(72,60) ):( new CPoint(232,60) );
			break;
		case GBTNB_DECKZ1:
			pos = optLeft()?( new CPoint(80,72) ):( new CPoint(240,72) );
			break;
		case GBTNB_DECKZ2:
			pos = optLeft()?( new CPoint(88,84) ):( new CPoint(248,84) );
			break;
		case GBTNB_GOAL1:
			pos = optLeft()?( new CPoint(160,72) ):( new CPoint(28,72) );
			break;
		case GBTNB_GOAL2:
			pos = optLeft()?( new CPoint(204,72) ):( new CPoint(72,72) );
			break;
		case GBTNB_GOAL3:
			pos = optLeft()?( new CPoint(248,72) ):( new CPoint(116,72) );
			break;
		case GBTNB_GOAL4:
			pos = optLeft()?( new CPoint(292,72) ):( new CPoint(160,72) );
			break;
		case GBTNB_CONTINUE:
			pos = new CPoint(160,166);
			break;
		case GBTNB_NEW:
			pos = new CPoint(160,214);
			break;
		case GBTNB_TITLE:
			pos = new CPoint(160,258);
			break;
		case GBTNB_SE:
			pos = new CPoint(160,378);
			break;
		case GBTNB_RTITLE:
			pos = new CPoint(232,332);
			break;
		case GBTNB_RNEW:
			pos = new CPoint(88,332);
			break;
		case GBTNB_NO:
		default:
			pos = new CPoint(-100,-100);
			break;
		}

		return( pos );
	}
	/**
	 * The hit area around btnPos is 72x28 for the top buttons, one card size for deck and goal
	 * spots and 136x40 for menu and result buttons; GBTNB_NO and unknown ids never hit.
	 */
	private boolean btnTouch(int no){
		CPoint pos = btnPos(no);
		switch( no ){
		case GBTNB_MENU:
		case GBTNB_HINT:
		case GBTNB_UNDO:
	 	   return( touchCheck(CRect.center(pos.x-36,pos.y-14,72,28)) );
		case GBTNB_DECK:
		case GBTNB_DECKC:
		case GBTNB_DECKZ0:
		case GBTNB_DECKZ1:
		case GBTNB_DECKZ2:
		case GBTNB_GOAL1:
		case GBTNB_GOAL2:
		case GBTNB_GOAL3:
		case GBTNB_GOAL4:
	 	   return( touchCheck(CRect.center(pos.x-22,pos.y-32,CARDSZ_W,CARDSZ_H)) );
		case GBTNB_CONTINUE:
		case GBTNB_NEW:
		case GBTNB_TITLE:
		case GBTNB_SE:
		case GBTNB_RTITLE:
		case GBTNB_RNEW:
	 	   return( touchCheck(CRect.center(pos.x-68,pos.y-20,136,40)) );
		case GBTNB_NO:
		default:
			return( false );
		}
	}

	/**
	 * Clamps to 0..999, so 995 plus POINT_GOALPUSH gives 999 and 5 plus POINT_DECKEND gives 0.
	 */
	private void addScore( int a ){
		gm.score += a;
		if( gm.score < 0 ){
			gm.score = 0;
		}
		if( gm.score >= 999 ){
			gm.score = 999;
		}
	}

	// undo entry: num*1000000 + nx*100000 + px*10000 + flag*1000 + undo no
	private void undoRepush(){
		// Runs before each push and only when the stack is full: every entry shifts down by one,
		// dropping the oldest. If the two oldest entries belong to different groups, the oldest
		// group is gone completely, so one is subtracted from every remaining packed entry, which
		// lowers its group number in the last three digits, and from gm.undono. The undof bitmasks
		// shift in step with the entries.
		int bx, i;

		if( gm.undoctt < UNDO_MAX ){
			return;
		}
		if( gm.undo[0]%1000 != gm.undo[1]%1000 ){
			bx = 1;
		} else {
			bx = 0;
		}
		for( i=0;i<UNDO_MAX-1;i++ ){
			gm.undo[i] = gm.undo[i+1];
			gm.undof[i] = gm.undof[i+1];
			if( bx > 0 ){
				gm.undo[i]--;
			}
		}
		if( bx > 0 ){
			gm.undono--;
		}
		gm.undoctt--;
	}
	/**
	 * Packing example: 3 cards moved from column 2 to column 5 in group 14 give
	 * 3*1000000+5*100000+2*10000+1*1000+14 = 3521014, which undoBack splits back into num 3, nx 5,
	 * px 2, flag 1, group 14.
	 */
	private void undoPushMoveFF(int px, int nx, int num){
		undoRepush();
		gm.undo[gm.undoctt] = num*1000000+nx*100000+px*10000+UNDO_F_MOVE_FF*1000+gm.undono;
		gm.undoctt++;
	}
	private void undoPushMoveFG(int px, int nx){
		undoRepush();
		gm.undo[gm.undoctt] = nx*100000+px*10000+UNDO_F_MOVE_FG*1000+gm.undono;
		gm.undoctt++;
	}
	/**
	 * The deck slot is stored in the num field so undoBack can put the card back into that slot.
	 */
	private void undoPushMoveDF(int num, int nx){
		undoRepush();
		gm.undo[gm.undoctt] = num*1000000+nx*100000+UNDO_F_MOVE_DF*1000+gm.undono;
		gm.undoctt++;
	}
	private void undoPushMoveDG(int num, int nx){
		undoRepush();
		gm.undo[gm.undoctt] = num*1000000+nx*100000+UNDO_F_MOVE_DG*1000+gm.undono;
		gm.undoctt++;
	}
	/**
	 * px here is the goal index the card came from, nx the column it went to.
	 */
	private void undoPushMoveGF(int px, int nx){
		undoRepush();
		gm.undo[gm.undoctt] = nx*100000+px*10000+UNDO_F_MOVE_GF*1000+gm.undono;
		gm.undoctt++;
	}
	/**
	 * In three-card mode undof records which deck slots below num still hold a card, one bit per
	 * slot, so undoBack can undo the compaction that actDeckEnd does when the deck wraps; 24 slots
	 * fit in an int.
	 */
	private void undoPushDeckchk(int num){
		int i;
		undoRepush();
		gm.undo[gm.undoctt] = num*1000000+UNDO_F_DECKCHK*1000+gm.undono;
		if( modeOne() == false ){
			gm.undof[gm.undoctt] = 0;
			for( i=0;i<num;i++ ){
				if( cardCNo(i, CCHKY_DECK) != CARD_NO ){
					gm.undof[gm.undoctt] += (1<<i);
				}
			}
		}
		gm.undoctt++;
	}
	/**
	 * Stores the deck size in num and the cursor split into tens and ones, so a cursor of 21 is
	 * stored as nx 2 and px 1 and restored as 2*10+1.
	 */
	private void undoDeckEnd(int num, int chk){
		undoRepush();
		gm.undo[gm.undoctt] = num*1000000+(chk/10)*100000+(chk%10)*10000+UNDO_F_DECKEND*1000+gm.undono;
		gm.undoctt++;
	}
	private void undoPushReverse(int px){
		undoRepush();
		gm.undo[gm.undoctt] = px*10000+UNDO_F_REVERSE*1000+gm.undono;
		gm.undoctt++;
	}
	/**
	 * Closes the current group: every entry pushed before this call shares one undono and is
	 * undone together.
	 */
	private void undoPushEnd(){
		gm.undono++;
	}
	/**
	 * Pops entries from the top while their group equals undono-1, reversing each; the first entry
	 * of an older group is left on the stack by restoring undoctt. Reversal order matters: a move
	 * that uncovered a card pushed its move entry and then REVERSE, so the card is turned face
	 * down before the cards are carried back.
	 */
	private void undoBack(){
		int no;
		int ano, flg, px, nx, num, deckarr;
		int i,j;
		int cno;

		no = gm.undono-1;
		for( ;gm.undoctt>0; ){
			gm.undoctt--;
			deckarr = gm.undof[gm.undoctt];
			ano = gm.undo[gm.undoctt]%1000;
			flg = (gm.undo[gm.undoctt]/1000)%10;
			px  = (gm.undo[gm.undoctt]/10000)%10;
			nx  = (gm.undo[gm.undoctt]/100000)%10;
			num = (gm.undo[gm.undoctt]/1000000)%100;
			if( ano != no ){
				gm.undoctt++;
				break;
			}
			if( flg == UNDO_F_MOVE_FF ){
				// The num cards on top of column nx return to column px in the same order,
				// starting at the row just past px's current top.
				for( i=0;i<num;i++ ){
					cno = cardCNo(nx, gm.fieldn[nx]-num+i);
					gm.card[cno].px = px;
					gm.card[cno].py = gm.fieldn[px]+i;
				}
				gm.fieldn[nx] -= num;
				gm.fieldn[px] += num;
			} else if( flg == UNDO_F_MOVE_FG ){
				// Takes the top card of goal nx back to column px and clears the pile's mark when
				// it becomes empty.
				cno = cardCNo(gm.goalc[nx]-1, CCHKY_GOAL(nx));
				gm.card[cno].px = px;
				gm.card[cno].py = gm.fieldn[px];
				gm.goalc[nx]--;
				if( gm.goalc[nx] <= 0 ){
					gm.goalm[nx] = MARK_NO;
				}
				gm.fieldn[px]++;
				addScore( -POINT_GOALPUSH );
			} else if( flg == UNDO_F_MOVE_DF ){
				// In one-card mode actDeckUse closed the gap in the deck, so the later slots shift
				// up one to reopen slot num and the cursor and count grow back; in three-card mode
				// the slot was left empty and is simply refilled.
				if( modeOne() ){
					for( i=gm.decknum-1;i>=num;i-- ){
						gm.card[cardCNo(i, CCHKY_DECK)].px++;
					}
					gm.deckchk++;
					gm.decknum++;
				}
				cno = cardCNo(nx, gm.fieldn[nx]-1);
				gm.card[cno].px = num;
				gm.card[cno].py = CCHKY_DECK;
				gm.fieldn[nx]--;
				addScore( -POINT_DECKUSE );
			} else if( flg == UNDO_F_MOVE_DG ){
				if( modeOne() ){
					for( i=gm.decknum-1;i>=num;i-- ){
						gm.card[cardCNo(i, CCHKY_DECK)].px++;
					}
					gm.deckchk++;
					gm.decknum++;
				}
				cno = cardCNo(gm.goalc[nx]-1, CCHKY_GOAL(nx));
				gm.card[cno].px = num;
				gm.card[cno].py = CCHKY_DECK;
				gm.goalc[nx]--;
				if( gm.goalc[nx] <= 0 ){
					gm.goalm[nx] = MARK_NO;
				}
				addScore( -POINT_DECKUSE );
				addScore( -POINT_GOALPUSH );
			} else if( flg == UNDO_F_MOVE_GF ){
				// The card on top of column nx goes back onto goal px at its next height, and the
				// pile takes that card's mark.
				cno = cardCNo(nx, gm.fieldn[nx]-1);
				gm.card[cno].px = gm.goalc[px];
				gm.card[cno].py = CCHKY_GOAL(px);
				gm.goalc[px]++;
				gm.goalm[px] = markGet(gm.card[cno].num);
				gm.fieldn[nx]--;
			} else if( flg == UNDO_F_DECKCHK ){
				// In one-card mode a cursor below -1 means the step being undone was the wrap to
				// the start, so it goes to the last card.
				if( modeOne() ){
					gm.deckchk--;
					if( gm.deckchk < -1 ){
						gm.deckchk = gm.decknum-1;
					}
				} else {
					// In three-card mode the cursor steps back a triple, or from 0 to -1 for the
					// first draw.
					if( gm.deckchk > 0 ){
						gm.deckchk -= 3;
					} else {
						gm.deckchk--;
					}
					// Below -1 means the undone draw was the wrap, after which actDeckEnd had
					// removed empty slots. For each slot marked in the bitmask, highest first, the
					// nearest card at or below it moves up to it: with bits 0 and 2 set and cards
					// compacted into slots 0 and 1, slot 2 takes the card from slot 1 and slot 0
					// keeps its card.
					if( gm.deckchk < -1 ){
						for( i=num-1;i>=0;i-- ){
							if( (deckarr&(1<<i)) > 0 ){
								for( j=i;j>=0;j-- ){
									cno = cardCNo(j, CCHKY_DECK);
									if( cno == CARD_NO ){
										continue;
									}
									gm.card[cno].px = i;
									break;
								}
							}
						}
						// The cursor returns to the start of the last triple, e.g. 24 cards give
						// (24-1)/3*3 = 21.
						gm.decknum = num;
						gm.deckchk = (gm.decknum-1)/3*3;
					}
				}
			} else if( flg == UNDO_F_DECKEND ){
				// Restores a deck that actDeckUse had emptied, with the cursor packed by
				// undoDeckEnd.
				gm.decknum = num;
				gm.deckchk = nx*10+px;
			} else if( flg == UNDO_F_REVERSE ){
				// Turns the column's top card face down again, so the face-down count grows by one
				// and the reveal points are taken back.
				cno = cardCNo(px, gm.fieldn[px]-1);
				gm.card[cno].rev = true;
				gm.fieldb[px]++;
				addScore( -POINT_CARDREV );
			}
		}
		addScore( POINT_UNDOACT );
		gm.undono--;
	}

	/**
	 * Splits a card number: rank is num%13 and mark is num/13, so num 40 is rank 1 of mark 3.
	 */
	private int cnumGet(int num){
		return( num%CNUM_MAX );
	}
	private int markGet(int num){
		return( num/CNUM_MAX );
	}

	// CARD
	private void cardInit(int cno){
		gm.card[cno].num = CARD_NO;
		gm.card[cno].px  = CARD_NO;
		gm.card[cno].py  = CARD_NO;
		gm.card[cno].rev = false;
		gm.card[cno].flg = CEFCF_NO;
	}

	/**
	 * Screen centre for a card position. Deck cards use the single deck spot, or in three-card
	 * mode one of three fanned spots chosen by px%3; goal cards use their pile's spot. Face-down
	 * rows in a column are 8 pixels apart, and face-up rows start 18 apart and shrink by 2 until
	 * the last card's offset drops below 256.
	 */
	private CPoint cardPos(int px, int py){
		int i, n;
		float its, y;

		if( py == CCHKY_DECK ){
			if( modeOne() ){
				return( btnPos(GBTNB_DECKC) );
			} else {
				return( btnPos(GBTNB_DECKZ0+px%3) );
			}
		} else if( py < 0 ){
			return( btnPos(GBTNB_GOAL1+CCHKN_GOAL(py)) );
		}

		// i counts the face-down cards and n the face-up ones; y is the offset of the card, or of
		// the first face-up card when py is face up.
		i = gm.fieldb[px];
		n = gm.fieldn[px] - gm.fieldb[px];
		y = (i>py)?(py*8):(i*8);
		if( i <= py ){
			// face-up spacing shrinks until the column fits
			for( its=1.0f*CARDSZ_Y;its>=4.0f;its-=2.0f ){
				// Example: 6 face-down and 14 face-up cards give y 48; a step of 18 gives 282 and
				// 16 gives 256, so 14 is used and 230 fits. If even 4 does not fit the loop exits
				// with the step at 2.
				if( (n-1)*its+y < 256.0f ){
					break;
				}
			}
			y += (py-i)*its;
		}

		// Columns are 44 pixels apart starting at x 28, so column 3 is at x 160, the same x as the
		// first goal in the mirrored layout.
		return( new CPoint(px*CARDSZ_W+28, y+152.0f) );
	}
	/**
	 * Converts a centre x to a column, clamped to 0..6; for goals in the mirrored layout 3 is
	 * subtracted, because goal 0 sits at column 3's x there, so x 204 gives column 4 and goal 1.
	 */
	private int cardPx(float x, int py){
		int px;
		px = (int)x/CARDSZ_W;
		if( px < 0 )
			px = 0;
		if( px >= FIELD_W )
			px = FIELD_W-1;
		if( optLeft() && py < 0 ){
			px -= 3;
		}
		return( px );
	}
	/**
	 * Linear search over all 52 cards; returns CARD_NO when no card is at (px, py), and many
	 * callers index gm.card with the result directly, so they must only ask for occupied
	 * positions.
	 */
	private int cardCNo(int px, int py){
		int i;
		for( i=0;i<CARD_MAX;i++ ){
			if( gm.card[i].num != CARD_NO ){
				if( gm.card[i].px == px ){
					if( gm.card[i].py == py ){
						return( i );
					}
				}
			}
		}
		return( CARD_NO );
	}

	/**
	 * Goal rule: numu goes on top of numd if both share a mark and numu is exactly one number
	 * higher; within one mark that is one rank up, and an ace is never accepted on top.
	 */
	private boolean cardChkUD(int numu, int numd){
		if( numu == CARD_NO ){
			return( false );
		} else if( numd == CARD_NO ){
			return( false );
		}
		if( markGet(numu) != markGet(numd) ){
			return( false );
		} else if( cnumGet(numu) == CNUM_A ){
			return( false );
		} else if( numu-1 == numd ){
			return( true );
		}
		return( false );
	}
	/**
	 * Column rule: the new card numd must have a mark from the other pair (mark/2 differs) and a
	 * rank one lower than numu; an ace on a column takes nothing.
	 */
	private boolean cardChkUD_NM(int numu, int numd){
		if( numu == CARD_NO ){
			return( false );
		} else if( numd == CARD_NO ){
			return( false );
		}
		if( (markGet(numu)/2) == (markGet(numd)/2) ){
			return( false );
		} else if( cnumGet(numu) == CNUM_A ){
			return( false );
		} else if( cnumGet(numu)-1 == cnumGet(numd) ){
			return( true );
		}
		return( false );
	}
	/**
	 * A card already in column px counts as fitting, so hitCardChk can choose the card's own
	 * column, which gmMove then treats as no move. An empty column takes only a king; otherwise
	 * the column's top card is checked with cardChkUD_NM.
	 */
	private boolean cardChkSet(int cno, int px){

		if( gm.card[cno].px == px ){
			if( gm.card[cno].py >= 0 ){
				return( true );
			}
		}
		if( gm.fieldn[px] == 0 ){
			if( cnumGet(gm.card[cno].num) == CNUM_K ){
				return( true );
			} else {
				return( false );
			}
		} else {
			return( cardChkUD_NM(gm.card[cardCNo(px,gm.fieldn[px]-1)].num,gm.card[cno].num) );
		}
	}

	/**
	 * Tries column nx and its neighbour on the side the dragged centre lies toward, skipping
	 * columns outside 0..6 or where cardChkSet fails. Each candidate gets a drop area over its
	 * face-up cards, and among those overlapping the dragged card the one with more face-up cards
	 * wins; the moved cards are not counted for their own column. Returns the column, or -1 when
	 * none is hit.
	 */
	private int hitCardChk(int cno, int nx, CPoint pos, int num){
		int[] dx = {0, 0};
		int i, sz;
		int hitpx, hitsz, nx_top;
		CPoint pos1, pos2;
		CRect rect, rect1;

		hitpx = -1;
		hitsz = -9;
		if( cardPos(nx, 0).x<pos.x ){
			dx[1] = 1;
		} else {
			dx[1] = -1;
		}
		for( i=0;i<2;i++ ){
			if( nx+dx[i] < 0 || nx+dx[i] >= FIELD_W ){
				continue;
			}
			if( cardChkSet(cno,nx+dx[i]) == false ){
				continue;
			}
			// This simplifies to gm.fieldb, the row of the first face-up card.
			nx_top = gm.fieldn[nx+dx[i]]-(gm.fieldn[nx+dx[i]]-gm.fieldb[nx+dx[i]]);
			// A column with no face-down cards gets an area six card heights tall from its first
			// row, so empty columns remain easy targets.
			if( nx_top <= 0 ){
				pos1 = cardPos(nx+dx[i],0);
				rect = new CRect( pos1.x-CARDSZ_W/2,
						(pos1.y-CARDSZ_H/2),
						CARDSZ_W,CARDSZ_H*6 );
			} else {
				pos1 = cardPos(nx+dx[i],nx_top);
				pos2 = cardPos(nx+dx[i],gm.fieldn[nx+dx[i]]-1);
				// The area spans the face-up cards plus two card heights above and below.
				rect = new CRect(pos1.x-CARDSZ_W/2,
						(pos1.y-CARDSZ_H/2)-CARDSZ_H*2,
						CARDSZ_W,
						(pos2.y-pos1.y)+CARDSZ_H+CARDSZ_H*2*2);
			}
			rect1 = new CRect(
					 pos.x-CARDSZ_W/2,
					 pos.y-CARDSZ_H/2,
					 CARDSZ_W,CARDSZ_H);
			if( RKLib.BoxHitChk(rect, rect1) == false ){
				continue;
			}
			sz = gm.fieldn[nx+dx[i]]-nx_top;
			if( nx+dx[i] == gm.card[cno].px ){
				if( gm.card[cno].py >= 0 ){
					sz -= num;
				}
			}
			// Strictly greater, so on a tie the column nx, checked first, is kept.
			if( hitsz < sz ){
				hitsz = sz;
				hitpx = nx+dx[i];
			}
		}

		return( hitpx );
	}

	// GOAL
	private boolean goalChkSet(int cno, int px){
		int gno;
		if( px >= MARK_MAX || px < 0 ){
			return( false );
		}
		if( gm.card[cno].py >= 0 || gm.card[cno].py == CCHKY_DECK ){
			;
		} else {
			return( false );
		}
		if( gm.goalc[px] <= 0 ){
			if( cnumGet(gm.card[cno].num) == CNUM_A ){
				return( true );
			} else {
				return( false );
			}
		} else {
			gno = cardCNo(gm.goalc[px]-1,CCHKY_GOAL(px));
			return( cardChkUD(gm.card[cno].num,gm.card[gno].num) );
		}
	}

	/**
	 * Checks goal nx and its neighbour toward the dragged centre and returns the first that
	 * accepts the card and overlaps it, or -1; out-of-range nx gives -1 at once.
	 */
	private int hitGoalChk(int cno, int nx, CPoint pos){
		int[] dx = {0, 0};
		int i;
		CPoint pos1;
		CRect rect, rect1;

		if( nx < 0 || nx >= MARK_MAX ){
			return( -1 );
		}

		if( btnPos(GBTNB_GOAL1+nx).x<pos.x ){
			dx[1] = 1;
		} else {
			dx[1] = -1;
		}

		for( i=0;i<2;i++ ){
			if( nx+dx[i] < 0 || nx+dx[i] >= MARK_MAX ){
				continue;
			}
			if( goalChkSet(cno,nx+dx[i]) == false ){
				continue;
			}
			pos1 = btnPos(GBTNB_GOAL1+nx+dx[i]);
			rect = new CRect(
					 pos1.x-CARDSZ_W/2,
					 pos1.y-CARDSZ_H/2,
					 CARDSZ_W,CARDSZ_H);
			rect1 = new CRect(
					 pos.x-CARDSZ_W/2,
					 pos.y-CARDSZ_H/2,
					 CARDSZ_W,CARDSZ_H);
			if( RKLib.BoxHitChk(rect, rect1) == false ){
				continue;
			}
			return( nx+dx[i] );
		}

		return( -1 );
	}

	/**
	 * True only when all four piles hold 13 cards.
	 */
	private boolean allGoalChk(){
		int i;
		for( i=0;i<MARK_MAX;i++ ){
			if( gm.goalc[i] != CNUM_MAX ){
				return( false );
			}
		}
		return( true );
	}

	/**
	 * Auto-finish needs the option on, an empty deck and no face-down card in any column.
	 */
	private boolean allGoalAutoChk(){
		int i;
		if( optAutoc() == false ){
			return( false );
		}
		if( gm.decknum != 0 ){
			return( false );
		}
		for( i=0;i<FIELD_W;i++ ){
			if( gm.fieldb[i] != 0 ){
				return( false );
			}
		}
		return( true );
	}

	/**
	 * Plans the remaining goal moves on copies of the column and goal counts without moving any
	 * card: each step picks a random goal, retries when that goal is full or no column top fits
	 * it, and gives the found card a goal flight effect. The real moves happen later, when efcLoop
	 * ends each flight and calls actGoalPush.
	 */
	private void actAutoGoal(){
		int gc[] = new int[MARK_MAX];
		int gmk[] = new int[MARK_MAX];
		int fn[] = new int[FIELD_W];
		int i, j, k;
		int fmin;
		int cno, numgets;

		for( i=0;i<FIELD_W;i++ ){
			fn[i] = gm.fieldn[i];
		}
		// Cards still to place are 52 minus the cards already on the goals.
		numgets = CARD_MAX;
		for( i=0;i<MARK_MAX;i++ ){
			gc[i] = gm.goalc[i];
			gmk[i] = gm.goalm[i];
			numgets -= gc[i];
		}

		for( i=0;i<numgets;i++ ){
			k = RKLib.rand(MARK_MAX);
			if( gc[k] == CNUM_MAX ){
				i--;
				continue;
			}
			fmin = -1;
			for( j=0;j<FIELD_W;j++ ){
				if( fn[j] <= 0 ){
					continue;
				}
				cno = cardCNo(j,fn[j]-1);
				if( ((gmk[k]==markGet(gm.card[cno].num))||(gmk[k]==MARK_NO))&&
				   (gc[k]==cnumGet(gm.card[cno].num)) ){
					fmin = j;
					break;
				}
			}
			if( fmin == -1 ){
				i--;
				continue;
			}
			cno = cardCNo(fmin,fn[fmin]-1);
			// Start value -i*2 delays step i by 2*i frames, so the cards fly off one after
			// another.
			efcCard(cno, CEFCF_GOAL+k, -i*2 );
			fn[fmin]--;
			gmk[k] = markGet(gm.card[cno].num);
			gc[k]++;
		}
	}

	/**
	 * Moves a card onto goal no, sets the pile's mark and starts the goal effect, then records
	 * undo for the source and updates it: a deck card goes through actDeckUse, a column card
	 * shrinks the column and may trigger actRev. The undo entry is pushed before actRev so its
	 * REVERSE entry sits above it and is undone first.
	 */
	private void actGoalPush(int no, int cno){
		int px = gm.card[cno].px;
		int py = gm.card[cno].py;
		gm.card[cno].px = gm.goalc[no];
		gm.card[cno].py = CCHKY_GOAL(no);
		gm.goalc[no]++;
		gm.goalm[no] = markGet(gm.card[cno].num);
		efcGoal( markGet(gm.card[cno].num), gm.goalc[no], CCHKY_GOAL(no) );
		if( py == CCHKY_DECK ){
			undoPushMoveDG(px, no);
			actDeckUse();
		} else {
			undoPushMoveFG(px, no);
			gm.fieldn[px]--;
			if( optRev() ){
				actRev(px);
			}
		}
		addScore( POINT_GOALPUSH );
	}

	/**
	 * The caller has already moved the card into a column; this shrinks the pile, clears its mark
	 * when empty, and charges the goal-use penalty.
	 */
	private void actGoalUse(int px){
		gm.goalc[px]--;
		if( gm.goalc[px] <= 0 ){
			gm.goalm[px] = MARK_NO;
		}
		addScore( POINT_GOALUSE );
	}

	// DECK
	private void actDeckEnd(){
		int dec_x = 0;
		int i,cno;

		gm.gact = false;
		if( modeOne() ){
			gm.deckchk = -1;
			return;
		}
		for( i=0;i<gm.decknum;i++ ){
			cno = cardCNo(i, CCHKY_DECK);
			if( cno == CARD_NO ){
				dec_x++;
				continue;
			}
			gm.card[cno].px -= dec_x;
		}
		gm.decknum -= dec_x;
		gm.deckchk = -1;
	}

	/**
	 * Called after the shown deck card has left the deck. In one-card mode the later slots shift
	 * down to close the gap and the cursor steps back so the previous card shows. In three-card
	 * mode the slot stays empty, and once no slot holds a card a DECKEND entry is pushed and the
	 * deck is cleared; the value 1 only marks that a card was found.
	 */
	private void actDeckUse(){
		int i, cno;
		if( modeOne() ){
			for( i=gm.deckchk+1;i<gm.decknum;i++ ){
				gm.card[cardCNo(i, CCHKY_DECK)].px--;
			}
			gm.deckchk--;
			gm.decknum--;
		} else {
			for( i=0;i<gm.decknum;i++ ){
				cno = cardCNo(i,CCHKY_DECK);
				if( cno != CARD_NO ){
					break;
				}
			}
			if( i >= gm.decknum ){
				cno = CARD_NO;
			} else {
				cno = 1;
			}
			if( cno == CARD_NO ){
				undoDeckEnd(gm.decknum,gm.deckchk);
				gm.decknum = 0;
				gm.deckchk = -1;
			}
		}
		addScore( POINT_DECKUSE );
	}

	private void actRev(int px){
		// Acts only when the column still has face-down cards and no face-up ones, flipping the
		// last face-down card, recording REVERSE undo and awarding reveal points.
		if( gm.fieldn[px] == gm.fieldb[px] && gm.fieldb[px]>0 ){
			int cno = cardCNo(px,gm.fieldb[px]-1);
			if( gm.card[cno].rev == true ){
				gm.card[cno].rev = false;
				efcCard(cno, CEFCF_REV, 0);
				gm.fieldb[px]--;
				undoPushReverse(px);
				addScore( POINT_CARDREV );
			}
		}
	}

	// EFECT
	private void efcGoal(int mark,int px,int py){
		int i;
		for( i=0;i<EFC_MAX;i++ ){
			if( gm.efc[i].flg>0 ){
				continue;
			} else {
				gm.efc[i].flg  = 1;
				gm.efc[i].mark = mark;
				gm.efc[i].px   = px;
				gm.efc[i].py   = py;
				// starts above CEFC_GOAL so the effect shows after a short delay
				gm.efc[i].pctt = 13;
				break;
			}
		}
	}

	/**
	 * Negative ids are ignored, so callers can pass a cardCNo result unchecked; ex is the starting
	 * frame counter, and negative values delay the effect.
	 */
	private void efcCard(int no, int flg, int ex){
		if( no < 0 ){
			return;
		}
		gm.card[no].flg = flg;
		gm.card[no].fctt = ex;
	}

	/**
	 * Clears every hint highlight and the hint timer, so the next touch hides any visible hint.
	 */
	private void efcEndHint(){
		int i;
		for( i=0;i<CARD_MAX;i++ ){
			if( gm.card[i].flg == CEFCF_HINT ){
				gm.card[i].flg = CEFCF_NO;
				gm.card[i].fctt = 0;
			}
		}
		gm.hintctt = 0;
	}

	/**
	 * Advances all timers once per frame and returns true while input must wait: a button wait,
	 * the deck-end effect, any card effect other than a hint, or, after the game ends, any goal
	 * effect. The hint timer counts up toward 0 without blocking.
	 */
	private boolean efcLoop(){
		int i;
		boolean ret;

		ret = false;
		if( gm.hintctt < 0 ){
			gm.hintctt++;
		}
		if( gm.btnwait > 0 ){
			gm.btnwait--;
			ret = true;
		}
		// When the deck-end countdown reaches 0, actDeckEnd compacts or resets the deck.
		if( gm.deckefc > 0 ){
			gm.deckefc--;
			if( gm.deckefc <= 0 ){
				actDeckEnd();
			}
			ret = true;
		}
		for( i=0;i<EFC_MAX;i++ ){
			if( gm.efc[i].flg != 0 ){
				if( gm.efc[i].pctt == CEFC_GOAL ){
					Assets.playSound(Assets.GSOUND_DEL1);
				}
				gm.efc[i].pctt--;
				// Goal effects block only after the end flag is set, so during normal play they
				// play alongside input.
				if( gm.endactflg ){
					ret = true;
				}
				if( gm.efc[i].pctt <= 0 ){
					gm.efc[i].flg = 0;
				}
			}
		}
		for( i=0;i<CARD_MAX;i++ ){
			if( gm.card[i].flg != CEFCF_NO ){
				if( gm.card[i].flg != CEFCF_HINT ){
					ret = true;
				}
				// A card effect at counter 0 is just becoming visible, so dealing and reveals
				// sound then rather than during their delay.
				if( gm.card[i].fctt == 0 ){
					if( (gm.card[i].flg==CEFCF_NEW)||
					    (gm.card[i].flg==CEFCF_REV) ){
						Assets.playSound(Assets.GSOUND_CPUSH);
					}
				}
				gm.card[i].fctt++;
				// After 3 frames the effect ends; a goal flight then commits its move through
				// actGoalPush, which is how actAutoGoal's planned moves take place.
				if( gm.card[i].fctt >= CEFC_CTT ){
					if( gm.card[i].flg >= CEFCF_GOAL &&
					    gm.card[i].flg < CEFCF_GOAL_MAX){
						actGoalPush(gm.card[i].flg-CEFCF_GOAL,i);
					}
					gm.card[i].flg = CEFCF_NO;
					gm.card[i].fctt = 0;
				}
			}
		}

		return( ret );
	}

	// HINT
	private void hintSet(){
		int i, j, k, j_, k_, cno, gc_, gm_;

		gm.hintpx1 = -1;
		gm.hintpy1 = -1;
		gm.hintpx2 = -1;
		gm.hintpy2 = -1;
		if( !optRev() ){
			// REVERSE
			for( i=0;i<FIELD_W;i++ ){
				// Only the last face-down card of a column with no face-up cards can be flipped.
				if( gm.fieldn[i] == gm.fieldb[i] && gm.fieldb[i] > 0 ){
					gm.hintpx1 = i;
					gm.hintpy1 = gm.fieldn[i]-1;
					return;
				}
			}
		}
		// GOAL PUSH
		for( i=0;i<MARK_MAX;i++ ){
			// A pile fits a card when its mark matches or is MARK_NO and its count equals the
			// card's rank.
			gm_ = gm.goalm[i];
			gc_ = gm.goalc[i];
			for( j=0;j<FIELD_W;j++ ){
				if( gm.fieldn[j] <= 0 ){
					continue;
				}
				cno = cardCNo(j,gm.fieldn[j]-1);
				if( (gm_==markGet(gm.card[cno].num)||gm_==MARK_NO)&&
						gc_==cnumGet(gm.card[cno].num) ){
					;
				} else {
					continue;
				}
				gm.hintpx1 = j;
				gm.hintpy1 = gm.fieldn[j]-1;
				gm.hintpx2 = i;
				gm.hintpy2 = CCHKY_GOAL(i);
				return;
			}
		}
		for( i=0;i<FIELD_W;i++ ){
			if( gm.fieldn[i] == 0 ){
				continue;
			}
			// The first face-up card carries the whole face-up run, so only it is tried as a
			// source.
			int cno_ = cardCNo(i, gm.fieldb[i]);
			for( j=0;j<FIELD_W;j++ ){
				if( i == j ){
					continue;
				}
				// Skips moving a run that sits on an empty column into another empty column, which
				// changes nothing.
				if( gm.fieldb[i]==0&&gm.fieldb[j]==0&&gm.fieldn[j]==0 ){
					continue;
				}
				if( cardChkSet(cno_,j) == false ){
					continue;
				}
				gm.hintpx1 = i;
				gm.hintpy1 = gm.fieldb[i];
				gm.hintpx2 = j;
				gm.hintpy2 = gm.fieldn[j]==0?0:gm.fieldn[j]-1;
				return;
			}
		}
		// DECK
		if( gm.decknum > 0 ){
			// One-card mode checks every deck card, starting at the shown card, or at slot 0
			// before the first draw, and wrapping past the last slot.
			if( modeOne() ){
				j = (gm.deckchk<0)?(-1):(gm.deckchk-1);
				for( i=0;i<gm.decknum;i++ ){
					j++;
					if( j >= gm.decknum ){
						j = 0;
					}
					cno = cardCNo(j,CCHKY_DECK);
					if( cno == CARD_NO ){
						continue;
					}
					for( k=0;k<MARK_MAX;k++ ){
						gm_ = gm.goalm[k];
						gc_ = gm.goalc[k];
						if( (gm_!=markGet(gm.card[cno].num)&&gm_!=MARK_NO)||
								gc_!=cnumGet(gm.card[cno].num) ){
							continue;
						}
						gm.hintpx1 = j;
						gm.hintpy1 = CCHKY_DECK;
						gm.hintpx2 = k;
						gm.hintpy2 = CCHKY_GOAL(k);
						return;
					}
					for( k=0;k<FIELD_W;k++ ){
						if( cardChkSet(cno,k) == false ){
							continue;
						}
						gm.hintpx1 = j;
						gm.hintpy1 = CCHKY_DECK;
						gm.hintpx2 = k;
						gm.hintpy2 = (gm.fieldn[k]==0)?0:(gm.fieldn[k]-1);
						return;
					}
				}
			} else {
				// Three-card mode first looks back through earlier triples, stopping as soon as
				// the slot after a triple still holds a card; in each triple only the highest
				// remaining card, the one a player can reach, is tried.
				for( i=(gm.deckchk/3)-1;i>=0;i-- ){
					if( cardCNo((i+1)*3, CCHKY_DECK) != CARD_NO ){
						break;
					}
					for( j=2;j>=0;j-- ){
						k = i*3+j;
						cno = cardCNo(k,CCHKY_DECK);
						if( cno == CARD_NO ){
							continue;
						}
						for( j_=0;j_<MARK_MAX;j_++ ){
							gm_ = gm.goalm[j_];
							gc_ = gm.goalc[j_];
							if( (gm_==markGet(gm.card[cno].num)||gm_==MARK_NO)&&
									gc_==cnumGet(gm.card[cno].num) ){
								;
							} else {
								continue;
							}
							gm.hintpx1 = k;
							gm.hintpy1 = CCHKY_DECK;
							gm.hintpx2 = j_;
							gm.hintpy2 = CCHKY_GOAL(j_);
							return;
						}
						for( k_=0;k_<FIELD_W;k_++ ){
							if( cardChkSet(cno,k_) == false ){
								continue;
							}
							gm.hintpx1 = k;
							gm.hintpy1 = CCHKY_DECK;
							gm.hintpx2 = k_;
							gm.hintpy2 = (gm.fieldn[k_]==0)?0:(gm.fieldn[k_]-1);
							return;
						}
						break;
					}
				}
				// Then the current triple and the later ones are checked the same way, each again
				// only at its highest remaining card.
				i = ((gm.deckchk<0)?0:(gm.deckchk/3));
				for( ;i<=gm.decknum/3; i++ ){
					for( j=2;j>=0;j-- ){
						k = (i*3+j);
						cno = cardCNo(k, CCHKY_DECK);
						if( cno == CARD_NO ){
							continue;
						}
						for( j_=0;j_<MARK_MAX;j_++ ){
							gm_ = gm.goalm[j_];
							gc_ = gm.goalc[j_];
							if( (gm_==markGet(gm.card[cno].num)||gm_==MARK_NO)&&
									gc_==cnumGet(gm.card[cno].num) ){
								;
							} else {
								continue;
							}
							gm.hintpx1 = k;
							gm.hintpy1 = CCHKY_DECK;
							gm.hintpx2 = j_;
							gm.hintpy2 = CCHKY_GOAL(j_);
							return;
						}
						for( k_=0;k_<FIELD_W;k_++ ){
							if( cardChkSet(cno,k_) == false ){
								continue;
							}
							gm.hintpx1 = k;
							gm.hintpy1 = CCHKY_DECK;
							gm.hintpx2 = k_;
							gm.hintpy2 = (gm.fieldn[k_]==0)?0:(gm.fieldn[k_]-1);
							return;
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Deals a new game: the first 24 cards become deck slots 0..23, and the next 28 fill the
	 * columns in rows, column j getting j+1 cards with only the last face up, or 7-j cards when
	 * mirrored. Each dealt card's effect starts one frame after the previous one. Card numbers are
	 * assigned last, so positions and faces are chosen independently.
	 */
	private void gmStart(){
		int i, j, cno;
		int ex;

		cno = 0;
		for( i=0;i<DECK_MAX;i++ ){
			gm.card[cno].px  = i;
			gm.card[cno].py  = CCHKY_DECK;
			gm.card[cno].rev = false;
			cno++;
		}
		// each dealt card starts its effect one frame later
		ex = 0;
		if( optLeft() ){
			for( i=0;i<FIELD_W;i++ ){
				for( j=FIELD_W-1;j>=0;j-- ){
					if( i <= (FIELD_W-1)-j ){
						gm.card[cno].px  = j;
						gm.card[cno].py  = i;
						gm.card[cno].rev = ((FIELD_W-1)-j == i)?false:true;
						efcCard(cno, CEFCF_NEW, ex);
						cno++;
						ex--;
					}
				}
			}

			for( i=0;i<FIELD_W;i++ ){
				gm.fieldn[i] = FIELD_W-i;
				gm.fieldb[i] = (FIELD_W-i)-1;
			}
		} else {
			for( i=0;i<FIELD_W;i++ ){
				for( j=0;j<FIELD_W;j++ ){
					if( i <= j ){
						gm.card[cno].px  = j;
						gm.card[cno].py  = i;
						gm.card[cno].rev = (j != i);
						efcCard(cno, CEFCF_NEW, ex);
						cno++;
						ex--;
					}
				}
			}

			for( i=0;i<FIELD_W;i++ ){
				gm.fieldn[i] = i+1;
				gm.fieldb[i] = i;
			}
		}

		// The shuffle draws slots from a generator seeded with rnd_seed, so the same seed gives
		// the same deal; a slot whose num is no longer CARD_NO is taken, and the loop retries the
		// same number.
		RKLib.o_srand(rnd_seed);
		for( i=0;i<CARD_MAX;i++ ){
			j = RKLib.o_rand()%CARD_MAX;
			if( gm.card[j].num == CARD_NO ){
				gm.card[j].num = i;
			} else {
				i--;
			}
		}
		gm.decknum = DECK_MAX;
	}

	/**
	 * Chosen once per screen; it seeds the deal and is sent with the score in the end log.
	 */
	private int rnd_seed = RKLib.rand(1000000);
	/**
	 * Handles one frame of play in three branches: a button chosen on an earlier touch is carried
	 * out, a drag in progress is followed or dropped when the touch is not new, and a new touch
	 * picks a button, the deck, a goal card or column cards.
	 */
	private void gmMove(){
		int i, j;
		CPoint pos, pos1;
		int cno;
		int px, py;
		int gnum, hitpx, tpx;
		float f;

		// Undo and hint run one or more frames after the press, once efcLoop has let the button
		// wait run out.
		if( gm.gbtn != GBTNB_NO ){
			if( gm.gbtn == GBTNB_UNDO ){
				undoBack();
				hintSet();
				Settings.addOther(Settings.OTHERD_UNDO, 1);
			} else if( gm.gbtn == GBTNB_HINT ){
				// Source and target get hint effects starting 5*RKLib.gfps-3 frames below zero, so
				// they stay lit as long as hintctt stays negative.
				gm.hintctt = -5*RKLib.gfps+CEFC_CTT;
				efcCard(cardCNo(gm.hintpx1, gm.hintpy1),
						CEFCF_HINT, -5*RKLib.gfps+CEFC_CTT);
				efcCard(cardCNo(gm.hintpx2, gm.hintpy2),
						CEFCF_HINT, -5*RKLib.gfps+CEFC_CTT);
				addScore( POINT_HINTACT );
				Settings.addOther(Settings.OTHERD_HINT, 1);
				hintSet();
			} else if( gm.gbtn == GBTNB_MENU ){
				gm.gmst = GMST_PAUSE;
			}
			gm.gbtn = GBTNB_NO;
			return;
		} else if((touchDown()==false)&&(gm.g_tpflg <= 0)){
			// g_tpflg above 0 marks a touch that began during an effect; such a touch is handled
			// as a new one once the effect is over.
			if( gm.movno != CARD_NO ){
				pos = tpget();
				px = gm.card[gm.movno].px;
				py = gm.card[gm.movno].py;

				// tapc counts down each frame while the card is held, so only a quick release
				// counts as a tap.
				if( gm.tapc > 0 ){
					gm.tapc--;
				}
				if( touchOn() ){
					// MOVE
					if( RKLib.abs((int)(pos.x-gm.mvtp.x)) > 6 ||
							RKLib.abs((int)(pos.y-gm.mvtp.y)) > 6 ){
						// Moving more than 6 pixels in either axis cancels the tap.
						gm.tapc = 0;
					}
				} else {
					// A tap sends the card to the first goal that accepts it, with a move effect
					// from its old spot; if none accepts it the card stays put.
					if( gm.tapc > 0 ){
						cno = cardCNo(px, py);
						gnum = -1;
						for( i=0;i<MARK_MAX;i++ ){
							if( goalChkSet(cno,i) == true ){
								gnum = i;
								break;
							}
						}
						if( gnum == CARD_NO ){
							;
						} else {
							efcCard(cno, CEFCF_MOVE, 0);
							pos = cardPos(gm.card[cno].px,gm.card[cno].py);
							pos1 = btnPos(gnum+GBTNB_GOAL1);
							gm.movp = new CPoint(pos.x-pos1.x,pos.y-pos1.y);
							actGoalPush(gnum, cno);
							gm.gmst = GMST_NEXT;
						}
						gm.tapc = 0;
						gm.movno = CARD_NO;
						return;
					}
					Assets.playSound(Assets.GSOUND_CREL);
					// GOAL ?
					cno = gm.movno;
					// Target positions use the card's original centre plus the finger's travel
					// since the pickup.
					tpx = cardPx(gm.movp.x+pos.x-gm.mvtp.x, CCHKY_GOAL(0));
					gnum = hitGoalChk(gm.movno,tpx,new CPoint(
							gm.movp.x+pos.x-gm.mvtp.x,
							gm.movp.y+pos.y-gm.mvtp.y));
					// Only a single card can be dropped on a goal.
					if( (gm.movnum==1)&&(gnum!=CARD_NO) ){
						efcCard(cno, CEFCF_MOVE, 0);
						pos1 = btnPos(gnum+GBTNB_GOAL1);
						gm.movp = new CPoint(
								gm.movp.x+pos.x-gm.mvtp.x-pos1.x,
								gm.movp.y+pos.y-gm.mvtp.y-pos1.y);
						actGoalPush(gnum, cno);
						gm.movno    = CARD_NO;
						gm.gmst = GMST_NEXT;
						return;
					}
					// MOVE?
					tpx = cardPx(gm.movp.x+pos.x-gm.mvtp.x, 0);
					hitpx = hitCardChk(gm.movno,tpx,new CPoint(
							gm.movp.x+pos.x-gm.mvtp.x,
							gm.movp.y+pos.y-gm.mvtp.y),gm.movnum);
					// No target, or the card's own column, sends the stack back: the effect starts
					// at the drop spot and glides home.
					if( (hitpx==CARD_NO) || (gm.card[gm.movno].px==hitpx && gm.card[gm.movno].py>=0) ){
						// NO MOVED
						for( i=0;i<gm.movnum;i++ ){
							// The first card's offset to its slot goes into gm.movp, which
							// renderEx uses for every card of the move.
							cno = cardCNo(px, py+i);
							efcCard(cno, CEFCF_MOVE, 0);
							if( i == 0 ){
								pos1 = cardPos(gm.card[cno].px,gm.card[cno].py);
								gm.movp = new CPoint(
										gm.movp.x+pos.x-gm.mvtp.x-pos1.x,
										gm.movp.y+pos.y-gm.mvtp.y-pos1.y);
							}
						}
						gm.movno = CARD_NO;
					} else {
						// MOVED
						for( i=0;i<gm.movnum;i++ ){
							// Each card is still found in the old column px because hitpx differs
							// from px; deck and goal pickups have movnum 1, so py+i stays at py.
							cno = cardCNo(px, py+i);
							gm.card[cno].px = hitpx;
							gm.card[cno].py = gm.fieldn[hitpx]+i;
							efcCard(cno, CEFCF_MOVE, 0);

							if( i == 0 ){
								pos1 = cardPos(gm.card[cno].px,gm.card[cno].py);
								gm.movp = new CPoint(
										gm.movp.x+pos.x-gm.mvtp.x-pos1.x,
										gm.movp.y+pos.y-gm.mvtp.y-pos1.y);
							}
						}
						// The source then records undo and updates its own count: deck cards
						// through actDeckUse, goal cards through actGoalUse, and column cards by
						// shrinking the column and maybe revealing.
						gm.fieldn[hitpx] += gm.movnum;
						if( py == CCHKY_DECK ){
							// deck use
							undoPushMoveDF(px, hitpx);
							actDeckUse();
						} else if( py < 0 ){
							// goal use
							undoPushMoveGF(CCHKN_GOAL(py), hitpx);
							actGoalUse(CCHKN_GOAL(py));
						} else {
							undoPushMoveFF(px, hitpx, gm.movnum);
							gm.fieldn[px] -= gm.movnum;
							if( optRev() ){
								actRev( px );
							}
						}
						gm.movec++;

						gm.movno = CARD_NO;
						gm.gmst = GMST_NEXT;
						return;
					}
				}
			}
		} else {
			// A new touch first hides any hint and checks the menu, hint and undo buttons; hint
			// needs a stored suggestion and undo a closed group.
			gm.g_tpflg = 0;
			efcEndHint();
			if( btnTouch(GBTNB_MENU) ){
				gm.gbtn = GBTNB_MENU;
				waitSet(5);
				Assets.playSound(Assets.GSOUND_OK);
				return;
			} else if( btnTouch(GBTNB_HINT) ){
				if( gm.hintpx1 != CARD_NO ){
					gm.gbtn = GBTNB_HINT;
					waitSet(2);
					Assets.playSound(Assets.GSOUND_HINT);
					return;
				}
			} else if( btnTouch(GBTNB_UNDO) ){
				if( gm.undono > 0 ){
					gm.undoflg = true;
					gm.gbtn = GBTNB_UNDO;
					gm.btnwait = 2;
					Assets.playSound(Assets.GSOUND_OKN);
					return;
				}
			}
			// Drawing moves the cursor by 1 or 3; passing the end starts the deck-end effect with
			// a penalty, otherwise the newly shown cards slide out. Undo records the deck size so
			// undoBack can undo a wrap.
			if( btnTouch(GBTNB_DECK) ){
				if( gm.decknum > 0 ){
					if( modeOne() ){
						gm.deckchk++;
					} else if( gm.deckchk < 0 ){
						gm.deckchk = 0;
					} else {
						gm.deckchk += 3;
					}
					// E.g. 7 cards and cursor 6 plus 3 gives 9, past the end, so the deck wraps.
					if( gm.decknum <= gm.deckchk ){
						gm.deckefc = CEFC_CTT;
						addScore( POINT_DECKEND );
					} else {
						if( modeOne() ){
							efcCard(cardCNo(gm.deckchk, CCHKY_DECK),
							        CEFCF_DECKOUT, 0);
						} else {
							for( i=0;i<3;i++ ){
								efcCard(cardCNo(gm.deckchk+i, CCHKY_DECK),
							        CEFCF_DECKOUT, 0);
							}
						}
					}
					undoPushDeckchk(gm.decknum);
					gm.gmst = GMST_NEXT;
					Assets.playSound(Assets.GSOUND_CPUSH);
				}
			}
			// Picks up the shown deck card; runs once and exits early with break when the deck has
			// not been drawn or holds no card.
			do {
				if( gm.deckchk < 0 || gm.decknum <= 0 ){
					break;
				}
				cno = -1;
				if( modeOne() ){
					if( btnTouch(GBTNB_DECKC) ){
						cno = cardCNo(gm.deckchk,CCHKY_DECK);
					}
				} else {
					// In three-card mode only the highest occupied slot up to the end of the
					// current triple can be picked, and only by touching its fan spot.
					for( i=gm.deckchk+2;i>=0;i-- ){
						cno = cardCNo(i, CCHKY_DECK);
						if( cno == CARD_NO ){
							continue;
						} else if( btnTouch(GBTNB_DECKZ0+i%3) ){
							;
						} else {
							cno = CARD_NO;
						}
						break;
					}
				}
				if( cno == CARD_NO ){
					break;
				}
				gm.movno  = cno;
				gm.movnum = 1;
				gm.mvtp   = tpget();
				gm.movp   = cardPos(gm.card[gm.movno].px,gm.card[gm.movno].py);
				gm.tapc   = GOAL_TAPC;
				Assets.playSound(Assets.GSOUND_CSELE);
			} while( false );

			// Goal piles that hold cards let their top card be dragged.
			for( i=0;i<MARK_MAX;i++ ){
				if( gm.goalc[i] > 0 ){
					if( btnTouch(GBTNB_GOAL1+i) ){
						cno = cardCNo(gm.goalc[i]-1,CCHKY_GOAL(i));
						gm.movno  = cno;
						gm.movnum = 1;
						gm.mvtp   = tpget();
						gm.movp   = btnPos(GBTNB_GOAL1+i);
						Assets.playSound(Assets.GSOUND_CSELE);
					}
				}
			}

			// With manual reveals a column holding only face-down cards is tapped to flip, and is
			// skipped for dragging.
			for( i=0;i<FIELD_W;i++ ){
				// FIELD
				if( optRev() ){
					;
				} else if( gm.fieldn[i]==gm.fieldb[i] && gm.fieldb[i]>0 ){
					pos = cardPos(i,gm.fieldb[i]-1);
					if( touchCheck(CRect.center(pos.x-CARDSZ_W/2,pos.y-CARDSZ_H/2,
							CARDSZ_W,CARDSZ_H)) == true ){
						actRev(i);
						gm.gmst = GMST_NEXT;
						return;
					}
					continue;
				}
				// Scans from the top card down so the card drawn on top under the finger wins;
				// face-down cards and cards still in an effect are skipped.
				for( j=gm.fieldn[i]-1;j>=gm.fieldb[i];j-- ){
					cno = cardCNo( i, j );
					if( gm.card[cno].rev == false ){
						if( gm.card[cno].flg != CEFCF_NO ){
							continue;
						} else {
							;
						}
					} else {
						continue;
					}
					pos = cardPos(i,j);
					// The first face-up card's touch area reaches 16 pixels higher, over the
					// face-down cards above it.
					f = j<=gm.fieldb[i] ? 16.0f : 0.0f;
					if( touchCheck(CRect.center(pos.x-CARDSZ_W/2,pos.y-CARDSZ_H/2-f,
							CARDSZ_W,CARDSZ_H+f)) == false ){
						continue;
					}
					// MOVE!
					Assets.playSound(Assets.GSOUND_CSELE);
					gm.movno  = cno;
					// The card and all cards below it in the column move together; only the bottom
					// card can be tapped to a goal.
					gm.movnum = gm.fieldn[i]-j;
					gm.mvtp   = tpget();
					gm.movp   = new CPoint(pos.x,pos.y);
					if( j == gm.fieldn[i]-1 ){
						gm.tapc   = GOAL_TAPC;
					}
					return;
				}
			}

		}
	}

	private boolean chkGover() {
		return( false );
	}

	/**
	 * Advances one frame: the timer counts in play states up to gDat.GMTIME_MAX, and while efcLoop
	 * reports effects only the touch state is tracked.
	 */
	@Override
	public void updateEx(){
		//###########################################################################//
		// PLAY TIMER
		//###########################################################################//
		if((gm.gmst==GMST_NEXT)||(gm.gmst==GMST_MOVE)||(gm.gmst==GMST_GOALAUTO)){
			// The timer also runs during GOALAUTO, so the auto-finish flights count toward the
			// time.
			if( gDat.GMTIME_MAX > gm.time ){
				gm.time++;
			}
		}
		if( efcLoop() ){
			// effect ON
			if( touchDown() ){
				// A touch started during an effect sets g_tpflg to 4, and holding counts it down,
				// so only a touch begun in the last 4 frames of an effect is replayed as new in
				// gmMove.
				gm.g_tpflg = GTPFLG_CTT;
			} else if( touchOn() ){
				if( gm.g_tpflg > 0 ){
					gm.g_tpflg--;
				}
			} else {
				gm.g_tpflg = 0;
			}
			return;
		}

		//###########################################################################//
		// GAME ACT
		//###########################################################################//
		switch( gm.gmst ){
		case GMST_START:
			// GAME START
			gmStart();
			// The hint is ready before the first move, so the hint button starts active.
			hintSet();
			gm.gmst = GMST_MOVE;
			break;
		case GMST_NEXT:
			// AFTER CARD MOVE
			undoPushEnd();
			// The undo group is closed before the checks so every entry of the move, reveals
			// included, is undone together.
			hintSet();
			if( allGoalChk() ){
				gm.gmst = GMST_ENDWAIT;
				Assets.playSound(Assets.GSOUND_CLEAR);
				gm.endactflg = true;
			} else if( allGoalAutoChk() ){
				// actAutoGoal only schedules flights; the end flag makes goal effects block too,
				// so GOALAUTO runs only after every flight and effect has finished.
				gm.gmst = GMST_GOALAUTO;
				actAutoGoal();
				gm.endactflg = true;
			} else if( chkGover() ){
				gm.endactctt = 0;
				gm.gmst = GMST_GOVER;
				gm.endactflg = true;
				gm.nrecord = Settings.addScoreSave(gDat.mode, gm.time, gm.score, false);
			} else {
				gm.gmst = GMST_MOVE;
			}
			break;
		case GMST_MOVE:
			gmMove();
			break;
		case GMST_GOALAUTO:
			gm.gmst = GMST_ENDWAIT;
			Assets.playSound(Assets.GSOUND_CLEAR);
			break;
		case GMST_CLEAR:
		case GMST_GOVER:
			{
				// Button touches are taken only after the overlay time plus ENDACT_EFCBTN frames,
				// 40 for a clear and 18 for game over.
				int gmst_wait = (gm.gmst==GMST_GOVER)?GOVER_EFECT:CLEAR_EFECT;

				if( gm.endactctt < gmst_wait+ENDACT_EFCBTN ){
					gm.endactctt++;
				} else if( gm.gbtn != GBTNB_NO ){
					gDat.adInterPush( glGame );
					if( gm.gbtn == GBTNB_RNEW ){
						gDat.pushState( gDat.GMSTATE_GAME );
					} else if( gm.gbtn == GBTNB_RTITLE ){
						gDat.pushState( gDat.GMSTATE_MAINMENU );
					}
					gm.gbtn = GBTNB_NO;
				} else if( touchDown() ){
					if( btnTouch( GBTNB_RNEW )	){
						gm.gbtn = GBTNB_RNEW;
						waitSet(5);
						Assets.playSound(Assets.GSOUND_OK);
					} else if( btnTouch( GBTNB_RTITLE )	){
						gm.gbtn = GBTNB_RTITLE;
						waitSet(5);
						Assets.playSound(Assets.GSOUND_OK);
					}
				}
			}
			break;
		case GMST_ENDWAIT:
			// Saves the result with the clear flag set and logs mode, seed and score before the
			// clear screen starts.
			gm.endactctt = 0;
			gm.nrecord = Settings.addScoreSave(gDat.mode, gm.time, gm.score, true);
			((SolitaireActivity)glGame).firebaseLogPush(gDat.mode, rnd_seed, gm.score);
			gm.gmst = GMST_CLEAR;
			break;
		case GMST_PAUSE:
			// A pause button acts on a later frame, after efcLoop lets the wait run out; the sound
			// button toggles at once and only sets gbtn so it is drawn pressed.
			if( gm.gbtn != GBTNB_NO ){
				if( gm.gbtn == GBTNB_CONTINUE ){
					gm.gmst = GMST_MOVE;
				} else if( gm.gbtn == GBTNB_NEW ){
					Settings.save();
					gDat.pushState( gDat.GMSTATE_GAME );
				} else if( gm.gbtn == GBTNB_TITLE ){
					Settings.save();
					gDat.pushState( gDat.GMSTATE_MAINMENU );
				}
				gm.gbtn = GBTNB_NO;
			} else if( touchDown() ){
				if( btnTouch(GBTNB_CONTINUE) ){
					gm.gbtn = GBTNB_CONTINUE;
					waitSet(5);
					Assets.playSound(Assets.GSOUND_OK);
				} else if( btnTouch(GBTNB_NEW) ){
					gm.gbtn = GBTNB_NEW;
					waitSet(5);
					Assets.playSound(Assets.GSOUND_OK);
				} else if( btnTouch(GBTNB_TITLE) ){
					gm.gbtn = GBTNB_TITLE;
					waitSet(5);
					Assets.playSound(Assets.GSOUND_OK);
				} else if( btnTouch(GBTNB_SE)    ){
					// Toggled before the confirm sound is played.
					Settings.soundEnabled = Settings.soundEnabled?(false):(true);
					Assets.playSound(Assets.GSOUND_OK);
					gm.gbtn = GBTNB_SE;
					waitSet(3);
				}
			}
			break;
		default:
			break;
		}
	}

	//#=============================================================================#
	// PARTS PIC EFECTS
	//#=============================================================================#
	private void clearPicF(int c, int pno, CPoint pos){
		// The scale ratio is c/10 for c from 0 to 9, 0 for negative c, which hides the part, and 1
		// from 10 on; the part is drawn at scale 2-rate, so at c 4 it is 1.6 times its size and
		// settles at normal size.
		float rate;
		if( (c >= 0) && (c < 10) ){
			rate = c*1.0f/10;
		} else if( c < 10 ){
			rate = 0;
		} else {
			rate = 1.0f;
		}
		if( rate > 0 ){
			gDat.picParts(pno, new CPoint(pos.x,pos.y),new CPoint(2.0f-rate,2.0f-rate),rate);
		}
	}
	/**
	 * Letters start 2 frames apart after the first, with L at frame 5, and the bar beneath draws
	 * part b from frames 5 to 24, moving 6 pixels per frame, then holds at part 19.
	 */
	private void clearPic(int c){
		int b = c-5;
		clearPicF(c, Assets.PTS_CL_C, new CPoint(96,186));
		clearPicF(b, Assets.PTS_CL_L, new CPoint(94,186));
		clearPicF(c-7, Assets.PTS_CL_E, new CPoint(120,186));
		clearPicF(c-9, Assets.PTS_CL_A, new CPoint(147,186));
		clearPicF(c-11, Assets.PTS_CL_R, new CPoint(179,186));
		clearPicF(c-13, Assets.PTS_CL_E2, new CPoint(207,186));
		clearPicF(c-15, Assets.PTS_CL_D, new CPoint(237,186));
		if( (c >= 5) && (c < 25) ){
			gDat.picParts(Assets.PTS_CL_CLB+b, new CPoint(b*6+50,189),
			          b*1.0f/20);
		} else if( c >= 25 ){
			gDat.picParts(Assets.PTS_CL_CLB+19, new CPoint(164,189), 1.0f);
		}
	}

	//#=============================================================================#
	// RENDER
	//#=============================================================================#
	@Override
	public void renderEx(GL10 gl){
		// Draws back to front: background, time and score, top buttons, deck, goals, resting
		// column cards, goal effects, moving and flying cards, the dragged stack, then the end
		// overlays. The pause menu returns early, so the board is hidden behind it.
		int i, j, cno, cno1, num;
		int px, sz;
		float sx, rate;
		boolean hit;
		CPoint pos, pos1;

		RKGraphic.drawTex( gl,
				Assets.bggame, CPoint.center(160, 240) );

		// The displayed score pscore is updated toward gm.score through RKLib.PlusScore each
		// frame.
		gm.pscore = RKLib.PlusScore(gm.score,gm.pscore);
		if( optLeft() ){
			gDat.picParts(Assets.PTS_TIME,  new CPoint(24,7));
			gDat.picParts(Assets.PTS_SCORE, new CPoint(24,19));
			gDat.picParts(Assets.PTS_SCB,   new CPoint(100,13));
			gDat.picTime(gm.time, new CPoint(72,7));
			gDat.picNum(gm.pscore, new CPoint(72,19));
		} else {
			gDat.picParts(Assets.PTS_TIME,  new CPoint(246,7));
			gDat.picParts(Assets.PTS_SCORE, new CPoint(246,19));
			gDat.picParts(Assets.PTS_SCB,   new CPoint(322,13));
			gDat.picTime(gm.time, new CPoint(294,7));
			gDat.picNum(gm.pscore, new CPoint(294,19));
		}
		if( gm.gmst == GMST_PAUSE ){
			gDat.picParts(Assets.PTS_MENU_Z, btnPos(GBTNB_MENU));
			gDat.picParts(Assets.PTS_HINT_Z, btnPos(GBTNB_HINT));
			gDat.picParts(Assets.PTS_UNDO_Z, btnPos(GBTNB_UNDO));
			gDat.picParts(Assets.PTS_MENUBG, new CPoint(160,272));
			gDat.picParts(Assets.PTS_MENU, new CPoint(160,78));
			gDat.picParts((gm.gbtn==GBTNB_CONTINUE)?Assets.PTS_CONTINUE_Y:Assets.PTS_CONTINUE_N,
					           btnPos(GBTNB_CONTINUE));
			gDat.picParts((gm.gbtn==GBTNB_NEW)     ?Assets.PTS_NEW_Y:Assets.PTS_NEW_N,
					           btnPos(GBTNB_NEW));
			gDat.picParts((gm.gbtn==GBTNB_TITLE)   ?Assets.PTS_TITLE_Y:Assets.PTS_TITLE_N,
					           btnPos(GBTNB_TITLE));
			gDat.picParts(Assets.PTS_SE,
					new CPoint(160,345));
			gDat.picParts( Settings.soundEnabled?Assets.PTS_SE_Y:Assets.PTS_SE_N,
					btnPos(GBTNB_SE));

			// RETURN
			return;
		} else if(( gm.gmst == GMST_CLEAR )||( gm.gmst == GMST_GOVER )){
			// NONE
		} else {
			gDat.picParts((gm.gbtn==GBTNB_MENU)?Assets.PTS_MENU_Y:Assets.PTS_MENU_N,
					btnPos(GBTNB_MENU));
			// The hint button is dimmed when hintSet found nothing, and the undo button when no
			// group is closed.
			gDat.picParts(
					(gm.hintpx1!=-1)?((gm.gbtn==GBTNB_HINT)?Assets.PTS_HINT_Y:Assets.PTS_HINT_N):(Assets.PTS_HINT_Z),
					btnPos(GBTNB_HINT));
			gDat.picParts(
					(gm.undono>0)?((gm.gbtn==GBTNB_UNDO)?Assets.PTS_UNDO_Y:Assets.PTS_UNDO_N):(Assets.PTS_UNDO_Z),
					btnPos(GBTNB_UNDO));
		}
		gDat.picCard(Assets.PTC_BGC2,
				btnPos(GBTNB_DECK) );
		if( modeOne() ){
			gDat.picCard(Assets.PTC_CDECKB,
					btnPos(GBTNB_DECKC) );
			// The deck-end effect runs rate from 1 down toward 0, so the last shown card slides
			// back toward the deck and the card back fades in.
			if( gm.deckefc > 0 ){
				rate = gm.deckefc*1.0f/CEFC_CTT;
				cno = cardCNo(gm.decknum-1,CCHKY_DECK);
				pos = btnPos(GBTNB_DECK);
				pos1 = btnPos(GBTNB_DECKC);
				gDat.picCard(gm.card[cno].num,
						new CPoint(pos.x+(pos1.x-pos.x)*rate,pos.y),
								rate);
				gDat.picCard(Assets.PTC_CARDBACK, pos, 1.0f-rate);
			} else {
				// A card back shows while cards remain after the cursor.
				if((gm.decknum>0)&&(gm.deckchk<gm.decknum-1)){
					gDat.picCard(Assets.PTC_CARDBACK,btnPos(GBTNB_DECK));
				}
				// The deck pile lights up when the hinted deck card is not the one shown.
				if( (gm.hintpx1!=gm.deckchk) && (gm.hintpy1==CCHKY_DECK) && (gm.hintctt<0) ){
					gDat.picCard(Assets.PTC_CEFCW2,btnPos(GBTNB_DECK));
				}
				if( gm.deckchk >= 0 ){
					cno = cardCNo(gm.deckchk, CCHKY_DECK);
					if( cno != CARD_NO ){
						// A shown card that is being dragged or animated is not drawn, and the
						// card before it shows instead.
						if((cno!=gm.movno)&&((gm.card[cno].flg==CEFCF_NO)||(gm.card[cno].flg==CEFCF_HINT))){
							gDat.picCard(gm.card[cno].num, btnPos(GBTNB_DECKC));
							if(gm.card[cno].flg==CEFCF_HINT){
								gDat.picCard(Assets.PTC_CEFCW1, btnPos(GBTNB_DECKC));
							}
						} else if((cno1=cardCNo(gm.deckchk-1,CCHKY_DECK))!=CARD_NO){
							gDat.picCard(gm.card[cno1].num, btnPos(GBTNB_DECKC));
						}
						// A drawn card's rate rises over 3 frames, sliding a fading back from the
						// deck to the shown spot while the face fades in.
						if( gm.card[cno].flg == CEFCF_DECKOUT ){
							rate = gm.card[cno].fctt*1.0f/CEFC_CTT;
							pos = btnPos(GBTNB_DECKC);
							pos1 = btnPos(GBTNB_DECK);
							gDat.picCard(Assets.PTC_CARDBACK,
									new CPoint(pos1.x+(pos.x-pos1.x)*rate,pos.y),
											1.0f-rate);
							gDat.picCard(gm.card[cno].num,pos,rate);
						}
					}
				}
			}
		} else {
			for( i=0;i<3;i++ ){
				gDat.picCard(Assets.PTC_CDECKB, btnPos(GBTNB_DECKZ0+i));
			}
			if( gm.deckefc > 0 ){
				rate = gm.deckefc*1.0f/CEFC_CTT;
				pos = btnPos(GBTNB_DECK);
				for( i=0;i<gm.decknum;i++ ){
					cno = cardCNo(i, CCHKY_DECK);
					if( cno != CARD_NO ){
						pos1 = cardPos(i,CCHKY_DECK);
						gDat.picCard(gm.card[cno].num,
								new CPoint(pos.x+(pos1.x-pos.x)*rate,pos.y+(pos1.y-pos.y)*rate),
										rate);
					}
				}
				gDat.picCard(Assets.PTC_CARDBACK, pos, 1.0f-rate);
			} else {
				// A card back shows while slots remain past the current triple or before the first
				// draw.
				if((gm.decknum>0)&&((gm.deckchk+2<gm.decknum-1)||(gm.deckchk==-1))){
					gDat.picCard(Assets.PTC_CARDBACK,btnPos(GBTNB_DECK));
				}
				// The deck pile lights up when the hinted slot lies past the current triple.
				if( (gm.hintpx1>=gm.deckchk+3) && (gm.hintpy1==CCHKY_DECK) && (gm.hintctt<0) ){
					gDat.picCard(Assets.PTC_CEFCW2,btnPos(GBTNB_DECK));
				}
				if( gm.deckchk >= 0 ){
					// All slots up to the end of the current triple are drawn in slot order; every
					// triple uses the same three fan spots, so later cards cover earlier ones.
					for( i=0;i<gm.deckchk+3;i++ ){
						cno = cardCNo(i, CCHKY_DECK);
						if( cno != CARD_NO ){
							if((cno!=gm.movno)&&((gm.card[cno].flg==CEFCF_NO)||(gm.card[cno].flg==CEFCF_HINT))&&
							   (cno!=CARD_NO)){
								pos = cardPos(i,CCHKY_DECK);
								gDat.picCard(gm.card[cno].num,pos);
								if( gm.card[cno].flg==CEFCF_HINT ){
									gDat.picCard(Assets.PTC_CEFCW1,pos);
								}
							}
							if( gm.card[cno].flg == CEFCF_DECKOUT ){
								rate = gm.card[cno].fctt*1.0f/CEFC_CTT;
								pos = cardPos(i,CCHKY_DECK);
								pos1 = btnPos(GBTNB_DECK);
								gDat.picCard(Assets.PTC_CARDBACK,
										new CPoint(pos1.x+(pos.x-pos1.x)*rate,pos1.y+(pos.y-pos1.y)*rate),
												1.0f-rate);
								gDat.picCard(gm.card[cno].num,pos,rate);
							}
						}
					}
				}
			}
		}

		for( i=0;i<MARK_MAX;i++ ){
			pos = btnPos(GBTNB_GOAL1+i);
			gDat.picCard(Assets.PTC_BGC1, pos);
			if( gm.goalc[i] > 0 ){
				cno = cardCNo(gm.goalc[i]-1,CCHKY_GOAL(i));
				num = gm.card[cno].num;
				// A top card that is dragged or still moving is hidden, showing the card below it
				// or nothing.
				if( (cno==gm.movno) || (gm.card[cno].flg==CEFCF_MOVE) ){
					if( (cno1 = cardCNo(gm.goalc[i]-2,CCHKY_GOAL(i))) != CARD_NO ){
						num = gm.card[cno1].num;
					} else {
						num = CARD_NO;
					}
				}
			} else {
				num = CARD_NO;
			}
			if( num != CARD_NO ){
				gDat.picCard(num, pos);
			}
			// HINT
			if( (gm.hintpx2==i) && (gm.hintpy2==CCHKY_GOAL(i)) && (gm.hintctt<0) ){
				gDat.picCard(Assets.PTC_CEFCW1,pos);
			}
		}

		for( i=0;i<FIELD_W;i++ ){
			if( gm.fieldn[i] == 0 ){
				// An empty column still shows the hint frame when it is the hint's source or
				// target.
				if( ((gm.hintpx1 == i)&&(gm.hintpy1 == 0)) || ((gm.hintpx2 == i)&&(gm.hintpy2 == 0)) ){
					if( gm.hintctt < 0 ){
						gDat.picCard(Assets.PTC_CEFCW1,cardPos(i, 0));
					}
				}
			} else {
				sz = 0;
				// Drawing stops at the dragged card, because it and everything below it are drawn
				// with the drag.
				for( j=0;j<gm.fieldn[i];j++ ){
					cno = cardCNo(i,j);
					if( cno < 0 ){
						continue;
					} else if( gm.card[cno].num == CARD_NO ){
						continue;
					}
					// NORMAL
					if( cno != gm.movno ){
						;
					} else {
						// MOVE
						break;
					}
					pos = cardPos(i,j);
					if( (gm.card[cno].flg == CEFCF_NO) || (gm.card[cno].flg == CEFCF_HINT) ){
						gDat.picCard(gm.card[cno].rev?Assets.PTC_CARDBACK:gm.card[cno].num,pos);
						// Once the hinted card is drawn sz becomes 1, so every card after it in
						// the column is lit too, marking the whole run.
						if( (gm.card[cno].flg == CEFCF_HINT) || (sz > 0) ){
							gDat.picCard(Assets.PTC_CEFCW1,pos);
							sz = 1;
						}
						continue;
					}
					// CALC
					px = gm.card[cno].fctt;
					rate = px*1.0f/CEFC_CTT;
					if( gm.card[cno].flg == CEFCF_MOVE ){
						;
					} else if( gm.card[cno].flg  == CEFCF_NEW ){
						// A dealt card stays hidden while its counter is negative, then fades in
						// over 3 frames.
						if( px >= 0 ){
							gDat.picCard(gm.card[cno].rev?Assets.PTC_CARDBACK:gm.card[cno].num,
					        		  pos, rate );
						}
					} else if( gm.card[cno].flg  == CEFCF_REV ){
						gDat.picCard(gm.card[cno].num,pos	,rate  );
		        		gDat.picCard(Assets.PTC_CARDBACK,pos,1.0f-rate);
					}
				}
			}
		}

		// GOAL
		for( i=0;i<EFC_MAX;i++ ){
			// Goal effects wait while pctt is above 10, then use px, the frames since they
			// appeared.
			if( gm.efc[i].flg == 0 ){
				continue;
			} else if( gm.efc[i].pctt > CEFC_GOAL ){
				continue;
			}
			px = CEFC_GOAL-gm.efc[i].pctt;
			pos = cardPos(gm.efc[i].px,gm.efc[i].py);
			// The first 3 frames grow the mark from 1.0 to 1.4 times; the next 7 grow it from 1.4
			// toward 1.8 while fading, e.g. px 3 gives scale 1.4 at full opacity.
			if( px < CEFC_CTT ){
				rate = 0.4f*(px*1.0f/(CEFC_CTT-1))+1.0f;
				gDat.picCard(Assets.PTC_CEFCB+gm.efc[i].mark,pos,new CPoint(rate,rate),1.0f);
			} else {
				px -= CEFC_CTT;
				rate = px*1.0f/(CEFC_GOAL-CEFC_CTT);
				sx = 0.4f*rate+1.4f;
				gDat.picCard(Assets.PTC_CEFCB+gm.efc[i].mark,pos,new CPoint(sx,sx),1.0f-rate);
			}
		}
		// MOVED
		for( i=0;i<FIELD_W;i++ ){
			// Column cards in effects are drawn in a second pass so they lie over resting cards.
			for( j=0;j<gm.fieldn[i];j++ ){
				cno = cardCNo(i,j);
				if( cno < 0 ){
					continue;
				} else if( gm.card[cno].num == CARD_NO ){
					continue;
				} else if( gm.card[cno].flg==CEFCF_NO ){
					continue;
				}
				pos = cardPos(i,j);
				sz = gm.card[cno].fctt;
				rate = sz*1.0f/CEFC_CTT;
				// A moving card starts at its slot plus gm.movp and glides in over 3 frames, at
				// rate fctt/3.
				if( gm.card[cno].flg == CEFCF_MOVE ){
					gDat.picCard((gm.card[cno].rev?Assets.PTC_CARDBACK:gm.card[cno].num),
							new CPoint(pos.x+gm.movp.x*(1.0f-rate),
									   pos.y+gm.movp.y*(1.0f-rate)) );
				} else if( (gm.card[cno].flg >= CEFCF_GOAL) && (gm.card[cno].flg < CEFCF_GOAL_MAX) ){
					// A card waiting for its goal flight stays in place; a flying one moves
					// linearly toward its pile with the mark overlay on it.
					if( sz < 0 ){
						gDat.picCard(gm.card[cno].num,pos);
					} else {
						pos1 = cardPos(gm.card[cno].flg-CEFCF_GOAL,
								CCHKY_GOAL(gm.card[cno].flg-CEFCF_GOAL));
						pos1 = new CPoint(pos.x - (pos.x-pos1.x)*rate,
														pos.y - (pos.y-pos1.y)*rate);
						gDat.picCard(gm.card[cno].num,pos1);
						gDat.picCard(Assets.PTC_CEFCB+markGet(gm.card[cno].num),pos1);
					}
				}
			}
		}

		// Deck and goal cards with a move effect glide the same way, drawn above the columns.
		for( i=0;i<CARD_MAX;i++ ){
			if( (gm.card[i].num < 0) || (gm.card[i].py >= 0) || (gm.card[i].flg != CEFCF_MOVE) ){
				continue;
			}
			pos = cardPos(gm.card[i].px,gm.card[i].py);
			sz = gm.card[i].fctt;
			rate = sz*1.0f/CEFC_CTT;
			gDat.picCard((gm.card[i].rev?Assets.PTC_CARDBACK:gm.card[i].num),
					new CPoint(pos.x+gm.movp.x*(1.0f-rate),
							   pos.y+gm.movp.y*(1.0f-rate)) );
		}

		// MOVE!
		if( gm.movno != CARD_NO ){
			// The dragged stack follows the finger: its original centre plus the finger's travel
			// since the pickup.
			pos = tpget();
			cno = gm.movno;
			pos1 = new CPoint(gm.movp.x+pos.x-gm.mvtp.x,
					         gm.movp.y+pos.y-gm.mvtp.y);

			// TARGET
			if( gm.tapc <= 0 ){
				// Once the tap window has passed, a faint copy marks where a drop would land: a
				// goal, the next row of a column, or the card's own spot.
				hit = false;
				j = hitGoalChk(cno,cardPx(pos1.x,CCHKY_GOAL(0)),pos1);
				if( j != CARD_NO ){
					gDat.picCard(gm.card[cno].num,cardPos(0,CCHKY_GOAL(j)),0.3f);
					hit = true;
				} else {
					j = hitCardChk(cno,cardPx(pos1.x,0),pos1,gm.movnum);
					if( (j==CARD_NO) || (gm.card[cno].px==j && gm.card[cno].py>=0) ){
						;
					} else {
						gDat.picCard(gm.card[cno].num,
								cardPos(j, gm.fieldn[j]),0.3f);
						hit = true;
					}
				}
				if( !hit ){
					gDat.picCard(gm.card[cno].num,cardPos(gm.card[cno].px,gm.card[cno].py),0.3f);
				}
			}

			// MOVE CARDS
			pos1 = new CPoint(gm.movp.x+pos.x-gm.mvtp.x,
					         gm.movp.y+pos.y-gm.mvtp.y);
			// The stack is drawn with CARDSZ_Y spacing and a highlight on each card.
			for( i=0;i<gm.movnum;i++ ){
				cno = cardCNo(gm.card[gm.movno].px,gm.card[gm.movno].py+i);
				gDat.picCard(gm.card[cno].num,new CPoint(pos1.x,pos1.y+i*CARDSZ_Y));
				gDat.picCard(Assets.PTC_CEFCW1,new CPoint(pos1.x,pos1.y+i*CARDSZ_Y));
			}
		}

		if( gm.gmst == GMST_CLEAR ){
			gDat.picParts(Assets.PTS_MENU_Z, btnPos(GBTNB_MENU));
			gDat.picParts(Assets.PTS_HINT_Z, btnPos(GBTNB_HINT));
			gDat.picParts(Assets.PTS_UNDO_Z, btnPos(GBTNB_UNDO));
			clearPic(gm.endactctt);

			// After the clear animation the result buttons fade in over 8 frames, with the
			// new-record mark when addScoreSave reported one.
			if( gm.endactctt >= CLEAR_EFECT ){
				rate = (gm.endactctt-CLEAR_EFECT)*1.0f/(ENDACT_EFCBTN);
				if( gm.nrecord ){
					gDat.picParts(Assets.PTS_NRECORD, new CPoint(47,-14-68), rate);
				}
				gDat.picParts((gm.gbtn==GBTNB_RNEW)    ?Assets.PTS_NEW_Y:Assets.PTS_NEW_N,
						           btnPos(GBTNB_RNEW),rate);
				gDat.picParts((gm.gbtn==GBTNB_RTITLE)  ?Assets.PTS_TITLE_Y:Assets.PTS_TITLE_N,
						           btnPos(GBTNB_RTITLE),rate);
			}
		} else if( gm.gmst == GMST_GOVER ){
			gDat.picParts(Assets.PTS_MENU_Z, btnPos(GBTNB_MENU));
			gDat.picParts(Assets.PTS_HINT_Z, btnPos(GBTNB_HINT));
			gDat.picParts(Assets.PTS_UNDO_Z, btnPos(GBTNB_UNDO));
			// The game-over picture fades in over GOVER_EFECT frames before the buttons appear.
			gDat.picParts(Assets.PTS_GOVER, new CPoint(0,-40),gm.endactctt*1.0f/(GOVER_EFECT));
			if( gm.endactctt >= GOVER_EFECT ){
				rate = (gm.endactctt-GOVER_EFECT)*1.0f/(ENDACT_EFCBTN);
				gDat.picParts((gm.gbtn==GBTNB_RNEW)    ?Assets.PTS_NEW_Y:Assets.PTS_NEW_N,
						           btnPos(GBTNB_RNEW),rate);
				gDat.picParts((gm.gbtn==GBTNB_RTITLE)  ?Assets.PTS_TITLE_Y:Assets.PTS_TITLE_N,
						           btnPos(GBTNB_RTITLE),rate);
			}
		}
	}

}
