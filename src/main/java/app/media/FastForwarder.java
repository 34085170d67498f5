/*
 * Button that moves the recorder form's player five seconds ahead. a_ does this when its mapped
 * key code is 8, and b does it on every call, whatever x and y are. A seek happens only while the
 * play state is 2 and the new position stays below the duration. forwardButton.j is called with
 * false before the seek and with true in a finally block, so the second call also runs when the
 * seek throws. Any exception goes to MapApp.runOnUi as a FastForwardErrorTask instead of being
 * rethrown.
 */
package app.media;

import app.MapApp;

final class FastForwarder extends ToggleImageButton {
    
	private RecorderForm player;
	
    FastForwarder(RecorderForm player, String image, String pressedImage) {
        super(image, pressedImage);
        this.player = player; 		
    }
    
    // steps forward five seconds while still inside the media duration
    private void seekForward() {
    	 try {
  			if(this.player.player.getPlayState() == 2) {
                  this.player.forwardButton.j(false);
                  try {
                      long duration =  this.player.player.getDuration();
                      // Adds 5,000,000 in the player's units; e.g. 12,000,000 becomes 17,000,000
                      // and is passed to seek as 17,000.
                      long pos =  this.player.player.getCurrentPosition() + 5 * 1000 * 1000;
                      // A target at or past the duration is skipped, not clamped, so near the end
                      // nothing happens.
                      if(pos < duration) {
                          this.player.player.seek((int)(pos / 1000));
                      }
                  } finally {
                      this.player.forwardButton.j(true);
                  }
              }
  		} catch (Exception e) {
  			MapApp.runOnUi(new FastForwardErrorTask(e)); 		
  		}  	
    }

	@Override
    public void a_(int keyCode) {
		// The superclass handling runs first, then the key code is checked.
		super.a_(keyCode);
        int gameAction = com.sun.lwuit.l.b().c(keyCode);

        if(gameAction == 8) {
            seekForward();
        }
    }

    @Override
    public void b(int x, int y) {
    	super.b(x, y);
        seekForward();    			
    }
}
