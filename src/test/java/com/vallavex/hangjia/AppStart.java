/*
 * Robolectric smoke run. It starts the local content server, resolves the package's launcher
 * activity through the package manager, and builds it through resume. It then waits until the hot
 * word list has an adapter and prints each row's text.
 */
package com.vallavex.hangjia;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 在宿主（Robolectric）中启动应用：启动替身API服务器，通过包管理器找到启动界面并打开，打印最热搜索词。
 * 运行：mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		TestEnv.startServer();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.vallavex.hangjia");
		assertNotNull("no launcher activity", launch);
		// The launch intent's component names the class, which is loaded by name and built with
		// that same intent.
		Activity a = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		ListView hotWords = a.findViewById(R.id.grid_search_hot_words);
		// The list is filled by an async task whose result is posted to the main looper, so
		// waitFor idles the looper until the adapter appears.
		TestEnv.waitFor(() -> hotWords.getAdapter() != null);
		System.out.println(a.getClass().getSimpleName() + " 最热搜索：");
		for (int i = 0; i < hotWords.getAdapter().getCount(); i++) {
			// Each row is built fresh with a null convertView and read as a TextView, matching the
			// one-line adapters.
			System.out.println("  " + ((TextView) hotWords.getAdapter().getView(i, null, hotWords)).getText());
		}
	}
}
