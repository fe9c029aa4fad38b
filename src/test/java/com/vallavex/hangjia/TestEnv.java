/*
 * Test setup shared by the tests. It runs one local content server per JVM and points plain HTTP
 * at it through the proxy system properties. It also provides a wait that drains the main looper
 * and a factory for menu items.
 */
package com.vallavex.hangjia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;

import com.vallavex.hangjia.stub.ContentApiServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.function.BooleanSupplier;

/**
 * 测试用：启动替身内容API服务器，并用JVM代理设置把应用的URL指到它
 */
public class TestEnv {
	private static ContentApiServer server;

	public static synchronized void startServer() throws Exception {
		if (server == null) {
			// Port 0 lets the server pick a free port. The instance is kept and reused by later
			// calls.
			server = new ContentApiServer(0, "stubs/server/content-data.tsv");
		}
		// The proxy properties are rewritten on every call, even when the server already exists.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	/**
	 * 处理主线程消息直到条件成立（异步任务在后台线程运行，结果投递到主线程）
	 */
	public static void waitFor(BooleanSupplier condition) {
		// Gives up after 15 seconds, polling every 10 ms between looper drains.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Draining the looper runs posted onPostExecute callbacks, which otherwise would not
			// run in the paused looper.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static MenuItem menuItem(String title) {
		// Builds a detached item with only a title, which is enough for handlers that match items
		// by title.
		return new RoboMenuItem(RuntimeEnvironment.getApplication()).setTitle(title);
	}
}
