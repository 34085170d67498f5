/*
 * Button that moves the recorder form's player five seconds back, from a_ when the mapped key code
 * is 8 or from any b call. It acts only while the play state is 2. rewindButton.j is called with
 * false before the seek and with true in a finally block. Any exception goes to MapApp.runOnUi as
 * a RewindErrorTask.
 */
package app.media;

import app.MapApp;

final class Rewinder extends ToggleImageButton {
    private RecorderForm player;
 
    Rewinder(RecorderForm player, String image, String pressedImage) {
        super(image, pressedImage);
        this.player = player;    	
    }
    
    // steps back five seconds: media time is in microseconds, the seek takes milliseconds
    private void seekBack() {
    	 try {
 			if(this.player.player.getPlayState() == 2) {
                 this.player.rewindButton.j(false);
                 try {
                 long pos = this.player.player.getCurrentPosition() - 5 * 1000 * 1000;
                 long nPos = (pos / 1000);
                 // A target of zero or below is skipped, not clamped; e.g. position 5,000,000
                 // gives 0 and 3,000,000 gives -2,000, so neither seeks.
                 if(nPos > 0) {
                 	this.player.player.seek((int)nPos);
                 }
                 } finally {
                     this.player.rewindButton.j(true);
                 }
             }
 		} catch (Exception e) {
 			MapApp.runOnUi(new RewindErrorTask(e)); 		
 		}
    }

	@Override
    public void a_(int keyCode) {
		super.a_(keyCode);
        int gameAction = com.sun.lwuit.l.b().c(keyCode);

        if(gameAction == 8) {
            seekBack();
        }
    }

    @Override
    public void b(int x, int y) {
    	super.b(x, y);
    	seekBack();
    }
}
