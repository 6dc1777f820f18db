/*
 * Exercises RequstClient's GET, POST and failure paths against a local com.sun.net.httpserver
 * server on the loopback address. server() must run before any request: it starts the server on a
 * free port and returns its base URL, and stop() shuts it down after each test. One anonymous
 * CustomResponseHandler, built on a Robolectric activity, stores the success body in got and sets
 * done in onFinish. await() polls on that flag and then clears it, so each request needs exactly
 * one await before its result is checked.
 */
package com.pellezo.yiku;

import static org.junit.Assert.*;

import android.app.Activity;

import com.loopj.android.http.RequestParams;
import com.pellezo.yiku.http.CustomResponseHandler;
import com.pellezo.yiku.http.RequstClient;
import com.sun.net.httpserver.HttpServer;

import java.net.*;

import org.apache.http.Header;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	HttpServer srv;
	/**
	 * Set only by onSuccess; JUnit makes a new instance per test, so it starts null in each test.
	 */
	String got;
	boolean done;
	CustomResponseHandler h = new CustomResponseHandler(a) {
		@Override
		public void onSuccess(int code, Header[] hs, String content) {
			// Calling super first keeps the base handler's behaviour, such as the toasts the
			// failures test reads, before recording the body.
			super.onSuccess(code, hs, content);
			got = content;
		}

		@Override
		public void onFinish() {
			super.onFinish();
			done = true;
		}
	};

	// 本地服务器:回显方法和参数,/slow 不回答
	String server() throws Exception {
		// Port 0 lets the system pick a free port, so tests never collide on a fixed one.
		srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		srv.createContext("/", x -> {
			// Returning without sending headers or closing the exchange leaves the client waiting,
			// which drives it into its own timeout.
			if (x.getRequestURI().getPath().equals("/slow")) return;
			String q = x.getRequestURI().getRawQuery();
			// Echoes the query for GET and the body for POST, e.g. GET /x?a=1 yields "GET a=1" and
			// a POST with b=2 in its body yields "POST b=2".
			byte[] out = (x.getRequestMethod() + " " + (q != null ? q : new String(x.getRequestBody().readAllBytes()))).getBytes();
			x.sendResponseHeaders(200, out.length);
			x.getResponseBody().write(out);
			x.close();
		});
		srv.start();
		return "http://127.0.0.1:" + srv.getAddress().getPort();
	}

	@After
	public void stop() {
		// Every test calls server() first, so srv is set by the time this runs.
		srv.stop(0);
	}

	// 等回调在主线程送达
	void await() throws Exception {
		// Stops as soon as onFinish has fired, or after 400 rounds of Rows.idle(50), a 20-second
		// ceiling if that argument is in milliseconds.
		for (int i = 0; i < 400 && !done; i++) Rows.idle(50);
		// Clears the flag so the next await waits for the next request's onFinish rather than
		// returning at once.
		done = false;
	}

	RequestParams p(String k, String v) {
		RequestParams r = new RequestParams();
		r.put(k, v);
		return r;
	}

	@Test
	public void getAndPost() throws Exception {
		String url = server();
		RequstClient.get(url + "/x", p("a", "1"), h);
		await();
		assertEquals("GET a=1", got);
		RequstClient.post(url + "/x", p("b", "2"), h);
		await();
		assertEquals("POST b=2", got);
	}

	// 连接被拒:网络异常;服务器不回答:超时(应用的10秒)
	@Test
	public void failures() throws Exception {
		String url = server();
		// Binding and then closing yields a local port with no listener, so the POST below gets a
		// refused connection.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		RequstClient.post("http://127.0.0.1:" + closed.getLocalPort() + "/x", h);
		await();
		assertEquals(a.getString(R.string.networkError), ShadowToast.getTextOfLatestToast());
		RequstClient.get(url + "/slow", h);
		await();
		assertEquals(a.getString(R.string.responseTimeout), ShadowToast.getTextOfLatestToast());
		assertNull(got);
	}
}
