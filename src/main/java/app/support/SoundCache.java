/*
 * Keeps one sound clip as sound.3gp in the app cache directory: saveSound replaces it, loadSound
 * reads it back, deleteSound removes it, and getSoundPath returns the same path. Each call
 * rebuilds the path from the context.
 */
package app.support;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SoundCache
{
    private static final String tag = SoundCache.class.getName();

    public static final File saveSound(byte[] sound, Context context) throws IOException {

        File file = new File(context.getCacheDir() + "/sound.3gp");

        FileOutputStream fos = null;

        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            // Opening the stream truncates any earlier clip, so a save replaces rather than
            // appends.
            fos = new FileOutputStream(file);
            fos.write(sound);

        } catch (IOException e) {
            // Errors are logged and rethrown; the stream is closed in finally either way.
            Log.e(tag, "Error writing sound bytes into the file.", e);
            throw e;
        } finally {
            if (fos != null) {
                fos.close();
            }
        }

        return file;
    }

    public static final void deleteSound(Context context) {
        File file = new File(context.getCacheDir() + "/sound.3gp");
        if (file.exists()) {
            file.delete();
        }
    }

    public static final String getSoundPath(Context context) {
        return context.getCacheDir() + "/sound.3gp";
    }

    public static byte[] loadSound(Context context) throws IOException {
        File file = new File(context.getCacheDir() + "/sound.3gp");

        if (file.exists()) {
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(file);
                // The buffer is sized to the file length, so an empty file yields a zero-length
                // array.
                byte buff[] = new byte[(int)file.length()];
                fin.read(buff);
                return buff;

            } catch (IOException e) {
                Log.e(tag, "Error reading sound bytes into the file.", e);
                throw e;
            } finally {
                if (fin != null) {
                    fin.close();
                }
            }
        } else {
            // A missing file returns null instead of throwing.
            return null;
        }
    }
}
