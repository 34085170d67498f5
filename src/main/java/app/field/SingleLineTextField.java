package app.field;

import app.support.DeviceHelper;

/**
 * A text area that drops newlines from its text. On screens smaller than
 * five inches in landscape the text is painted by the implementation.
 */
public class SingleLineTextField extends com.sun.lwuit.ad {
    
    /**
     * Static, so every instance shares one decision, made on the first paint.
     */
    private static Boolean noNewlinesSupported = null; //< set once: true on screens smaller than five inches

    /**
     * Constructs a single line text field.
     * @param str
     */
    public SingleLineTextField(String str) {
        super(str, (byte)0);
    }

    /**
     * Paints the text
     */
    public void b(int aX, int aY) {
        if (noNewlinesSupported==null) {
            if (DeviceHelper.getScreenDiagonal()<5.0) {
                noNewlinesSupported = Boolean.TRUE;
            } else {
                noNewlinesSupported = Boolean.FALSE;
            }

        }
        // Only on smaller screens, and only in landscape with i() true, does the implementation
        // paint the text instead of super.
        if (noNewlinesSupported.booleanValue()) {
            
            // In landscape the implementation paints the text, otherwise paint it like normal.
            if (!DeviceHelper.isPortrait() && i()) {
                com.sun.lwuit.l.b().a(this, f(), h());                
            } else {
                super.b(aX, aY);
            }
        } else {
            super.b(aX, aY);
        }
    }

    /**
     * Newlines are removed before the text is stored, so "a\nb" becomes "ab". A null string
     * throws.
     */
    public final void e(String str)
    {
        super.e(str.replace("\n", ""));
    }
}
