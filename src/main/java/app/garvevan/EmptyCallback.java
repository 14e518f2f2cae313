/*
 * Listener for photo-processing events whose five callbacks all do nothing; useful where a
 * listener is required but no reaction is wanted.
 */
package app.garvevan;

public class EmptyCallback implements PhotoEventListener {

    @Override
    public void onStarted() {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onMessage(String message) {
    }
}
