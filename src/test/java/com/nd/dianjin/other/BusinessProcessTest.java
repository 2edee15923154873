/*
 * Checks BusinessProcess.send end to end against response files written in its layout and read
 * through file: URLs. Handler messages and callback arguments share one queue, so each send
 * returns whichever arrives first, and the tests assert which path each status, error code and
 * body takes.
 */
package com.nd.dianjin.other;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nd.dianjin.other.BusinessProcess.ResponseType;

@RunWith(RobolectricTestRunner.class)
public class BusinessProcessTest {
	/**
	 * Shared by the handler and every callback, so a single poll sees either outcome.
	 */
	private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
	private Handler handler;

	@Before
	public void startHandler() {
		HandlerThread thread = new HandlerThread("handler");
		thread.start();
		// Renders each message as "what arg1 arg2 obj", with a RequestError replaced by its type,
		// such as "2 0 0 Connection".
		handler = new Handler(thread.getLooper(), msg -> results.add(msg.what + " " + msg.arg1 + " "
				+ msg.arg2 + " " + (msg.obj instanceof RequestError ? ((RequestError) msg.obj).type : msg.obj)));
	}

	private Object send(String url, ResponseType type, Object callback) throws Exception {
		BusinessProcess.send(new BusinessProcess.Request(url, type, callback, handler));
		// Waits up to ten seconds and returns null if nothing has arrived.
		return results.poll(10, TimeUnit.SECONDS);
	}

	private static String response(int status, int errorCode, String text) throws Exception {
		File file = File.createTempFile("response", null);
		file.deleteOnExit();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(status);
			out.writeInt(errorCode);
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		// A file: URI that URL.openStream can open, so no server is needed.
		return file.toURI().toString();
	}

	private Object sendJsonObject(int status, int errorCode, String text) throws Exception {
		return send(response(status, errorCode, text), ResponseType.JSONObject,
				(BusinessProcess.JsonObjectCallback) results::add);
	}

	@Test
	public void successReachesTheCallbackOfItsType() throws Exception {
		// The non-ASCII key checks that the body is decoded as UTF-8.
		assertEquals("{\"名\":1}", sendJsonObject(2002, 0, "{\"名\":1}").toString());
		assertEquals("[1,2]", send(response(2002, 0, "[1,2]"), ResponseType.JSONArray,
				(BusinessProcess.JsonArrayCallback) results::add).toString());
		InputStream raw = (InputStream) send(response(2002, 0, "text"), ResponseType.Raw,
				(BusinessProcess.RawCallback) results::add);
		// The raw stream reaches the callback positioned after the eight head bytes, so it holds
		// only the text.
		assertEquals("text", new String(raw.readAllBytes()));
	}

	@Test
	public void otherStatusesAndCodesReachTheHandler() throws Exception {
		// The handler gets MSG_SUCCESS (1) with the status in arg1, the error code in arg2 and the
		// text in obj; error codes 1001 and 2 take this path too.
		assertEquals("1 404 0 {}", sendJsonObject(404, 0, "{}"));
		assertEquals("1 2002 1001 a", sendJsonObject(2002, 1001, "a"));
		assertEquals("1 2002 2 b", sendJsonObject(2002, 2, "b"));
	}

	@Test
	public void failuresReachTheHandlerAsErrors() throws Exception {
		// Error code 7 and unparseable JSON become Server errors, and so does a CallbackException
		// thrown from a callback.
		assertEquals("2 0 0 Server", sendJsonObject(2002, 7, "{}"));
		assertEquals("2 0 0 Server", sendJsonObject(2002, 0, "not json"));
		assertEquals("2 0 0 Server", send(response(2002, 0, "[]"), ResponseType.JSONArray,
				(BusinessProcess.JsonArrayCallback) array -> {
					throw new BusinessProcess.CallbackException();
				}));
		// Opening a missing file fails, so the null callback is never reached.
		assertEquals("2 0 0 Connection", send("file:/no/such/response", ResponseType.Raw, null));
	}
}
