/*
 * Provides the base class for every game screen. It builds the camera and sprite batcher, gates
 * the subclass's updateEx behind fades and a frame-wait counter, and wraps its renderEx with
 * clearing, blending, the fade overlay and frame pacing. When the fade reaches its change point,
 * present hands control to gDat.chgState, which swaps in the next screen. Touch helpers turn input
 * flags and positions into camera-space or half-scale screen coordinates.
 */
package lib.eltemex;

import ralvira.framework.Game;
import ralvira.framework.gl.Camera2D;
import ralvira.framework.gl.SpriteBatcher;
import ralvira.framework.gl.TextureRegion;
import ralvira.framework.impl.GLScreen;

import com.eltemex.solitaire.Assets;
import com.eltemex.solitaire.gDat;

import javax.microedition.khronos.opengles.GL10;

public abstract class RKGameState extends GLScreen {
    
    protected SpriteBatcher batcher;
    protected Camera2D guiCam;
    
    private int wait;
    private RKFps rfps;
    
    public RKGameState(Game game) {
        super(game);
        
        wait = 0;
        init_st(256);
    }

    public RKGameState(Game game,int sprnum) {
        super(game);
        
        wait = 0;
        init_st(sprnum);
    }

    /**
     * On small displays the frame buffer is scaled so its height matches RKLib.gheight, and
     * exX/exY pass the extra size to the camera. For example, a 240x320 screen with gheight 480
     * scales by 1.5 to 360x480, giving exX 120 and exY 160. The batcher is registered with
     * RKGraphic, which the static pic* helpers depend on.
     */
    private void init_st(int sprnum) {
        rfps = new RKFps();

        RKLib.setGrpic(glGraphics.getWidth(),glGraphics.getHeight());
        int frameBufferWidth = glGraphics.getWidth();
        int frameBufferHeight = glGraphics.getHeight();
        int exX = 0;
        int exY = 0;
        if(RKLib.smalldisp) {
            float scaleW = (float)RKLib.gheight / glGraphics.getHeight();
            frameBufferWidth = (int)(frameBufferWidth * scaleW);
            frameBufferHeight = (int)(frameBufferHeight * scaleW);
            exX = frameBufferWidth - glGraphics.getWidth();
            exY = frameBufferHeight- glGraphics.getHeight();
        }
        guiCam = new Camera2D(glGraphics, frameBufferWidth, frameBufferHeight,exX,exY);

        batcher = new SpriteBatcher(glGraphics, sprnum);
        RKGraphic.batchSet(batcher);
    }

    @Override
    public void update(float deltaTime) {
        // Input is polled every frame, even while a fade or wait blocks updateEx, so touch flags
        // keep advancing.
        game.getInput().getKeyEvents();
        game.getInput().touchLoop();

        if(RKLib.FadeCheck(RKLib.FADE_NONE) == false) return; //フェードイン処理

        // Each blocked frame uses up one unit of the count given to waitSet.
        if(wait > 0) {
            wait--;
            return;
        }
        updateEx();
    }
    
    public abstract void updateEx();

    @Override
    public void present(float deltaTime) {
        GL10 gl = glGraphics.getGL();
        
        gl.glClearColor(RKLib.gcolor.r,RKLib.gcolor.g,RKLib.gcolor.b,RKLib.gcolor.a);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        guiCam.setViewportAndMatrices();
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        // Blends with source factor ONE, as used for premultiplied-alpha textures.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        renderEx(gl);
        if(RKLib.smalldisp == true) {
            // Drawn after renderEx so the cover lies over the scene before the batch is flushed.
            if(Assets.cover_parts != null) RKGraphic.drawSprite( new TextureRegion(Assets.cover_parts, 0, 0, 1024,1024),CPoint.center(160,240));
        }
        
        batcher.finalBatch();

        if(RKLib.FadeCheck(RKLib.FADE_NONE) == false) { //フェードチェック・退避
            float ft = RKLib.FadeLoop();
            int dw = glGraphics.getWidth() / 2;
            int dh = glGraphics.getHeight()/ 2;
            // Drawn straight through GL after the batch flush, so it covers all sprites. The
            // rectangle spans twice the screen from a negative origin, and its alpha falls from 1
            // as the fade progresses.
            RKGraphic.drawRect(gl,new CRect(-dw,-dh,glGraphics.getWidth() * 2,glGraphics.getHeight() * 2),new CColor(RKLib.gcolor,1-ft));
        }

        gl.glDisable(GL10.GL_BLEND);
        
        rfps.waitFPS();

        // The check comes after frame pacing, so the new screen takes over at the end of a
        // complete frame.
        if(RKLib.FadeCheck(RKLib.FADE_CHANGE) == true) { //シーン切り替えチェック
            gDat.chgState(game);
        }
    }
    
    public abstract void renderEx(GL10 gl);

    public void waitSet(int time) {
        wait = time;
    }

    //グラフィックスと変換しないタッチ座標を分ける
    private CPoint tpChange(CPoint xy) {
        // Converts in place, so the point returned by getTouchPos changes too.
        guiCam.touchToWorld(xy);
        return xy;
    }

    /**
     * Flips y and halves both axes after removing half the gap between mheight and gheight. This
     * gives coordinates at half the camera's scale, unlike touchCheck, which compares in camera
     * space.
     */
    public CPoint tpget(int num) { //タッチ位置座標
        CPoint rv = tpChange(game.getInput().getTouchPos(num));
        int ofy = (RKLib.mheight - RKLib.gheight) / 2;
        return new CPoint(rv.x / 2, (RKLib.mheight - rv.y - ofy) / 2);
    }
    
    /**
     * Input flags as read here: 0 means just pressed, 2 means held, 1 means released and -1 means
     * no touch.
     */
    public boolean touchDown(int num) { //タッチスタート
        return game.getInput().getTouchFlg(num) == 0;
    }

    public boolean touchOn(int num) {
        return game.getInput().getTouchFlg(num) == 0 || 
               game.getInput().getTouchFlg(num) == 2;
    }
    
    public boolean touchUp(int num) {
        return game.getInput().getTouchFlg(num) == 1;
    }
    
    public boolean touchNone(int num) {
        return game.getInput().getTouchFlg(num) == -1;
    }
    
    /**
     * The rectangle's y is its top edge in a y-up frame, so a hit needs x in [x, x+w) and y in
     * (y-h, y].
     */
    public boolean touchCheck(int num,CRect rct) { //単純に範囲比較
        CPoint tpos = tpChange(game.getInput().getTouchPos(num));
        if(rct.x > tpos.x) return false;
        if(rct.x + rct.w <= tpos.x) return false;
        if(rct.y - rct.h > tpos.y) return false;
        if(rct.y <= tpos.y) return false;
        return true;
    }

    public int touchCount() {
        return game.getInput().getTouchCount();
    }
    
    //キーメソッド
    public CPoint tpget() { //タッチ位置座標
        return tpget(0);
    }
    
    public boolean touchDown() { //タッチスタート
        return touchDown(0);
    }

    public boolean touchOn() {
        return touchOn(0);
    }
    
    public boolean touchUp() {
        return touchUp(0);
    }
    
    public boolean touchNone() {
        return touchNone(0);
    }
    
    public boolean touchCheck(CRect rct) { //単純に範囲比較
        return touchCheck(0,rct);
    }

    //以下無効
    @Override
    public void pause() { }
    /**
     * These lifecycle and key hooks do nothing here, so a subclass must override one to react to
     * it.
     */
    @Override
    public void resume() { }
    @Override
    public void dispose() { }
    @Override
    public void backpush() {
    }
    
    @Override
    public void menupush() {
    }
}
