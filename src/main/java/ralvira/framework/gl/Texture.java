/*
 * Creates a texture name, decodes the asset read through the game's FileIO, uploads it with linear
 * filtering and records its pixel size, which TextureRegion divides by. The constructor loads at
 * once, so the game's GL10 must already be set. reload repeats the whole load under a fresh name.
 */
package ralvira.framework.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import ralvira.framework.impl.GLGame;

/**
 * A PNG asset uploaded as a GL texture. reload uploads it again into a new GL context.
 */
public class Texture {
    GLGame glGame;
    String fileName;
    int textureId;
    public int width;
    public int height;

    public Texture(GLGame glGame, String fileName) {
        this.glGame = glGame;
        this.fileName = fileName;
        load();
    }

    private void load() {
        GL10 gl = glGame.getGLGraphics().getGL();
        int[] textureIds = new int[1];
        gl.glGenTextures(1, textureIds, 0);
        textureId = textureIds[0];

        InputStream in = null;
        try {
            in = glGame.getFileIO().readAsset(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it cannot read; raising an exception here lets the
            // catch report the file name.
            if (bitmap == null) throw new IOException("not an image");
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            // The texture is unbound after the upload; bind sets it again for drawing.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
            bitmap.recycle();
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
        } finally {
            // The stream is closed even when loading fails; an error on close is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public void reload() {
        load();
    }

    public void bind() {
        glGame.getGLGraphics().getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }
}
