/*
 * Callback interface that receives a byte array through its single accept method.
 */
package app.listener;

public interface ByteArrayListener {
    void accept(byte[] b);
}
