// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit;

/** Image: its size and, on Android, the native bitmap; drawing does nothing. */
public class q {
    private final int width;
    private final int height;
    private final Object nativeImage;
    /** The resource path the image came from, if any. */
    private String path;

    q(int width, int height, Object nativeImage) {
        this.width = width;
        this.height = height;
        this.nativeImage = nativeImage;
    }

    /** Image from a resource path: the app's assets, as on Android, else the class path. */
    public static q a(String path) throws java.io.IOException {
        java.io.InputStream in;
        try {
            in = com.sun.lwuit.impl.android.LWUITActivity.e_3.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
        } catch (java.io.IOException | RuntimeException notAnAsset) {
            in = q.class.getResourceAsStream(path);
        }
        if (in == null) {
            throw new java.io.IOException("Image not found: " + path);
        }
        try {
            q image = a(android.graphics.BitmapFactory.decodeStream(in));
            image.path = path;
            return image;
        } finally {
            in.close();
        }
    }

    /** Image from encoded bytes. */
    public static q a(byte[] data, int length) {
        return a(android.graphics.BitmapFactory.decodeByteArray(data, 0, length));
    }

    /** Image of an Android bitmap. */
    public static q a(android.graphics.Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("Image data could not be decoded");
        }
        return new q(bitmap.getWidth(), bitmap.getHeight(), bitmap);
    }

    /** Mutable image. */
    public static q c(int width, int height) {
        return new q(width, height, null);
    }

    /** Graphics to draw on the image. */
    public p a() {
        return new p(width, height);
    }

    /** Width. */
    public int b() {
        return width;
    }

    /** Height. */
    public int c() {
        return height;
    }

    /** Scaled copy. */
    public q a(int width, int height) {
        Object scaled = nativeImage instanceof android.graphics.Bitmap
                ? android.graphics.Bitmap.createScaledBitmap((android.graphics.Bitmap) nativeImage, width, height, true)
                : null;
        return new q(width, height, scaled);
    }

    /** Copy with the given alpha. */
    public q a(byte alpha, int removeColor) {
        return new q(width, height, nativeImage);
    }

    /** Opaque. */
    public boolean e() {
        return !(nativeImage instanceof android.graphics.Bitmap) || !((android.graphics.Bitmap) nativeImage).hasAlpha();
    }

    /** Native image. */
    public Object i() {
        return nativeImage;
    }

    /** The resource path the image came from, else the default description. */
    public String toString() {
        return path != null ? path : super.toString();
    }
}
