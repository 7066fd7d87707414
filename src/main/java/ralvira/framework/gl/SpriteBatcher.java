/*
 * Queues quads in verticesBuffer as drawSprite is called, and sends them to GL10 as one indexed
 * triangle draw in finalBatch. The two methods share numSprites and texture. drawSprite flushes on
 * its own when the texture changes or the buffer is full, and each flush resets both, so a caller
 * flushes only once, after its last sprite. The index buffer is filled once in the constructor and
 * reused by every flush.
 */
package ralvira.framework.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CColor;
import ralvira.framework.impl.GLGraphics;

/**
 * Gathers textured, coloured quads of one texture and draws them in one call. A sprite of another
 * texture, or one past the capacity, draws what is pending first.
 */
public class SpriteBatcher {
    /** x, y, u, v, r, g, b, a for each vertex. */
    private static final int VERTEX_SIZE = 8;

    final GLGraphics glGraphics;
    final float[] verticesBuffer;
    final FloatBuffer vertices;
    final ShortBuffer indices;
    final int maxSprites;
    int numSprites;
    Texture texture;

    public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
        this.glGraphics = glGraphics;
        this.maxSprites = maxSprites;
        // Each sprite has four vertices of eight floats, so 100 sprites take 3200 floats and the
        // direct copy below takes 12800 bytes.
        this.verticesBuffer = new float[maxSprites * 4 * VERTEX_SIZE];
        this.vertices = ByteBuffer.allocateDirect(verticesBuffer.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        // Sprite i uses vertices j = 4i to 4i + 3 as the triangles (j, j+1, j+2) and (j+2, j+3,
        // j); sprite 1 gives 4, 5, 6, 6, 7, 4.
        short j = 0;
        for (int i = 0; i < maxSprites; i++, j += 4) {
            indices.put(new short[] { j, (short)(j + 1), (short)(j + 2), (short)(j + 2), (short)(j + 3), j });
        }
        indices.flip();
    }

    /** Draws a width x height quad centred on (x, y); the colour's alpha is premultiplied. */
    public void drawSprite(float x, float y, float width, float height, TextureRegion region, CColor color) {
        // texture is null after each flush, so the first sprite of a batch also takes this branch;
        // flushing an empty batch draws nothing.
        if (texture != region.texture || numSprites == maxSprites) {
            finalBatch();
            texture = region.texture;
        }
        // For example, x = 100 and width = 40 give x1 = 80 and x2 = 120.
        float x1 = x - width / 2, y1 = y - height / 2;
        float x2 = x + width / 2, y2 = y + height / 2;
        float r = color.r * color.a, g = color.g * color.a, b = color.b * color.a;
        int i = numSprites * 4 * VERTEX_SIZE;
        // The lower left corner takes v2 because v grows down the sheet while world y grows up, so
        // the image is drawn upright.
        i = vertex(i, x1, y1, region.u1, region.v2, r, g, b, color.a);
        i = vertex(i, x2, y1, region.u2, region.v2, r, g, b, color.a);
        i = vertex(i, x2, y2, region.u2, region.v1, r, g, b, color.a);
        vertex(i, x1, y2, region.u1, region.v1, r, g, b, color.a);
        numSprites++;
    }

    private int vertex(int i, float x, float y, float u, float v, float r, float g, float b, float a) {
        float[] vb = verticesBuffer;
        vb[i] = x; vb[i + 1] = y; vb[i + 2] = u; vb[i + 3] = v;
        vb[i + 4] = r; vb[i + 5] = g; vb[i + 6] = b; vb[i + 7] = a;
        return i + VERTEX_SIZE;
    }

    /** Draws what is pending. */
    public void finalBatch() {
        if (numSprites > 0) {
            GL10 gl = glGraphics.getGL();
            texture.bind();
            vertices.clear();
            vertices.put(verticesBuffer, 0, numSprites * 4 * VERTEX_SIZE);
            vertices.flip();
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            // The fields are interleaved: each pointer starts at its field's float offset (0, 2 or
            // 4) and steps 32 bytes per vertex.
            vertices.position(0);
            gl.glVertexPointer(2, GL10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
            vertices.position(2);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
            vertices.position(4);
            gl.glColorPointer(4, GL10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
            indices.position(0);
            gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        }
        numSprites = 0;
        texture = null;
    }
}
