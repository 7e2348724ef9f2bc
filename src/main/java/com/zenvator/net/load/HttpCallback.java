/*
 * Adapts OkHttp's Callback, which runs on a background thread, to two abstract methods invoked on
 * the Android main thread. onResponse reads the whole body into a ProgressModel and posts it with
 * what 2, onFailure posts what 1, and CallbackHandler, bound to the main looper, dispatches them
 * to onResult or onNetworkError.
 */
package com.zenvator.net.load;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class HttpCallback implements Callback {

	private final Handler handler;
	
	public HttpCallback() {
		handler = new CallbackHandler(this);
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		// The body is read fully here on OkHttp's thread, so onResult gets a String and never
		// blocks the main thread; an IOException while reading is thrown out of onResponse and no
		// message is posted.
		ProgressModel progressModel = new ProgressModel(response.code(),
				response.body().string(), response.message());
		Message msg = Message.obtain();
		msg.obj = progressModel;
		msg.what = 2;
		handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// The exception itself is not passed on, so onNetworkError gets no details.
		Message msg = Message.obtain();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	
	/**
	 * 返回结果回调
	 * @param code HTTP状态码
	 * @param data 响应正文
	 * @param message 消息
	 */
	public abstract void onResult(int code, String data, String message);

	/**
	 * 网络异常回调
	 */
	public abstract void onNetworkError();
	
	private static class CallbackHandler extends Handler {
		private final HttpCallback callback;

		public CallbackHandler(HttpCallback callback) {
			// Binds to the main looper whatever thread constructs the callback, so both abstract
			// methods run on the UI thread.
			super(Looper.getMainLooper());
			this.callback = callback;
		}

		@Override
		public void handleMessage(Message msg) {
			if (callback != null) {
				switch (msg.what) {
				// 1 marks a transport failure and 2 a received response; other values are ignored.
				case 1:
					callback.onNetworkError();
					break;
				case 2:
					ProgressModel progress = (ProgressModel) msg.obj;
					callback.onResult(progress.getCode(), progress.getBody(), progress.getMessage());
					break;

				}
			}
		}
	}
	
	/**
	 * 请求结果描述
	 */
	public static class ProgressModel implements Serializable {

		private static final long serialVersionUID = -2816363857296322801L;

		/** HTTP请求结果状态码 **/
		private int code;
		
		/** 响应正文 **/
		private String body;

		/** 消息 **/
		private String message;

		public ProgressModel(int code, String body, String message) {
			super();
			this.code = code;
			this.body = body;
			this.message = message;
		}

		/**
		 * @return 响应正文
		 */
		public String getBody() {
			return body;
		}

		/**
		 * @return http请求结果状态码
		 */
		public int getCode() {
			return code;
		}

		/**
		 * @return 消息
		 */
		public String getMessage() {
			return message;
		}

		/**
		 * @param body
		 *            响应正文
		 */
		public void setBody(String body) {
			this.body = body;
		}

		/**
		 * @param code
		 *            http请求结果状态码
		 */
		public void setCode(int code) {
			this.code = code;
		}

		/**
		 * @param message
		 *            消息
		 */
		public void setMessage(String message) {
			this.message = message;
		}

		@Override
		public String toString() {
			return "ProgressModel{code=" + code + ", body='" + body
					+ "', message='" + message + "'}";
		}

	}
}
