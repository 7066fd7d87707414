package lib.eltemex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import ralvira.framework.gl.SpriteBatcher;
import ralvira.framework.gl.TextureRegion;

/**
 * Draws regions at their pixel size (times a scale) through the batch of the newest screen, and
 * plain rectangles through GL10.
 */
public class RKGraphic {
    private static final CColor WHITE = new CColor(1.0f);
    private static SpriteBatcher batcher;
    private static FloatBuffer rectVertices;

    /** Readies the rectangle buffer; the batch set before it stays. */
    public static void Init() {
        if (rectVertices == null) {
            rectVertices = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
    }

    public static void batchSet(SpriteBatcher sb) {
        batcher = sb;
    }

    public static void drawSprite(TextureRegion reg, CPoint pos) {
        drawSprite(reg, pos, new CPoint(1, 1), WHITE);
    }

    public static void drawSprite(TextureRegion reg, CPoint pos, float alpha) {
        drawSprite(reg, pos, new CPoint(1, 1), new CColor(alpha));
    }

    public static void drawSprite(TextureRegion reg, CPoint pos, CPoint scale) {
        drawSprite(reg, pos, scale, WHITE);
    }

    public static void drawSprite(TextureRegion reg, CPoint pos, CPoint scale, CColor color) {
        batcher.drawSprite(pos.x, pos.y, reg.width * scale.x, reg.height * scale.y, reg, color);
    }

    /** A background region at its size. */
    public static void drawTex(GL10 gl, TextureRegion reg, CPoint pos) {
        drawSprite(reg, pos);
    }

    /** A plain rectangle, (x, y) its lower left corner in world units. */
    public static void drawRect(GL10 gl, CRect rect, CColor color) {
        rectVertices.clear();
        rectVertices.put(new float[] { rect.x, rect.y, rect.x + rect.w, rect.y,
                rect.x, rect.y + rect.h, rect.x + rect.w, rect.y + rect.h });
        rectVertices.flip();
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glColor4f(color.r * color.a, color.g * color.a, color.b * color.a, color.a);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, rectVertices);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glColor4f(1, 1, 1, 1);
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }
}
