/*
 * Receives an image upload's result: the data string on success, or an error code, data and
 * message on failure.
 */
package com.zenvator.net.load;

public interface UploadCallback {

    void onSuccess(String data);

    void onFailure(String errorCode, String data, String errorMsg);
}
