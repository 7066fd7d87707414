package com.eltemex.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lib.eltemex.RKLib;

/** Taller and wider displays: the game area centred, touches hitting the same buttons. */
@RunWith(RobolectricTestRunner.class)
public class DisplayTest extends Play {
    /** Taps display pixels; the title menu's Normal button is layout (160,142), 52 high. */
    void tapPixel(float x, float y) {
        host.tap(x, y);
        host.settle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void tallerDisplay() {
        launch();
        assertEquals(1138, RKLib.mheight);
        assertFalse(RKLib.smalldisp);
        // Layout y 180 (between Normal and Hard): world 1138 - 89 - 360 = 689, pixel 757.
        tapPixel(540, 757);
        assertEquals("MainMenuScreen", screen());
        // Layout y 142: world 765, pixel (1138 - 765) / 1138 * 1920 = 629.
        tapPixel(540, 629);
        assertEquals("GameScreen", screen());
    }

    @Test
    @Config(qualifiers = "w768dp-h1024dp-xhdpi")
    public void widerDisplay() {
        launch();
        assertEquals(854, RKLib.mheight);
        assertTrue(RKLib.smalldisp);
        // Frame buffer 719x960 centred on the 640x854 game: world x -39.5..679.5, y -53..907.
        tapPixel(768, 768);
        assertEquals("MainMenuScreen", screen());
        tapPixel(768, 605);
        assertEquals("GameScreen", screen());
    }
}
