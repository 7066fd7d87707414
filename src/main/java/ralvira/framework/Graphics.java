package ralvira.framework;

/**
 * The canvas graphics of the framework; this game draws through OpenGL ES only.
 */
public interface Graphics {
}
