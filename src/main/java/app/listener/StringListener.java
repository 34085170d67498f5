/*
 * Callback interface that receives a string through its single accept method.
 */
package app.listener;

public interface StringListener {
    public void accept(String s);
}
