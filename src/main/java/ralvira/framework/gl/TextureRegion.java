package ralvira.framework.gl;

/**
 * A pixel rectangle (x, y from the sheet's top left, w, h) of a texture, kept as texture
 * coordinates and its size in pixels.
 */
public class TextureRegion {
    public final float u1, v1;
    public final float u2, v2;
    public final float width, height;
    public final Texture texture;

    public TextureRegion(Texture texture, float x, float y, float width, float height) {
        this.u1 = x / texture.width;
        this.v1 = y / texture.height;
        this.u2 = this.u1 + width / texture.width;
        this.v2 = this.v1 + height / texture.height;
        this.width = width;
        this.height = height;
        this.texture = texture;
    }
}
