/*
 * Lists the action names in a Vector whose index is the action's code, so ActionTypes.indexOf
 * turns a name into its code with one case-sensitive scan. The names are unique, so the first
 * match is the only match.
 */
package app.form;

import java.util.Vector;

/**
 * Adds nothing to Vector beyond the filled constructor; ActionTypes keeps one instance and reads
 * it only through indexOf.
 */
final class ActionTypeValues extends Vector {
	/**
	 * Position is the action code that ActionExecutor switches on; keep the order when adding.
	 */
	ActionTypeValues() {
		// Code 0; a name that matches no entry gives -1, not 0.
		this.addElement("None");
		this.addElement("Save");
		this.addElement("Discard");
		this.addElement("ShowScreen");
		this.addElement("Synch");
		this.addElement("NextRecord");
		this.addElement("PreviousRecord");
		this.addElement("Refresh");
		this.addElement("SelectRow");
		this.addElement("RunScript");
		this.addElement("PopupForm");
		this.addElement("CancelSynch");
		this.addElement("FindRule");
		this.addElement("Exit");
		this.addElement("Background");
		this.addElement("Dial");
		this.addElement("LogonApp");
		this.addElement("Email");
		this.addElement("ShowLocation");
		this.addElement("AcquireLocation");
		this.addElement("TakePhoto");
		this.addElement("ProcessImage");
		this.addElement("ShowPhoto");
		this.addElement("RecordAudio");
		this.addElement("PlayAudio");
		this.addElement("StopAudio");
		// NoAction is code 26, a different code from None at 0.
		this.addElement("NoAction");
		this.addElement("SelectTab");
		this.addElement("RefreshColumn");
		this.addElement("GridPopup");
		this.addElement("ResetFilter");
		this.addElement("ScanBarcode");
		this.addElement("EnableTab");
		this.addElement("OpenUrl");
		this.addElement("DisableTab");
		this.addElement("AltMenu");
		this.addElement("RecordVideo");
		this.addElement("PlayVideo");
		this.addElement("StopVideo");
		// indexOf compares whole strings, so "Stop" gives 39 and never matches StopAudio (25) or
		// StopVideo (38).
		this.addElement("Stop");
		this.addElement("Reserved");
		this.addElement("Alert");
		this.addElement("Vibrate");
		this.addElement("CaptureSignature");
		this.addElement("ShowSignature");
		this.addElement("GeocodeLocation");
		this.addElement("GeocodeAddress");
		this.addElement("PastePhoneNumber");
		this.addElement("ModalForm");
		this.addElement("ScanBarcodeExternal");
		this.addElement("Restart");
		this.addElement("UpdateClient");
		// Code 52, the last of 53 entries; a name appended after it gets 53 and leaves every
		// earlier code unchanged.
		this.addElement("Navigate");
	}
	
}
