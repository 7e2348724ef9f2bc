/*
 * Declares a request hook that takes an OkHttp body and reports back an int code and a result.
 */
package app.callbacks;

import okhttp3.RequestBody;

/**
 * 自定义API调用接口
 */
public interface RequestListener {

    void process(RequestBody body, ResultListener mListener);

    interface ResultListener {
        void onResult(int code, com.huawei.hms.core.aidl.a_2 result);
    }

}
