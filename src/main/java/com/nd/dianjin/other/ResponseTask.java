/*
 * Runs on its own to read one server response and route it to the caller. It parses the stream
 * into body text plus a ResponseHead holding a status code and an error code. Those two codes
 * decide between calling the request's typed callback, reporting a server error through the
 * request, or posting the raw result to the request's handler. The handler path leaves all
 * interpretation to the receiver.
 */
package com.nd.dianjin.other;

import android.os.Message;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResponseTask implements Runnable {
	final BusinessProcess.Request request;
	private final InputStream responseStream;

	ResponseTask(final BusinessProcess.Request req, final InputStream responseStream) {
		this.request = req;
		this.responseStream = responseStream;
	}

	public void run() {
		final ResponseHead responseHead = new ResponseHead();
		final String strResponseText = BusinessProcess.readResponse(responseStream, responseHead);
		LogUtil.d("BusinessProcess", "responseText-->" + strResponseText);
		LogUtil.d("BusinessProcess",
				"responseHead.getResponErrorCode() ="
						+ responseHead.getResponErrorCode());

		// Status 2002 without error codes 1001 or 2 is handed to the request's callback;
		// everything else is posted to the request's handler
		if (2002 == responseHead.getStatusCode()
				&& responseHead.getResponErrorCode() != 1001
				&& responseHead.getResponErrorCode() != 2) {
			// Only error code 0 is parsed and delivered; any other code, such as 5, becomes a
			// Server error.
			if (responseHead.getResponErrorCode() == 0) {
				LogUtil.d("BusinessProcess", "另外一条路");
				try {
					// The callback cast must match responseType; a mismatch throws
					// ClassCastException, which is not caught here.
					switch (request.responseType) {
					case JSONObject:
						LogUtil.d("BusinessProcess",
								"responseHead.getResponErrorCode() == DianjinConst.ERROR_NONE");
						((BusinessProcess.JsonObjectCallback) request.callback).onResponse(new JSONObject(
								strResponseText));
						break;
					case JSONArray:
						((BusinessProcess.JsonArrayCallback) request.callback).onResponse(new JSONArray(
								strResponseText));
						break;
					case Raw:
						((BusinessProcess.RawCallback) request.callback).onResponse(responseStream);
						break;
					}

				} catch (final JSONException ex) {
					ex.printStackTrace();
					request.notifyError(RequestError.Type.Server);
				} catch (final BusinessProcess.CallbackException ex) {
					ex.printStackTrace();
					request.notifyError(RequestError.Type.Server);
				}
			} else {
				request.notifyError(RequestError.Type.Server);
			}
		} else {
			LogUtil.d("BusinessProcess", "sendSuccessMessage这条路");
			// obtainMessage takes a pooled Message already targeted at this handler.
			final Message msg = request.handler
					.obtainMessage();
			msg.what = BusinessProcess.MSG_SUCCESS;
			// For example, status 2002 with error code 1001 arrives here as MSG_SUCCESS with arg1
			// 2002 and arg2 1001, so the receiver must check both arguments.
			msg.arg1 = responseHead.getStatusCode();
			msg.arg2 = responseHead.getResponErrorCode();
			msg.obj = strResponseText;
			BusinessProcess.sendMessage(request.handler,
					msg);
		}
	}
}
