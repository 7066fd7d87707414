/*
 * Message state with two roles chosen by gDat.tuto: a tutorial page with a close button, or a
 * delete-data prompt with Yes and No. Yes calls datScDel and switches menu to 1, which shows a
 * result page with a close button. No pushes the option state, and close returns to the main menu.
 */
package com.eltemex.solitaire;

import ralvira.framework.Game;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGameState;
import lib.eltemex.RKGraphic;

public class MsgScreen extends RKGameState{
	private static final int MBTN_CLOSE	= 9;
	private static final int MBTNB_NO	= -1;
	
	private int		btnb;
	private int		menu;

	public MsgScreen(Game game){
		super(game);

		btnb = MBTNB_NO;
		menu = 0;

		glGame.ShowAd(true);
	}

	private CPoint	btnPos( int n ){
		if( MBTN_CLOSE==n ){
			return new CPoint(160,396);
		}else{
			// Index 0 sits at x=92 and index 1 at x=228, 136 apart.
			return new CPoint(92+136*n,396);
		}
	}
	private boolean	btnTouch( int n ){
		CPoint p = btnPos(n);
		// Every button shares the same 136x44 box.
		return touchCheck( CRect.center(p.x-68f, p.y-20f, 136f, 44f));
	}

	@Override
	public void updateEx(){
		if( gDat.tuto || menu==1 ){
			if( btnb!=MBTNB_NO ){
				gDat.pushState(gDat.GMSTATE_MAINMENU);
				return;
			}
			if( !touchDown() ) return;

			if( btnTouch(MBTN_CLOSE) ){
				Assets.playSound(Assets.GSOUND_OK);
				btnb = MBTN_CLOSE;
				waitSet( 5 );
			}
			return;
		}
		
		if( btnb!=MBTNB_NO ){
			if( btnb==0 ){
				gDat.datScDel();
				// btnb is cleared so that the close-button branch, entered now that menu is 1,
				// does not see a pending choice and leave at once.
				btnb = MBTNB_NO;
				menu = 1;
			}
			if( btnb==1 ){
				gDat.pushState(gDat.GMSTATE_OPTION);
			}
			return;
		}
		
		if( !touchDown() ) return;
		if( btnTouch(0) ){
			Assets.playSound(Assets.GSOUND_OK);
			btnb = 0;
			// Yes waits 10 before acting, No waits 6.
			waitSet( 10 );
		}else if( btnTouch(1) ){
			Assets.playSound(Assets.GSOUND_OK);
			btnb = 1;
			waitSet( 6 );
		}
	}

	@Override
	public void renderEx(GL10 gl){
		RKGraphic.drawTex(gl, Assets.bgtitle, CPoint.center(160f, 240f));

		if( gDat.tuto ){
			// The close button is drawn with the PTS_TITLE images.
			gDat.picParts( (btnb==MBTN_CLOSE) ? Assets.PTS_TITLE_Y : Assets.PTS_TITLE_N, btnPos(MBTN_CLOSE));
			gDat.picTParts(Assets.PTT_MTUTORIAL, new CPoint(160f, 67f));

			gDat.picMParts(Assets.PTM_TUTO, new CPoint(160f, 240f-6f));
		}else{

			if( menu==0 ){
				gDat.picTParts(Assets.PTT_MDELETE, new CPoint(160f, 67f));
				gDat.picTParts( (btnb==0) ? Assets.PTT_YES_Y : Assets.PTT_YES_N, btnPos(0));
				gDat.picTParts( (btnb==1) ? Assets.PTT_NO_Y : Assets.PTT_NO_N, btnPos(1));

				gDat.picMParts(Assets.PTM_DEL2, new CPoint(160f, 240f-6f));
			}else{
				gDat.picParts( (btnb==MBTN_CLOSE) ? Assets.PTS_TITLE_Y : Assets.PTS_TITLE_N, btnPos(MBTN_CLOSE));

				gDat.picMParts(Assets.PTM_DEL1, new CPoint(160f, 240f-6f));
			}
		}
	}

}
