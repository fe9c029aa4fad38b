/*
 * Checks the site screens under Robolectric against the test server that is started before each
 * test. It covers the hot-article tab inside the site tab host, the site-info header, the ask and
 * expert navigation, and the expert list. The helpers build each activity from an intent that
 * carries baike_id and baike_name. They wait until the asynchronous load has filled the activity's
 * list data, and they fetch the trailing "more" row from the list adapter. The paging tests follow
 * one order: a first page of 20, a click on "more", then a short page that brings the total to 25
 * and hides "more", then refresh or back.
 */
package com.vallavex.hangjia.activity.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.vallavex.hangjia.R;
import com.vallavex.hangjia.TestEnv;
import com.vallavex.hangjia.activity.wenda.WendaAskActivity;
import com.vallavex.hangjia.ui.view.HDPullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SiteScreensTest {

	@Before
	public void setUp() throws Exception {
		// Every test needs the server, so it is started before each one; loads stay asynchronous,
		// which is why the helpers wait on data instead of asserting straight after setup.
		TestEnv.startServer();
	}

	private static Intent siteIntent(Class<?> cls, int baikeId, String baikeName) {
		// Both extras are forwarded unchanged by the site screen, as the expert-button test shows
		// by reading them back from the next started intent.
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("baike_id", baikeId).putExtra("baike_name", baikeName);
	}

	private static SiteIndexTabActivity site() {
		// Site 1 with this name is what later assertions compare against, for example the header
		// text on the ask screen.
		return Robolectric.buildActivity(SiteIndexTabActivity.class, siteIntent(SiteIndexTabActivity.class, 1, "Java编程"))
				.setup().get();
	}

	private static SiteHotArticleListActivity loadedHotList(SiteIndexTabActivity site) {
		// Right after setup the hot list is the tab host's current child activity, so no tab
		// switch is needed.
		SiteHotArticleListActivity hot = (SiteHotArticleListActivity) site.getLocalActivityManager().getCurrentActivity();
		// Twenty items means the first full page has arrived.
		TestEnv.waitFor(() -> hot.mArtListHotData.size() == 20);
		return hot;
	}

	private static SiteExpertListActivity experts(int baikeId) {
		return Robolectric.buildActivity(SiteExpertListActivity.class, siteIntent(SiteExpertListActivity.class, baikeId, "百科"))
				.setup().get();
	}

	/** 列表底部的“更多”按钮 */
	private static View more(HDPullToRefreshListView list) {
		ListAdapter adapter = list.getAdapter();
		// The "more" row sits at the last adapter position, count minus one, so this must be read
		// again after each load.
		return adapter.getView(adapter.getCount() - 1, null, list);
	}

	@Test
	public void hotArticlesPageByOffsetUntilAShortPageAndRefreshFromTheFirst() {
		SiteHotArticleListActivity hot = loadedHotList(site());
		HDPullToRefreshListView list = (HDPullToRefreshListView) hot.getListView();
		assertEquals("Java接口默认方法入门", hot.mArtListHotData.get(0).getArt_title());
		assertEquals(View.VISIBLE, more(list).getVisibility());

		// The second page brings only 5 items (20 + 5 = 25); a page shorter than 20 ends paging,
		// so the footer state becomes 6 and "more" is hidden.
		more(list).performClick();
		TestEnv.waitFor(() -> hot.mArtListHotData.size() == 25);
		assertEquals(6, list.stateFooter);
		assertEquals(View.GONE, more(list).getVisibility());
		// The adapter holds two rows beyond the 25 data items.
		assertEquals(25, list.getAdapter().getCount() - 2);

		// Refresh reloads from the first offset, so the size drops back to 20, the first title is
		// the same again and the footer state returns to 5.
		hot.onOptionsItemSelected(TestEnv.menuItem("刷新"));
		TestEnv.waitFor(() -> hot.mArtListHotData.size() == 20);
		assertEquals("Java接口默认方法入门", hot.mArtListHotData.get(0).getArt_title());
		assertEquals(5, list.stateFooter);
	}

	@Test
	public void siteInfoShowsOnlyWhileTheListRestsAtItsTop() {
		SiteIndexTabActivity site = site();
		HDPullToRefreshListView list = (HDPullToRefreshListView) loadedHotList(site).getListView();
		View info = site.findViewById(R.id.layout_site_info);

		// setSelection scrolls asynchronously, so the test waits for the first visible position
		// and then fires the idle callback by hand; the header visibility is checked only after
		// that idle call.
		list.setSelection(10);
		TestEnv.waitFor(() -> list.getFirstVisiblePosition() > 0);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(View.GONE, info.getVisibility());

		list.setSelection(0);
		TestEnv.waitFor(() -> list.getFirstVisiblePosition() == 0);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(View.VISIBLE, info.getVisibility());
	}

	@Test
	public void askFromTheSiteMenuOpensTheAskScreenForThatSite() {
		SiteHotArticleListActivity hot = loadedHotList(site());
		RoboMenu menu = new RoboMenu(hot);
		// The menu is built directly on a RoboMenu, and item index 1 is the ask entry.
		hot.onCreateOptionsMenu(menu);
		assertEquals("提问", menu.getItem(1).getTitle());

		hot.onOptionsItemSelected(menu.getItem(1));
		// The started intent is checked for the site id, then replayed into the ask screen, whose
		// header must name site 1.
		Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(1, ask.getIntExtra("ask_baike_id", 0));
		WendaAskActivity a = Robolectric.buildActivity(WendaAskActivity.class, ask).setup().get();
		assertEquals("向百科“Java编程”提问", ((TextView) a.findViewById(R.id.txt_ask_baike)).getText().toString());
	}

	@Test
	public void expertButtonOpensTheSiteExperts() {
		site().findViewById(R.id.btn_site_experts).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SiteExpertListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("baike_id", 0));
		assertEquals("Java编程", next.getStringExtra("baike_name"));
	}

	@Test
	public void expertsPageByNumberAndBackCloses() {
		SiteExpertListActivity a = experts(1);
		HDPullToRefreshListView list = (HDPullToRefreshListView) a.getListView();
		// The expert list is paged by page number, and its first load brings 20.
		TestEnv.waitFor(() -> a.mExpertListData.size() == 20);
		assertEquals("百科行家", ((TextView) a.findViewById(R.id.txt_nav_title)).getText().toString());

		more(list).performClick();
		TestEnv.waitFor(() -> a.mExpertListData.size() == 25);
		// Index 24 is the last of the 25 items, which shows the second page was appended after the
		// first, not swapped in for it.
		assertEquals("孔行家25", a.mExpertListData.get(24).usernick);
		assertEquals(View.GONE, more(list).getVisibility());

		a.findViewById(R.id.button_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aSiteWithoutExpertsSaysSoAndAMissingIdCloses() {
		// Site 3 has no experts: the screen toasts, and the footer ends in state 6, as it does
		// after a short page.
		SiteExpertListActivity a = experts(3);
		TestEnv.waitFor(() -> "没有找到行家列表!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(6, ((HDPullToRefreshListView) a.getListView()).stateFooter);

		// An id of 0 counts as missing, so the activity finishes during setup and shows its own
		// toast.
		assertTrue(experts(0).isFinishing());
		assertEquals("百科站点参数传递失败", ShadowToast.getTextOfLatestToast());
	}
}
