package app.field;

import app.MapApp;
import app.actions.BaseCommand;
import app.form.Control;
import app.combo.Dialog;
import app.combo.ItemList;
import app.combo.MenuHost;
import app.media.MediaPlayerForm;
import app.media.RecorderForm;

/**
 * An audio field widget.
 */
public final class AudioField extends DataField {
    private byte[] recording;
    /**
     * The player last opened for this field, closed by stopAudio.
     */
    private MediaPlayerForm player;

    /**
     * creates an instance of the field
     */
    public AudioField(Control control, MenuHost menuHndlr, int suggestedWidth) {
        super(control, menuHndlr, suggestedWidth);
        // Calls DataField.setValue directly, because this class's setValue accepts only byte
        // arrays.
        super.setValue("Click to Activate");
    }

    /**
     * Activate recording
     *
     * @param data the initial recording.
     */
    private void recordAudio(byte[] data) {
        RecorderForm form = new RecorderForm(data);
        // Shown modally: the recording is read once the recorder is closed.
        form.a(0, 0, 0, 0, true, true);
        storeRecording(form.getRecordedData());
    }

    /**
     * Stores an audio recording
     *
     * @param data The sound data
     */
    private void storeRecording(byte[] data) {
        recording = data;
        // Every store, including null, fires the item callback.
        getCallback().onItemAction(this, 0);
    }

    /**
     * set the value of the field
     *
     * @param value Object
     */
    @Override
    public final void setValue(Object value) {
        // Any value that is not a byte[], null included, clears the recording.
        if ((value != null) && (value instanceof byte[])) {
            storeRecording((byte[]) value);
        } else {
            storeRecording((byte[]) null);
        }
    }

    /**
     * Allows the user to play the recorded audio again.
     */
    public final void playAgain() {
        if (recording != null) {
            player = new MediaPlayerForm(recording);
            MapApp.getInstance().pushScreen(player);
        } else {
            Dialog.showMessage("Nothing to play");
        }
    }

    /**
     * Closes the player opened by playAgain, which stops the playback.
     */
    public final void stopAudio() {
        if (player != null) {
            player.aH();
            player = null;
        }
    }

    /**
     * Prompt the user to re-record
     *
     */
    public final void confirmRecord() {
        byte[] data = null;

        if (recording != null) {
            // Only answer 1 proceeds. The existing recording is then handed to the recorder as its
            // initial data.
            if (1 == Dialog.showTyped(10,
                        "Overwrite existing recording?")) {
                data = recording;
            } else {
                return;
            }
        }

        recordAudio(data);
    }

    /**
     * Records again, starting from the current recording
     */
    public final void recordAgain() {
        recordAudio(recording);
    }

    /**
     * Called when the user presses the trackwheel to activate.
     * Brings up the recorder or player form.
     *
     */
    @Override
    protected final boolean onTrackwheelClick() {
        ItemList list = new ItemList();

        // Plays or records only when no default menu action ran. A read-only field with no recording
        // does nothing, yet the click is always reported as handled.
        boolean res = loadFromBinding(list) && BaseCommand.runIfSingle(list);

        if (!res) {
            if (recording != null) {
                player = new MediaPlayerForm(recording);
                MapApp.getInstance().pushScreen(player);
            } else if (!getFieldInfo().isReadOnly()) {
                recordAudio(recording);
            }
        }

        return true;
    }

    /**
     * gets the sound recording value of the field
     *
     * @return Object
     */
    @Override
    public final Object getValue() {
        // Returns the raw bytes, possibly null, never the shown text.
        return recording;
    }

    @Override
    public final void reset() {
        super.reset();
        // The prompt is restored after DataField.reset. The recording itself is kept.
        super.setValue("Click to Activate");
    }

    /**
     * Release the data.
     *
     */
    @Override
    public final void release() {
        recording = null;
    }
}
