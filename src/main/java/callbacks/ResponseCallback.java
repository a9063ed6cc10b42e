/*
 * Declares the single hook through which a finished request passes its text on.
 */
package callbacks;

/**
 * Receives the text of a server reply on the main thread.
 */
public interface ResponseCallback {
    void onResponse(String response);
}
