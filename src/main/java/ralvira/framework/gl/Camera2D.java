package ralvira.framework.gl;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import ralvira.framework.impl.GLGraphics;

/**
 * An orthographic view of frustumWidth x frustumHeight world units, centred on the game area:
 * the frame buffer less its extra size (exX, exY). The viewport is the whole display.
 */
public class Camera2D {
    public final float frustumWidth;
    public final float frustumHeight;
    final float left;
    final float bottom;
    final GLGraphics glGraphics;

    public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight, int exX, int exY) {
        this.glGraphics = glGraphics;
        this.frustumWidth = frustumWidth;
        this.frustumHeight = frustumHeight;
        // The game area's centre, (frustumWidth - exX) / 2, minus half the frustum.
        this.left = -exX / 2f;
        this.bottom = -exY / 2f;
    }

    public void setViewportAndMatrices() {
        GL10 gl = glGraphics.getGL();
        gl.glViewport(0, 0, glGraphics.getDisplayWidth(), glGraphics.getDisplayHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(left, left + frustumWidth, bottom, bottom + frustumHeight, 1, -1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    /** Maps a display pixel (y down) to world (y up), in place. */
    public void touchToWorld(CPoint touch) {
        touch.x = left + (touch.x / glGraphics.getDisplayWidth()) * frustumWidth;
        touch.y = bottom + (1 - touch.y / glGraphics.getDisplayHeight()) * frustumHeight;
    }
}
