/*
 * Dialog that records audio, plays back what was recorded and appends later takes to it. It holds
 * the recording as a byte array that the AudioController plays from. Every button acts by calling
 * runCommand with a code from 1 to 5, and each call stores its code in lastCommand. A
 * RecordLabelUpdater shows elapsed recording time and a PlayLabelUpdater shows playback position,
 * and both write the same time label. The aH override resets the player and stops both threads,
 * and getRecordedData returns the combined result.
 */
package app.media;

import app.MapApp;
import app.combo.Dialog;
import app.combo.HorizontalSpreadLayout;
import app.log.AppLogger;
import app.support.AudioController;

import com.sun.lwuit.e_2;
import com.sun.lwuit.h_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class RecorderForm extends Dialog {

    private ProgressBar progressBar;
    private com.sun.lwuit.s timeLabel;

    private ToggleImageButton playButton, stopButton;
    ToggleImageButton forwardButton, rewindButton;
    private ToggleImageButton recordButton;

    private PlayLabelUpdater playerThread;
    private RecordLabelUpdater labelUpdater;

    AudioController player;

    /**
     * Replaced by the constructor argument, which may be null. Null keeps the playback buttons
     * disabled, blocks case 2, and makes the first finished take become the data unchanged.
     */
    private byte[] recordedData = new byte[0];
    /**
     * Case 4 collects audio only when it directly follows case 1, so a stop after playback appends
     * nothing.
     */
    private int lastCommand = 0;

    private int width, height;

    public RecorderForm(byte[] data) {
        this.recordedData = data;
        a(new com.sun.lwuit.e.b_2(2));
        h_2 bpw;

        try {
            timeLabel = new com.sun.lwuit.s("00:00");
            f(timeLabel);

            progressBar = new ProgressBar();

            f(progressBar);

            // Built without data; startPlayer hands it recordedData.
            player = new AudioController();

            // Started now but idle until case 1 enables it; case 4 disables it again.
            labelUpdater = new RecordLabelUpdater(timeLabel);
            labelUpdater.start();

            // Must follow the creation of timeLabel and progressBar, because the new
            // PlayLabelUpdater keeps references to both.
            startPlayer();

            bpw = new h_2(new HorizontalSpreadLayout());

            String folder = "mediafieldimages/";

            recordButton = new RecorderRecordButton(this, folder + "record_active.png",
                    folder + "record_inactive.png", "/mediafieldimages/stop_active.png");
            playButton = new RecorderPlayButton(this, folder + "play_active.png", folder + "play_inactive.png", folder + "pause.png");
            stopButton = new RecorderStopButton(this, folder + "stop_active.png", folder + "stop_inactive.png");

            rewindButton = new Rewinder(this, folder + "rewind_active.png", folder + "rewind_inactive.png");

            forwardButton = new FastForwarder(this, folder + "forward_active.png", folder + "forward_inactive.png");

            bpw.f(recordButton);
            bpw.f(playButton);

            bpw.f(rewindButton);

            bpw.f(stopButton);
            bpw.f(forwardButton);

            f(bpw);

            // Runs the stop-recording path once to set the buttons. With lastCommand still 0
            // nothing is appended, and playback buttons are enabled only if data was passed in.
            runCommand(4);

        } catch (Exception ex) {
           // Stops whichever updater threads were already started before rethrowing, so neither
           // keeps running for a form that was never built.
           MapApp.runOnUi(new RecordErrorTask(ex));
           if (labelUpdater != null) {
               labelUpdater.shutdown();
           }
           if (playerThread != null) {
               playerThread.shutdown();
           }
           throw new RuntimeException(ex.toString());
        }

        // Same sizing as MediaPlayerForm: 4 pixels off the screen width per full 100 pixels, and
        // the height is three rows plus style values at index 0 and 2.
        int screenWidth = com.sun.lwuit.l.b().o();
        width = screenWidth - (((screenWidth) / 100) * 4);

        com.sun.lwuit.g.d style = aD();

        height = progressBar.F() + timeLabel.F() + playButton.F();

        height += style.b(false, 0) + style.b(false, 2);
        int phe = style.a(false, 0);
        height = phe + style.a(false, 2) + height;

        a(new com.sun.lwuit.c.a_2(width, height));

    }

    /**
     * Loads recordedData into the player, sets a MediaListener and replaces the PlayLabelUpdater
     * with a new one. The new one is needed because a Java thread cannot be started twice, and the
     * old one's loop ends at shutdown. The new updater begins with playing false.
     */
    private void startPlayer() {

        MediaListener mediaListener = new MediaListener(this);

        player.setAudioData(recordedData);
        player.setListener(mediaListener);

        try {
            if (playerThread != null) {
                playerThread.shutdown();
            }
            playerThread = new PlayLabelUpdater(player, timeLabel, progressBar);
            playerThread.start();

        } catch (Exception ex) {
            // Reports with a dialog only on the UI thread; elsewhere it logs and sends through
            // AppLogger.
            if (MapApp.isUiThread()) {
                Dialog.showMessage("error starting player");
            } else {
                AppLogger.logAndSend("error starting player");
            }
        }
    }


    void runCommand(int c) {
        try {
            switch (c) {
                // Case 1 starts recording. It clears the bar, stops playback in play state 2,
                // disables the playback buttons, stops position polling and restarts the elapsed
                // timer before recording begins.
                case 1:
                    progressBar.setProgress(0.0f);

                    if (player != null && player.getPlayState() == 2) {
                        player.stopPlaying();
                    }

                    setButtonsEnabled(false);

                    playerThread.setPlaying(false);

                    // active is set when a take already exists, which is the same test case 4 uses
                    // to choose between appending and replacing.
                    labelUpdater.restartTimer(recordedData != null);
                    labelUpdater.setEnabled(true);

                    player.startRecording();

                    break;
                // Case 4 stops recording and then re-enables the buttons.
                case 4:

                    System.out.println("a");
                    labelUpdater.setEnabled(false);

                    player.stopRecording();

                    if (lastCommand == 1) {
                        byte[] b = player.getAudioData();

                        // With existing data the take is appended: 1,000 bytes plus a 506-byte
                        // take give 1,500. With no data, all 506 bytes become recordedData.
                        if (recordedData != null) {
                            try {
                                // A null or empty take leaves recordedData unchanged.
                                if (b != null && b.length != 0) {
                                    ByteArrayOutputStream out = new ByteArrayOutputStream();

                                    if (recordedData != null) {
                                        out.write(recordedData);
                                    }

                                    // append the new recording without its first 6 bytes
                                    out.write(b, 6, b.length - 6);

                                    recordedData = out.toByteArray();
                                }

                            } catch (IOException ex) {
                                MapApp.runOnUi(new AppendErrorLogger(ex));
                            }
                        } else {
                            recordedData = b;
                        }
                    }

                    setButtonsEnabled(true);
                    break;
                // Case 2 plays, but only when data exists. It disables the record button first.
                // Unless the play state is 3, startPlayer rebuilds the player data and the
                // updater; that rebuild is needed after case 5 has shut the updater down.
                case 2:
                    if (recordedData != null) {
                        recordButton.j(false);

                        if (player.getPlayState() != 3) {
                            startPlayer();
                        }

                        player.startPlaying();

                        playerThread.setPlaying(true);
                    }
                    break;
                // Case 3 pauses only in play state 2, but stops position polling in every state.
                case 3:

                    if (player.getPlayState() == 2) {
                        player.pausePlaying();
                    }

                    playerThread.setPlaying(false);

                    break;
                // Case 5 stops playback in state 2 or 3, resets the player, restores the record
                // and playback buttons, resets the play image, shuts the updater down and clears
                // the bar.
                case 5:
                    if (player.getPlayState() == 2 || player.getPlayState() == 3) {
                        player.stopPlaying();
                    }
                    try {
                        // Reset errors are ignored so that the buttons and the bar are still
                        // restored.
                        player.reset();
                    } catch (Exception ex) {
                    }

                    recordButton.j(true);
                    setButtonsEnabled(true);
                    playButton.resetImage();
                    playerThread.shutdown();

                    progressBar.setProgress(0.0f);
                    break;
            }

        } catch (Exception ex) {
            // Any failure resets the player, re-enables the record button and, if data exists, the
            // playback buttons, and reports the error on the UI thread. The finally block still
            // records c.
            player.reset();
            recordButton.j(true);
            setButtonsEnabled(true);
            MapApp.runOnUi(new StateErrorLogger(ex));
        } finally {
            lastCommand = c;
        }
    }

    /**
     * Null recordedData forces all four playback buttons off whatever e is; the record button is
     * never changed here.
     */
    private void setButtonsEnabled(boolean e) {
        if (recordedData == null) {
            e = false;
        }

        playButton.j(e);
        rewindButton.j(e);
        stopButton.j(e);
        forwardButton.j(e);
    }

    /**
     * Same placement as MediaPlayerForm: the given insets and modal flag are ignored. The vertical
     * inset is half of the screen height minus the three rows and 10. The horizontal inset is half
     * of the screen width minus 90% of E().
     */
    public final e_2 a(int top,  int bottom, int left, int right, boolean modal, boolean getDisposeOnHide) {

        int screenHeight = com.sun.lwuit.l.b().p();
        int screenWidth = com.sun.lwuit.l.b().o();

        int verticalInset = ((screenHeight - (progressBar.F() + timeLabel.F() + playButton.F() + 10))) / 2;

        int extraPortraitSpace = screenWidth - (int) (E() * 0.9);

        int horizontalInset = extraPortraitSpace / 2;

        return super.a(verticalInset, verticalInset, horizontalInset, horizontalInset, false, getDisposeOnHide);
    }

    /**
     * Stops both updater threads so neither posts to the shared label after this point; the null
     * checks cover threads that were never created.
     */
    @Override
    public final void aH() {
        super.aH();
        player.reset();

        if (labelUpdater != null)
            labelUpdater.shutdown();

        if (playerThread != null) {
            playerThread.shutdown();
        }
    }


    /**
     * With w = 320, h = 240 and height 100, width becomes 308, vert 70 and horiz 6.
     */
    @Override
    public final void onSizeChanged(int w, int h) {

        width = w - (((w) / 100) * 4);

        int vert = (h - height) / 2;
        int horiz = (w - width) / 2;

        com.sun.lwuit.g.d style = aD();
        style.b(vert, vert, horiz, horiz);

    }


    /**
     * Returns the field itself, not a copy. It is null if null was passed in and no take has been
     * recorded.
     */
    public final byte[] getRecordedData() {
        return recordedData;
    }
}
