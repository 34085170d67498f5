package app.codec;

import android.util.Base64;

/**
 * Base64 text for binary values: credentials sent in the Authorization header, and images or
 * script data carried as text in the project XML and in table fields.
 */
public final class Base64Encoder {

    /**
     * Bytes to Base64 text on one line.
     */
    public final String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Base64 text back to its bytes; line breaks in the text are skipped.
     */
    public final byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
