/*
 * Callback that delivers a result string along with words_result_num, log_id and error.
 */
package app.callback.text;

public interface TextResultListener {
    void onResult(String result, String words_result_num, String log_id, String error);
}
