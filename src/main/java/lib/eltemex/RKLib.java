package lib.eltemex;

import android.net.Uri;

import java.util.Locale;
import java.util.Random;

import ralvira.framework.impl.GLGame;

/**
 * The screens' shared values and helpers: game size, frame rate, fades, random numbers, scores.
 */
public class RKLib {
    /** World size of the game area: twice the 320x480 layout. */
    public static final int gwidth = 640;
    public static final int gheight = 960;
    public static final int gfps = 60;
    /** Clear and fade colour. */
    public static final CColor gcolor = new CColor(0, 0, 0, 1);
    /** The store's page of this maker's apps ("More apps."). */
    public static final Uri url = Uri.parse("market://search?q=pub:eltemex");

    /** Game height for the display's aspect; smaller than gheight on a display wider than 2:3. */
    public static int mheight = gheight;
    public static boolean smalldisp = false;

    public static String packageName = "lib.eltemex";
    public static boolean debuggable = false;

    public static void Log(String msg) {
        android.util.Log.d(packageName, msg);
    }

    public static void PackageSet(String name, boolean debug) {
        packageName = name;
        debuggable = debug;
    }

    public static void setGrpic(int w, int h) {
        mheight = h;
        smalldisp = h < gheight;
    }

    public static boolean langJp() {
        return Locale.getDefault().getLanguage().equals(Locale.JAPANESE.getLanguage());
    }

    // Fade: FADE_OUT covers the screen, FADE_CHANGE is the frame the screen changes under the
    // cover, FADE_IN uncovers it.
    public static final int FADE_NONE = 0;
    private static final int FADE_OUT = 1;
    private static final int FADE_IN = 2;
    public static final int FADE_CHANGE = 4;
    private static final float FADE_STEP = 0.1f;
    private static int fadeStage = FADE_NONE;
    private static float fadeRate = 1.0f;

    public static void FadeInit() {
        fadeStage = FADE_OUT;
        fadeRate = 1.0f;
    }

    public static boolean FadeCheck(int stage) {
        return fadeStage == stage;
    }

    /** Steps the fade: 1 is clear, 0 covered. */
    public static float FadeLoop() {
        if (fadeStage == FADE_OUT) {
            fadeRate -= FADE_STEP;
            if (fadeRate <= 0) {
                fadeRate = 0;
                fadeStage = FADE_CHANGE;
            }
        } else if (fadeStage == FADE_CHANGE) {
            fadeStage = FADE_IN;
        } else if (fadeStage == FADE_IN) {
            fadeRate += FADE_STEP;
            if (fadeRate >= 1) {
                fadeRate = 1;
                fadeStage = FADE_NONE;
            }
        }
        return fadeRate;
    }

    public static void FadeNo() {
        fadeStage = FADE_NONE;
        fadeRate = 1.0f;
    }

    private static final Random random = new Random();

    /** 0 to n-1. */
    public static int rand(int n) {
        return random.nextInt(n);
    }

    private static int o_seed = 1;

    public static void o_srand(int seed) {
        o_seed = seed;
    }

    /** The next number of the seeded generator: 0 to 32767. */
    public static int o_rand() {
        o_seed = o_seed * 1103515245 + 12345;
        return (o_seed >>> 16) & 0x7fff;
    }

    public static int abs(int n) {
        return n < 0 ? -n : n;
    }

    /** Number of decimal digits, 1 for 0. */
    public static int KetaGet(int n) {
        int keta = 1;
        for (n = abs(n); n >= 10; n /= 10) {
            keta++;
        }
        return keta;
    }

    /** Whether two rectangles (x, y a corner, w and h running the same way) overlap. */
    public static boolean BoxHitChk(CRect a, CRect b) {
        return a.x < b.x + b.w && b.x < a.x + a.w && a.y < b.y + b.h && b.y < a.y + a.h;
    }

    /** The shown score one frame on: a quarter of the way to the real one, at least 1. */
    public static int PlusScore(int score, int pscore) {
        int d = (score - pscore) / 4;
        if (d == 0) d = Integer.signum(score - pscore);
        return pscore + d;
    }

    // Assets.load and reload call these after the game's own assets; this program adds nothing
    // for them to load.
    public static void rkAppLoad(GLGame g) {
    }

    public static void rkAppReload() {
    }

    public static void serverRKLoad(GLGame g) {
    }

    public static void serverRKReload() {
    }
}
