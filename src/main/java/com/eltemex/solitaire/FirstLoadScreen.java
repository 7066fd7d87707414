/*
 * Splash state: it counts update calls and draws two splash images centred at (160,240). From the
 * tenth update on, it loads the game assets and pushes the main menu state.
 */
package com.eltemex.solitaire;

import ralvira.framework.Game;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CColor;
import lib.eltemex.CPoint;
import lib.eltemex.RKGameState;
import lib.eltemex.RKGraphic;
import lib.eltemex.RKLib;

public class FirstLoadScreen extends RKGameState {
    private	int		ctt;

    public FirstLoadScreen(Game game){
        super(game);

        ctt = 0;
        RKLib.FadeNo();
    }

    @Override
    public void updateEx(){
        // Frame counter. The first nine updates return early, so splash frames are drawn before
        // Assets.load runs.
        ctt ++;
        if( ctt==1 ) return;

        if( ctt<10 ) return;

        Assets.load(glGame);
        gDat.pushState(gDat.GMSTATE_MAINMENU);
    }

    @Override
    public void renderEx(GL10 gl){
        RKGraphic.drawSprite(Assets.disp_reg[1],CPoint.center(160f,240f), new CPoint(720f,1280f));
        RKGraphic.drawSprite(Assets.disp_reg[0],CPoint.center(160f,240f), new CPoint(1.12f,1.12f), new CColor(1.0f));
    }

}
