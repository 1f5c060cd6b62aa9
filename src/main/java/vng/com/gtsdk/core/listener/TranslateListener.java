/*
 * Callback for translations: the translated text, or a failure Error.
 */
package vng.com.gtsdk.core.listener;

/**
 * Answers GTSDK.translate with the translated text, or an error.
 */
public interface TranslateListener {
    void onSuccess(String text);

    void onFail(Error error);
}
