/*
 * Fetches a URL on a new thread for each request and reports the outcome to the request's Handler.
 * send opens the stream and passes it, buffered, to ResponseTask; if the stream can't be opened,
 * it posts MSG_ERROR with a Connection RequestError. readResponse parses the response layout: two
 * big-endian ints go into a ResponseHead, and the rest is decoded as UTF-8 text.
 */
package com.nd.dianjin.other;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/** Sends requests. A response holds the status and error codes as two ints, then UTF-8 text. */
public class BusinessProcess {
	public static final int MSG_SUCCESS = 1;
	public static final int MSG_ERROR = 2;

	public enum ResponseType {
		JSONObject, JSONArray, Raw
	}

	public static class CallbackException extends Exception {
	}

	public interface JsonObjectCallback {
		void onResponse(JSONObject response) throws CallbackException;
	}

	public interface JsonArrayCallback {
		void onResponse(JSONArray response) throws CallbackException;
	}

	public interface RawCallback {
		void onResponse(InputStream response) throws CallbackException;
	}

	public static class Request {
		final String url;
		final ResponseType responseType;
		final Object callback;
		final Handler handler;

		public Request(final String url, final ResponseType responseType, final Object callback,
				final Handler handler) {
			this.url = url;
			this.responseType = responseType;
			this.callback = callback;
			this.handler = handler;
		}

		/**
		 * The message comes from the request's own handler, so that handler is its target; a null
		 * handler throws here before anything is posted.
		 */
		void notifyError(final RequestError.Type type) {
			sendMessage(handler, handler.obtainMessage(MSG_ERROR, new RequestError(type)));
		}
	}

	/** Runs ResponseTask on a worker thread. */
	public static void send(final Request request) {
		new Thread(new Runnable() {
			public void run() {
				try {
					new ResponseTask(request,
							new BufferedInputStream(new URL(request.url).openStream())).run();
				} catch (final IOException ex) {
					request.notifyError(RequestError.Type.Connection);
				}
			}
		}).start();
	}

	/** Fills the head and returns the text, leaving the stream at its start. */
	static String readResponse(final InputStream responseStream, final ResponseHead responseHead) {
		try {
			final DataInputStream in = new DataInputStream(responseStream);
			// readInt reads four bytes, big-endian; a body shorter than eight bytes ends in
			// EOFException and a null result, possibly with the head half filled.
			responseHead.statusCode = in.readInt();
			responseHead.responErrorCode = in.readInt();
			// The mark is set after the head, so reset rewinds to the first text byte. This relies
			// on the BufferedInputStream that send wraps around the stream; a stream without mark
			// support fails at reset and yields null.
			responseStream.mark(Integer.MAX_VALUE);
			final String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			responseStream.reset();
			return text;
		} catch (final IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	static void sendMessage(final Handler handler, final Message msg) {
		handler.sendMessage(msg);
	}
}
