/*
 * A loaded sound effect, played at the volume given.
 */
package ralvira.framework;

public interface Sound {
    public void play(float volume);
}
