package lib.eltemex;

public class CRect {
    public float x;
    public float y;
    public float w;
    public float h;

    public CRect(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    /**
     * Maps a layout rectangle, (x, y) its top left, to world units; the world y is its top edge,
     * as RKGameState.touchCheck reads it.
     */
    public static CRect center(float x, float y, float w, float h) {
        CPoint p = CPoint.center(x, y);
        return new CRect(p.x, p.y, w * 2, h * 2);
    }
}
