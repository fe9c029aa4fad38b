/*
 * Robolectric tests of the search home and the search result tabs, run against the local content
 * server. Helpers build screens and block on the main looper until async loads finish. loadedIndex
 * waits for the hot word adapter, results waits for the query to reach the recent-search store,
 * and loadedTab waits for a tab's list to fill. history reads the recent queries straight from the
 * suggestion provider, so tests can check what was recorded or cleared.
 */
package com.vallavex.hangjia.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.vallavex.hangjia.R;
import com.vallavex.hangjia.TestEnv;
import com.vallavex.hangjia.activity.site.SiteIndexTabActivity;
import com.vallavex.hangjia.model.SearchItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

	/** 只记下搜索框请求时交给startSearch的app data */
	public static class SearchIndexProbe extends SearchIndexActivity {
		Bundle appData;

		@Override
		public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean globalSearch) {
			appData = appSearchData;
		}
	}

	@Before
	public void setUp() throws Exception {
		TestEnv.startServer();
	}

	/**
	 * Returns the query column of every stored row in the provider's order. The authority matches
	 * SearchSuggestionProvider.
	 */
	private static List<String> history() {
		List<String> queries = new ArrayList<String>();
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.parse("content://SearchSuggestionProvider/suggestions"), null, null, null, null);
		while (c.moveToNext()) {
			queries.add(c.getString(c.getColumnIndexOrThrow("query")));
		}
		c.close();
		return queries;
	}

	private static SearchIndexActivity loadedIndex(Class<? extends SearchIndexActivity> cls) {
		SearchIndexActivity a = Robolectric.buildActivity(cls).setup().get();
		// setup runs the lifecycle through resume, but the hot words arrive later from a
		// background load.
		TestEnv.waitFor(() -> a.mListViewHotSearchWords.getAdapter() != null);
		return a;
	}

	private static SearchResultTabActivity results(Intent intent) {
		// The class is set here so search and view intents alike open the result screen.
		intent.setClass(RuntimeEnvironment.getApplication(), SearchResultTabActivity.class);
		SearchResultTabActivity a = Robolectric.buildActivity(SearchResultTabActivity.class, intent).setup().get();
		String query = intent.getStringExtra(SearchManager.QUERY);
		// A null query means a view intent, which carries its words in extras. The clear-history
		// query is skipped because it empties the store instead of being saved. The wait uses
		// trim, so " 泛型 " is expected back as "泛型".
		if (query != null && !query.equals("清除搜索记录")) {
			// 搜索记录在后台线程保存，等它写完
			TestEnv.waitFor(() -> history().contains(query.trim()));
		}
		return a;
	}

	private static SearchResultListActivity<?> loadedTab(SearchResultTabActivity a, String tag) {
		// The tab is looked up by tag through the LocalActivityManager, which RealTabShadows makes
		// return the built activity.
		SearchResultListActivity<?> tab = (SearchResultListActivity<?>) a.getLocalActivityManager().getActivity(tag);
		// Waits for a non-empty list, so this helper only suits searches that have results.
		TestEnv.waitFor(() -> !tab.mResultList.isEmpty());
		return tab;
	}

	private static Intent searchIntent(String query, String type) {
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
		// Without a type, APP_DATA is left out entirely.
		if (type != null) {
			Bundle appData = new Bundle();
			appData.putString("search_type", type);
			intent.putExtra(SearchManager.APP_DATA, appData);
		}
		return intent;
	}

	@Test
	public void homeShowsAtMostTenHotWordsFromTheData() {
		SearchIndexActivity a = loadedIndex(SearchIndexActivity.class);
		assertEquals(10, a.mListViewHotSearchWords.getAdapter().getCount());
		assertEquals("多线程", ((SearchItem) a.mListViewHotSearchWords.getAdapter().getItem(0)).key);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_search_hot_words).getVisibility());
	}

	@Test
	public void failedLoadHidesTheSectionAndToasts() {
		String port = System.getProperty("http.proxyPort");
		// Port 1 makes the proxied request fail, so the load takes the network-error path. finally
		// restores the port for the other tests.
		System.setProperty("http.proxyPort", "1");
		try {
			SearchIndexActivity a = Robolectric.buildActivity(SearchIndexActivity.class).setup().get();
			View section = a.findViewById(R.id.layout_search_hot_words);
			// A failure hides the whole hot word section instead of showing an empty list.
			TestEnv.waitFor(() -> section.getVisibility() == View.GONE);
			assertEquals("获取最热搜索信息失败，请按菜单键刷新后重试！", ShadowToast.getTextOfLatestToast());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void withoutNetworkOffersSettingsAndReloadsOnResultOk() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = cm.getActiveNetworkInfo();
		// With no active network, checkNetWorkStatusWithoutNetSetting returns false, so the screen
		// shows the settings dialog instead of loading.
		shadowOf(cm).setActiveNetworkInfo(null);
		SearchIndexActivity a = Robolectric.buildActivity(SearchIndexActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming starts wireless settings for a result. Nothing has loaded yet, so the adapter
		// stays null.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestEnv.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
		assertEquals(null, a.mListViewHotSearchWords.getAdapter());

		shadowOf(cm).setActiveNetworkInfo(connected);
		// With the network restored, a RESULT_OK from settings triggers the load that was skipped.
		shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);
		TestEnv.waitFor(() -> a.mListViewHotSearchWords.getAdapter() != null);
	}

	@Test
	public void tappingAHotWordRecordsItAndOpensItsResults() {
		SearchIndexActivity a = loadedIndex(SearchIndexActivity.class);
		ListView list = a.mListViewHotSearchWords;
		// Position 1 is the second hot word, Java, whose type is baike.
		list.performItemClick(list.getChildAt(0), 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("Java", next.getStringExtra("search_keywords"));
		assertEquals("baike", next.getStringExtra("search_type"));
		// The tapped word is written to the recent-search store in the background.
		TestEnv.waitFor(() -> history().contains("Java"));

		SearchResultTabActivity r = results(next);
		// The view intent's baike type opens the baike tab, which finds two matches.
		assertEquals("baike_tab", r.getTabHost().getCurrentTabTag());
		assertEquals(2, loadedTab(r, "baike_tab").mResultList.size());
	}

	@Test
	public void searchBoxMenuAndBackOfTheHome() {
		SearchIndexProbe a = (SearchIndexProbe) loadedIndex(SearchIndexProbe.class);
		// Tapping the search box requests search with app data naming the article type.
		a.findViewById(R.id.txt_search_keywords).performClick();
		assertEquals("article", a.appData.getString("search_type"));

		// The home screen consumes the refresh item and declines titles it does not know.
		assertTrue(a.onOptionsItemSelected(TestEnv.menuItem("刷新")));
		assertFalse(a.onOptionsItemSelected(TestEnv.menuItem("其他")));

		// 注销菜单只在登录时出现，选它清除登录用户
		a.getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("userId", "29").commit();
		RoboMenu menu = new RoboMenu(a);
		// A stored userId makes the prepared menu hold only the logout item.
		a.onPrepareOptionsMenu(menu);
		assertEquals("注销", menu.getItem(0).getTitle());
		assertTrue(a.onOptionsItemSelected(menu.getItem(0)));
		// Logout cleared User, so preparing the menu again adds nothing.
		menu = new RoboMenu(a);
		a.onPrepareOptionsMenu(menu);
		assertEquals(0, menu.size());

		// Back is consumed and only opens a confirmation; the activity finishes once the positive
		// button is pressed.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(a.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestEnv.waitFor(() -> a.isFinishing());
	}

	@Test
	public void searchIntentShowsThatTabAndRadiosSwitchTabs() {
		SearchResultTabActivity a = results(searchIntent(" 泛型 ", "article"));
		assertEquals("article_tab", a.getTabHost().getCurrentTabTag());
		SearchResultListActivity<?> articles = loadedTab(a, "article_tab");
		assertEquals("Java泛型入门", ((com.vallavex.hangjia.model.BaikeArticle) articles.mResultList.get(0)).title);

		// The radio button switches to the baike tab, which runs its own load. This word has no
		// baike matches, so the no-results toast appears and the list stays empty.
		a.findViewById(R.id.rb_search_baike).performClick();
		assertEquals("baike_tab", a.getTabHost().getCurrentTabTag());
		SearchBaikeActivity baike = (SearchBaikeActivity) a.getLocalActivityManager().getActivity("baike_tab");
		TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("没有找到相关的搜索结果!", ShadowToast.getTextOfLatestToast());
		assertTrue(baike.mResultList.isEmpty());
	}

	@Test
	public void aBaikeResultOpensItsSite() {
		SearchResultTabActivity a = results(searchIntent("摄影", "baike"));
		SearchBaikeActivity baike = (SearchBaikeActivity) loadedTab(a, "baike_tab");
		// Position 0 is the first baike, whose id 2 and name go into the site screen's extras.
		baike.getListView().performItemClick(null, 0, 0);
		Intent site = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SiteIndexTabActivity.class.getName(), site.getComponent().getClassName());
		assertEquals(2, site.getIntExtra("baike_id", 0));
		assertEquals("摄影技巧", site.getStringExtra("baike_name"));
	}

	@Test
	public void clearQueryEmptiesTheHistory() {
		results(searchIntent("反射", "article"));
		// The special clear query wipes the store, including the query saved just before it.
		results(searchIntent("清除搜索记录", null));
		assertTrue(history().isEmpty());
	}

	@Test
	public void missingAppDataOrEmptyWordsCloseTheResults() {
		// A search intent without APP_DATA cannot choose a tab, so the screen shows a toast and
		// finishes at once.
		assertTrue(results(searchIntent("Java", null)).isFinishing());
		assertEquals("搜索类型参数传递错误!", ShadowToast.getTextOfLatestToast());

		// Blank keywords are rejected even when the type is valid.
		Intent view = new Intent(Intent.ACTION_VIEW).putExtra("search_keywords", "  ").putExtra("search_type", "baike");
		assertTrue(results(view).isFinishing());
		assertEquals("搜索关键字传递错误!", ShadowToast.getTextOfLatestToast());
	}
}
