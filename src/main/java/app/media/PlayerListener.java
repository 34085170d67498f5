/*
 * Callback through which the player reports events as plain strings.
 */
package app.media;

public interface PlayerListener {
    public void onPlayerEvent(String event);
}
