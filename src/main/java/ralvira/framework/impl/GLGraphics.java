/*
 * Holds the sizes fixed at construction and the GL10 installed by setGL. getGL returns null until
 * setGL is called, so textures and batches that use it need it set first.
 */
package ralvira.framework.impl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL10 of glView's current surface, the game size (width, height) and the display size in
 * pixels.
 */
public class GLGraphics {
    GL10 gl;
    int width;
    int height;
    int displayWidth;
    int displayHeight;

    /**
     * glView is not kept.
     */
    GLGraphics(GLSurfaceView glView, int width, int height, int displayWidth, int displayHeight) {
        this.width = width;
        this.height = height;
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
    }

    public GL10 getGL() {
        return gl;
    }

    /**
     * Package-private, so only classes in this package can set the GL10.
     */
    void setGL(GL10 gl) {
        this.gl = gl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }
}
