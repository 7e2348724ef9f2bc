/*
 * Declares a single callback that receives one boolean open-or-closed result.
 */
package app.async;

public interface KeyboardListener {

    void onResult(boolean isOpen);
}
