package lib.eltemex;

public class CPoint {
    public float x;
    public float y;

    public CPoint() {
        this(0, 0);
    }

    public CPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public CPoint(CPoint p) {
        this(p.x, p.y);
    }

    /**
     * Maps a point of the 320x480 layout (y down) to world units (twice as large, y up), the game
     * area centred in height: the inverse of RKGameState.tpget.
     */
    public static CPoint center(float x, float y) {
        int ofy = (RKLib.mheight - RKLib.gheight) / 2;
        return new CPoint(x * 2, RKLib.mheight - ofy - y * 2);
    }

    public static CPoint center(CPoint p) {
        return center(p.x, p.y);
    }
}
