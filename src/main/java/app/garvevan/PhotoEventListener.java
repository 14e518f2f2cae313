/*
 * Callbacks a photo operation reports to: start, finish, cancellation, errors and text messages.
 */
package app.garvevan;

import java.util.EventListener;

public interface PhotoEventListener extends EventListener {

    void onStarted();

    void onFinished();

    void onCancelled();

    void onError(Exception error);

    void onMessage(String message);
}
