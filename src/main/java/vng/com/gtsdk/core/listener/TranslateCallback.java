package vng.com.gtsdk.core.listener;

/**
 * Answers GTSDK.translate: the translated text and the language it is in, or an error.
 */
public interface TranslateCallback {
    void onSuccess(String translatedText, String language);

    void onFail(Error error);
}
