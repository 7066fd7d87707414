package com.eltemex.solitaire;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game on a 640x960 display and performs -Dtaps: "x,y" a tap, "x,y>x2,y2" a drag,
 * "back" the back key, in display pixels, separated by spaces. Prints the screen shown after
 * each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-xhdpi")
public class Start {
    @Test
    public void start() throws InterruptedException {
        ShadowLog.stream = System.out;
        Host host = new Host();
        host.untilTitle();
        System.out.println("screen: " + host.screenName());
        for (String action : System.getProperty("taps", "").trim().split("\\s+")) {
            if (action.isEmpty()) continue;
            if (action.equals("back")) {
                host.back();
            } else {
                String[] p = action.split("[,>]");
                float[] v = new float[p.length];
                for (int i = 0; i < p.length; i++) v[i] = Float.parseFloat(p[i]);
                if (v.length == 4) host.drag(v[0], v[1], v[2], v[3]);
                else host.tap(v[0], v[1]);
            }
            host.settle();
            System.out.println(action + " -> screen: " + host.screenName());
        }
        host.close();
    }
}
