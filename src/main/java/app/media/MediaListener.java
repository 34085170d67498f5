package app.media;

final class MediaListener implements PlayerListener {

	private RecorderForm player;

	MediaListener(RecorderForm player) {
		this.player = player;
	}

    public final void onPlayerEvent(String event) {
        System.out.println(event.toString());
        // Matching ignores case; end of media runs command 5, and all other events are only
        // printed.
        if(event.equalsIgnoreCase("END OF MEDIA")) {
        	this.player.runCommand(5);
        } else if(event.equalsIgnoreCase("com.rim.timeUpdate")) {
        } else if(event.equalsIgnoreCase("durationUpdated")) {
        }
    }
}
