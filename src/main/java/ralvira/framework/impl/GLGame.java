/*
 * Abstract Android activity that drives the game on a GLSurfaceView and manages a banner ad and an
 * interstitial ad. onCreate builds the banner row, derives the logical screen height and creates
 * the graphics, file, audio and input objects. The renderer callbacks run on the GL thread and
 * advance the current Screen. onPause, on the UI thread, sets a pause or finish request under the
 * stateChanged monitor and waits until the GL thread has paused the screen and set Idle. The ad
 * methods start a short thread whose only job is to post work to the handler, so view and ad calls
 * run on the main thread.
 */
package ralvira.framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ralvira.framework.Audio;
import ralvira.framework.FileIO;
import ralvira.framework.Game;
import ralvira.framework.Graphics;
import ralvira.framework.Input;
import ralvira.framework.Screen;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.eltemex.solitaire.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.RKLib;

public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
    private LinearLayout llayout    = null;
    private AdView     adView     = null;
    private InterstitialAd admob_interstitial = null;
    private AdRequest  adReq = null;
    /**
     * Set by showInter and cleared by loadAdInter; read through picflgInter.
     */
    private boolean adinter_pic = false;

    /**
     * Initialized lasts until the first surface is created. Paused and Finished are requests from
     * onPause, and Idle means the GL thread has handled one.
     */
    enum GLGameState {
        Initialized,
        Running,
        Paused,
        Finished,
        Idle
    }

    GLSurfaceView   glView;
    GLGraphics      glGraphics;
    FileIO          fileIO;
    public	Screen	screen = null;
    Audio           audio;
    Input           input;
    GLGameState     state = GLGameState.Initialized;
    /**
     * Monitor that guards state between the UI and GL threads and carries their wait/notify
     * signals.
     */
    Object          stateChanged = new Object();
    /**
     * Time of the previous frame in nanoseconds, used to compute frame deltas.
     */
    long            startTime = System.nanoTime();

    /**
     * adviewflg holds the last requested banner visibility; adviewrun is true while a posted
     * banner task is pending. Both are touched from caller threads and from the main thread.
     */
    volatile boolean adviewflg = false;
    volatile boolean adviewrun = false;

    /**
     * Created during activity construction, so it posts to the main thread.
     */
    Handler	handler = new Handler();

    /**
     * Keeps a second showInter call from posting while one is pending.
     */
    boolean adinterrun = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        adinter_pic = false;

        // AdMobロード
        loadAdInter();

        //bunner
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                RKLib.Log("ad banner loaded");
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        llayout = findViewById(R.id.adView);
        llayout.setVisibility( View.VISIBLE );
        final TextView tvL = new TextView(this);
        final TextView tvR = new TextView(this);
        tvL.setText("");
        tvR.setText("");
        tvL.setBackgroundColor(0x00000000);	// Background Color
        tvR.setBackgroundColor(0x00000000);	// Background Color
        // Transparent 50x300 spacers sit on each side of the banner.
        llayout.addView(tvL, 50, 300);      // TextView の初期化
        llayout.addView(adView);
        llayout.addView(tvR, 50, 300);      // TextView の初期化

        //bunner end

        glView = findViewById(R.id.glSurface);
        glView.setRenderer(this);
        // 画面の大きさピクセル数
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        final int w = RKLib.gwidth;
        float work = w;
        // The logical height keeps the display aspect ratio: h = ceil(w * heightPixels /
        // widthPixels). With w=320 on a 1080x2340 display, 320/1080*2340 = 693.3, so h=694.
        work = work / outMetrics.widthPixels;
        work = work * outMetrics.heightPixels;
        final int h = (int)Math.ceil(work);

        RKLib.Log("w:"+w+" h:"+h+" | dw:"+outMetrics.widthPixels+" dh"+outMetrics.heightPixels);

        // GLGraphics receives both the logical and the physical sizes.
        glGraphics = new GLGraphics(glView, w, h, outMetrics.widthPixels, outMetrics.heightPixels);
        fileIO     = new AndroidFileIO(getAssets());
        audio      = new AndroidAudio(this);
        input      = new AndroidInput(this, glView, 1.0f, 1.0f);

        RKLib.setGrpic(w,h);
        RKLib.Log("debug ");

    }

    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        glView.onResume();
        adView.resume();

    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glGraphics.setGL(gl);

        // Runs on the GL thread whenever the surface is created, including after a resume. Only
        // the first call picks the start screen; later calls resume the existing one.
        synchronized(stateChanged) {
            if(state == GLGameState.Initialized)
                screen = getStartScreen();
            state = GLGameState.Running;
            screen.resume();
            // Resetting startTime keeps the paused interval out of the next frame's delta.
            startTime = System.nanoTime();
            // Wakes onPause, which sets its request again if it sees Running.
            stateChanged.notifyAll();
        }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    public void onDrawFrame(GL10 gl) {
        GLGameState state = null;

            // state is copied under the lock and acted on outside it, so the UI thread is held
            // only briefly.
            synchronized(stateChanged) {
                state = this.state;
            }

            if(state == GLGameState.Running) {
                // Seconds since the previous frame; e.g. 16,666,667 ns gives about 0.0167.
                float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
                startTime = System.nanoTime();

                screen.update(deltaTime);
                screen.present(deltaTime);
            }

            if(state == GLGameState.Paused) {
                screen.pause();
                synchronized(stateChanged) {
                    this.state = GLGameState.Idle;
                    stateChanged.notifyAll();
                }
            }

            // Finished also disposes the screen; Idle and Initialized frames do nothing.
            if(state == GLGameState.Finished) {
                screen.pause();
                screen.dispose();
                synchronized(stateChanged) {
                    this.state = GLGameState.Idle;
                    stateChanged.notifyAll();
                }

            }

    }

    @Override
    public void onPause() {
        RKLib.Log("onPause start");

        synchronized(stateChanged) {
            if(isFinishing())
                state = GLGameState.Finished;
            else
                state = GLGameState.Paused;
            while(true) {
                try {
                    RKLib.Log("stateChanged wait start | "+state);
                    stateChanged.wait();
                    // A wake-up that shows Running means the surface was recreated in the
                    // meantime, so the request is set again and the wait repeats. An interruption
                    // also leads straight back to waiting.
                    if( state != GLGameState.Running ) {
                        break;
                    }
                    if(isFinishing())
                        state = GLGameState.Finished;
                    else
                        state = GLGameState.Paused;
                    RKLib.Log("retry");
                } catch(InterruptedException e) {

                }
            }
            RKLib.Log("stateChanged wait end | "+state);
        }

        adView.pause();
        // The GL view is paused only after the wait; pausing it first would stop the frames that
        // move state to Idle.
        glView.onPause();

        super.onPause();

        RKLib.Log("onPause end");
    }

    public GLGraphics getGLGraphics() {
        return glGraphics;
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public FileIO getFileIO() {
        return fileIO;
    }

    @Override
    public Graphics getGraphics() {
        // No Canvas graphics exist here; callers use getGLGraphics instead.
        throw new IllegalStateException("We are using OpenGL!");
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public void setScreen(Screen screen) {
        // A null screen is rejected before the current one is touched.
        if (screen == null)
            throw new IllegalArgumentException("Screen must not be null");

        this.screen.pause();
        this.screen.dispose();
        screen.resume();
        // The new screen gets one zero-length update before it becomes current, so it is set up
        // before its first frame.
        screen.update(0);
        this.screen = screen;
    }

    @Override
    public Screen getCurrentScreen() {
        return screen;
    }

    //ad

    public void ShowAd( boolean num ){
        // Repeated calls with the current value return at once.
        if( adviewflg==num ) {
            return;
        }
        adviewflg = num;

        // While a task is already posted, only the flag changes, because that task reads adviewflg
        // when it runs.
        if( adviewrun ) return;
        adviewrun = true;
        //サブスレッド起動
        (new Thread(new Runnable() {
            public void run() {
                // ハンドラを使用してメインスレッドに処理を依頼する
                handler.post(new Runnable() {
                    public void run() {
                        // Cleared before the flag is read, so a later toggle posts again.
                        adviewrun = false;
                        // INVISIBLE hides the row but keeps its layout space; making it visible
                        // also requests a fresh banner.
                        llayout.setVisibility( adviewflg ? View.VISIBLE : View.INVISIBLE );
                        if( adviewflg ) {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView.loadAd(adRequest);
                        }
                    }
                });
                //サブスレッド起動終了
            }
        })).start();
    }

    /**
     * Requests a new banner when the banner is meant to be visible, using the same adviewrun guard
     * as ShowAd.
     */
    public void reloadAd(){
        if( adviewrun ) return;
        adviewrun = true;
        //サブスレッド起動
        (new Thread(new Runnable() {
            public void run() {
                // ハンドラを使用してメインスレッドに処理を依頼する
                handler.post(new Runnable() {
                    public void run() {
                        if( adviewflg ) {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView.loadAd(adRequest);
                        }
                        // Cleared after the request is made, unlike in ShowAd.
                        adviewrun = false;
                    }
                });
                //サブスレッド起動終了
            }
        })).start();
    }

    /**
     * Starts loading an interstitial and clears adinter_pic. On success the ad is stored, with
     * callbacks that drop it once it has been shown or has failed to show.
     */
    private void loadAdInter(){
        adinter_pic = false;
        InterstitialAd.load(this,getString(R.string.admob_inter), getAdReq(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        RKLib.Log("ad inter loaded");
                        admob_interstitial = interstitialAd;
                        admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                admob_interstitial = null;
                                // Loading the next ad as soon as one is dismissed keeps one ready
                                // for the next showInter.
                                loadAdInter();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                admob_interstitial = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        RKLib.Log("ad inter failed to load");

                        // With no ad stored, the next showInter starts a new load instead of
                        // showing one.
                        admob_interstitial = null;
                    }
                });
    }

    /**
     * Marks an interstitial as requested, then on the main thread shows the stored ad or, when
     * none is loaded, starts a load.
     */
    public void showInter(){
        RKLib.Log("show inter");
        if( adinterrun ) return;
        adinterrun = true;
        adinter_pic = true;

        //サブスレッド起動
        (new Thread(new Runnable() {
            public void run() {
                // ハンドラを使用してメインスレッドに処理を依頼する
                handler.post(new Runnable() {
                    public void run() {
                        if (admob_interstitial != null) {
                            admob_interstitial.show(GLGame.this);
                            RKLib.Log("ad show");
                        }else{
                            // loadAdInter clears adinter_pic, so picflgInter reads true after
                            // showInter until a load is started, either here or after a dismissal.
                            loadAdInter();
                        }

                        adinterrun = false;
                    }
                });
                //サブスレッド起動終了
            }
        })).start();

    }

    /**
     * True from a showInter call until the next loadAdInter call.
     */
    public boolean picflgInter(){
        return adinter_pic;
    }

    /**
     * Builds a default ad request on each call.
     */
    private AdRequest getAdReq(){
        return new AdRequest.Builder().build();
    }
}
