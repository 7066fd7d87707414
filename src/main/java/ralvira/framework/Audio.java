/*
 * Loads a named sound asset as a Sound that can be played.
 */
package ralvira.framework;

public interface Audio {
    public Sound newSound(String fileName);
}
