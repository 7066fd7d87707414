package lib.eltemex;

public class CColor {
    public float r;
    public float g;
    public float b;
    public float a;

    public CColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    /** White at alpha a. */
    public CColor(float a) {
        this(1, 1, 1, a);
    }

    /** c's colour at alpha a. */
    public CColor(CColor c, float a) {
        this(c.r, c.g, c.b, a);
    }
}
