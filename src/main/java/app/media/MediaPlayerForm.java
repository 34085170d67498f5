/*
 * Dialog that plays a byte array of audio, with a time label, a progress bar and a row of play,
 * rewind, stop and forward buttons. The constructor connects an AudioController to a
 * PlayerEventListener and to a PlayLabelUpdater thread, which posts position updates to the UI.
 * The button and listener classes act through this form's package-visible player, buttons and
 * progress bar. The aH override resets the player and stops the updater thread, and nothing here
 * starts that thread again.
 */
package app.media;

import app.MapApp;
import app.combo.Dialog;
import app.combo.HorizontalSpreadLayout;
import app.support.AudioController;

import com.sun.lwuit.e_2;
import com.sun.lwuit.h_2;

public final class MediaPlayerForm extends Dialog {

    private int width, height;

    /**
     * These buttons are package-visible so the button and listener classes can enable them,
     * disable them and reset their images.
     */
    ToggleImageButton playButton, forwardButton, rewindButton;
    private ToggleImageButton stopButton;
    final ProgressBar progressBar;
    private com.sun.lwuit.s timeLabel;
    AudioController player;
    private PlayLabelUpdater playerThread;

    public MediaPlayerForm(byte[] data) {

        progressBar = new ProgressBar();
        a(new com.sun.lwuit.e.b_2(2));
        player = new AudioController(data);

        h_2 bpw;
        try {
            timeLabel = new com.sun.lwuit.s("00:00");
            f(timeLabel);
            f(progressBar);

            // The listener must be set before playback so that end-of-media resets the buttons and
            // the bar.
            PlayerEventListener playerEventListener = new PlayerEventListener(this);

            player.setListener(playerEventListener);

            playerThread = new PlayLabelUpdater(player, timeLabel, progressBar);

            playerThread.start();

            // Polling starts before any play press; PlayLabelUpdater posts nothing while position
            // or duration reads -1.
            playerThread.setPlaying(true);

            String folder = "mediafieldimages/";

            playButton = new PlayButton(this, folder + "play_active.png", folder + "play_inactive.png", folder + "pause.png");
            rewindButton = new RewindButton(this, folder + "rewind_active.png", folder + "rewind_inactive.png");
            forwardButton = new ForwardButton(this, folder + "forward_active.png", folder + "forward_inactive.png");
            stopButton = new StopButton(this, folder + "stop_active.png", folder + "stop_inactive.png");

            bpw = new h_2(new HorizontalSpreadLayout());
            bpw.f(playButton);
            bpw.f(rewindButton);
            bpw.f(stopButton);
            bpw.f(forwardButton);

            f(bpw);

        } catch (Exception ex) {
            // Setup errors are shown on the UI thread and then leave the constructor.
            MapApp.runOnUi(new ErrorLogger(ex));
            // The updater thread may already be running, so it is stopped before rethrowing;
            // otherwise it would keep polling for a form that was never built.
            if (playerThread != null) {
                playerThread.shutdown();
            }
            throw new RuntimeException(ex.toString());
        }

        int screenWidth = com.sun.lwuit.l.b().o();
        // The width drops 4 pixels for each full 100 pixels of screen, because of integer
        // division: 240 gives (240/100)*4 = 8, so 232.
        width = screenWidth - (((screenWidth) / 100) * 4);

        com.sun.lwuit.g.d style = aD();

        // The height is the three rows' F() plus style values at index 0 and 2 from both b and a.
        height = timeLabel.F() + progressBar.F() + playButton.F();

        height += style.b(false, 0) + style.b(false, 2);
        int phe = style.a(false, 0);
        height = phe + style.a(false, 2) + height;

        a(new com.sun.lwuit.c.a_2(width, height));

    }

    /**
     * The insets and modal flag passed in are ignored; the call always goes up as non-modal.
     * Screen height 320 with rows summing to 90 gives (320-100)/2 = 110 top and bottom. Screen
     * width 240 with E() of 232 gives (240-208)/2 = 16 left and right.
     */
    public final e_2 a(int top,  int bottom, int left, int right, boolean modal, boolean getDisposeOnHide) {
        int screenHeight = com.sun.lwuit.l.b().p();
        int screenWidth = com.sun.lwuit.l.b().o();

        int verticalInset = ((screenHeight - (progressBar.F() + timeLabel.F() + playButton.F() + 10))) / 2;

        int extraPortraitSpace = screenWidth - (int) (E() * 0.9);

        int horizontalInset = extraPortraitSpace / 2;

        return super.a(verticalInset, verticalInset, horizontalInset, horizontalInset, false, getDisposeOnHide);
    }

    @Override
    public final void aH() {
        super.aH();
        // The player is reset after the dialog hides, and the updater stops polling it.
        player.reset();
        playerThread.shutdown();
    }

    /**
     * Recomputes the width for the new w and splits the leftover space in halves. With w = 320, h
     * = 240 and height 100, width becomes 308, vert 70 and horiz 6.
     */
    @Override
    public final void onSizeChanged(int w, int h) {

        width = w - (((w) / 100) * 4);

        int vert = (h - height) / 2;
        int horiz = (w - width) / 2;

        com.sun.lwuit.g.d style = aD();
        style.b(vert, vert, horiz, horiz);

    }
}
