/*
 * Releases the player given at construction when playback completes, ignoring the player passed to
 * the callback.
 */
package app.support;

import android.media.MediaPlayer;

final class PlayerReleaser implements MediaPlayer.OnCompletionListener
{
	private MediaPlayer player;
	
	/** Constructor */
	PlayerReleaser(final MediaPlayer player) {
		this.player = player;
	}
	
	@Override
	public final void onCompletion(final MediaPlayer mp) {
		this.player.release();
	}
}
