// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit;

/** Encoded image. */
public class m extends q {
    private m(int width, int height, Object nativeImage) {
        super(width, height, nativeImage);
    }
}
