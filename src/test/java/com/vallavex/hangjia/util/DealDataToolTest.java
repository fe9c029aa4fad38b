/*
 * Tests DealDataTool's paired fetchers and parsers against the test server. Each fetch method
 * builds a request from the context's "User" preferences and the paging arguments and returns the
 * raw response text. The matching parser turns that text into model objects. Login is simulated by
 * writing userId into the preferences, and an empty id means logged out. When logged out, the
 * fetchers that take a list of site ids use those ids, and they return null when given none. The
 * parsers are also fed literal JSON to pin down status 0, the network sentinel strings, malformed
 * input and numeric fields sent as strings.
 */
package com.vallavex.hangjia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.vallavex.hangjia.TestEnv;
import com.vallavex.hangjia.model.Baike;
import com.vallavex.hangjia.model.BaikeArticle;
import com.vallavex.hangjia.model.BaikeItem;
import com.vallavex.hangjia.model.BaikeLibBaike;
import com.vallavex.hangjia.model.BaikeLibCmsCategory;
import com.vallavex.hangjia.model.BaikeLibTuiguang;
import com.vallavex.hangjia.model.BaikeUser;
import com.vallavex.hangjia.model.JsonDataObject;
import com.vallavex.hangjia.model.MyFocusBaikeNews;
import com.vallavex.hangjia.model.MyFocusSiteBaikeUserInfo;
import com.vallavex.hangjia.model.PersonalWendaQuestion;
import com.vallavex.hangjia.model.SearchItem;
import com.vallavex.hangjia.model.WendaAnswer;
import com.vallavex.hangjia.model.WendaItem;
import com.vallavex.hangjia.model.WendaQuestion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DealDataToolTest {
	/**
	 * A plain activity serves as the Context for preferences and network calls.
	 */
	private Activity a;

	@Before
	public void setUp() throws Exception {
		TestEnv.startServer();
		a = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void login(String userId) {
		// commit writes synchronously, so the id is in place before the next DealDataTool call
		// reads the preferences.
		a.getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("userId", userId).commit();
	}

	@Test
	public void newsFeedOfFollowedBaikesLoggedInAndOut() {
		login("29");
		JsonDataObject o = DealDataTool.getMyFocusBaikeNewsList(DealDataTool.getMyFocusBaikeNewsListJsonData(a, 1, 10, null));
		MyFocusBaikeNews news = (MyFocusBaikeNews) o.obj;
		// User 29 follows three sites, and each site gets its own entry in lstMyBaikeNewsItem.
		assertEquals(3, news.all_focus_count);
		// 回答数一行在前，最多9项，再加“更多”一行
		List<BaikeItem> items = news.lstMyBaikeNewsItem.get(0).lstBaikeItem;
		assertEquals(10, items.size());
		assertEquals("answer", items.get(0).item_type);
		assertEquals(4, items.get(0).answer_count);
		assertEquals("Java单元测试入门", items.get(2).item_title);
		assertEquals("more", items.get(9).item_type);
		// The second site yields 6 rows.
		assertEquals(6, news.lstMyBaikeNewsItem.get(1).lstBaikeItem.size());

		login("");
		// Logged out with no local id list, the fetch returns null, so no request is made.
		assertNull(DealDataTool.getMyFocusBaikeNewsListJsonData(a, 1, 10, null));
		news = (MyFocusBaikeNews) DealDataTool.getMyFocusBaikeNewsList(
				DealDataTool.getMyFocusBaikeNewsListJsonData(a, 1, 10, Arrays.asList(3))).obj;
		assertEquals(1, news.all_focus_count);
		assertNull(news.lstMyBaikeNewsItem.get(0).lstBaikeItem);
	}

	@Test
	public void newsFeedParserStatusAndErrors() {
		JsonDataObject o = DealDataTool.getMyFocusBaikeNewsList("{\"status\":0,\"msg\":\"出错\"}");
		// Status 0 still returns a JsonDataObject carrying the status, with obj null.
		assertEquals(0, o.status);
		assertNull(o.obj);
		MyFocusBaikeNews none = (MyFocusBaikeNews) DealDataTool.getMyFocusBaikeNewsList(
				"{\"status\":1,\"msg\":\"\",\"value\":{\"total\":0}}").obj;
		// Status 1 with total 0 gives an empty list, not null.
		assertTrue(none.lstMyBaikeNewsItem.isEmpty());
		// A sentinel string that is not JSON makes the whole result null.
		assertNull(DealDataTool.getMyFocusBaikeNewsList("NETWORK_ERROR"));
	}

	@Test
	public void newsCountAndFollowedBaikeCount() {
		login("29");
		// lasttimeNotice is stored as a long and is seeded before the count fetch; the expected 10
		// holds for this stored value.
		a.getSharedPreferences("User", Context.MODE_PRIVATE).edit().putLong("lasttimeNotice", 1700072000L).commit();
		assertEquals(10, DealDataTool.getMyFocusBaikeNewsCount(DealDataTool.getMyFocusBaikeNewsCountJson(a, null)));
		// A status-0 answer counts as zero news.
		assertEquals(0, DealDataTool.getMyFocusBaikeNewsCount("{\"status\":0,\"msg\":\"\"}"));
		// The cast selects the overload that takes a Context.
		BaikeUser user = DealDataTool.getMyFocusBaikesCount((Context) a);
		assertEquals(3, user.focusBaikesCount);
		assertEquals("http://www1.vallavex.com/img/user_29.png", user.userimg);

		login("");
		// Logged out, the ids [2, 3] give a count of 4, while the followed-site summary is null
		// because there is no user.
		assertEquals(4, DealDataTool.getMyFocusBaikeNewsCount(DealDataTool.getMyFocusBaikeNewsCountJson(a, Arrays.asList(2, 3))));
		assertNull(DealDataTool.getMyFocusBaikesCount((Context) a));
	}

	@Test
	public void searchHotWordsLatestWordsBaikesAndArticles() {
		List<SearchItem> hot = DealDataTool.getSearchKeywordsListFromJson(DealDataTool.getSearchIndexHotKewordsListJsonData(a));
		assertEquals(12, hot.size());
		assertEquals(2, hot.get(1).id);
		// The latest-words parser trims the spaces around both key and type.
		List<SearchItem> latest = DealDataTool.getLatestSearchKeywordsListFromJson("[{\"key\":\" 泛型 \",\"type\":\" article \"}]");
		assertEquals("泛型", latest.get(0).key);
		assertEquals("article", latest.get(0).type);
		// A JSON object where an array is expected gives null.
		assertNull(DealDataTool.getLatestSearchKeywordsListFromJson("{}"));

		List<Baike> baikes = DealDataTool.getSearchBaikeListFromJsonData(DealDataTool.getSearchBaikeListJsonData(a, 1, 20, "java"));
		assertEquals(2, baikes.size());
		assertEquals(25, baikes.get(0).expert_total);
		List<BaikeArticle> arts = DealDataTool.getSearchBaikeArticleListFromJsonData(
				DealDataTool.getSearchBaikeArticleListJsonData(a, 1, 20, "夜景 拍摄"));
		// The two-word query finds nothing, while the single word on the next line does.
		assertTrue(arts.isEmpty());
		arts = DealDataTool.getSearchBaikeArticleListFromJsonData(DealDataTool.getSearchBaikeArticleListJsonData(a, 1, 20, "夜景"));
		assertEquals(2, arts.get(0).baike_id);
		assertEquals(26L, arts.get(0).create_user_id);
		// A network sentinel gives null from the site-search parser.
		assertNull(DealDataTool.getSearchBaikeListFromJsonData("NETWORK_NOT_CONNECT"));
	}

	@Test
	public void followedBaikesWithAndWithoutLastId() {
		login("29");
		List<Baike> baikes = DealDataTool.getMyFocusBaikeListFromJsonData(DealDataTool.getMyFocusBaikeListJsonData(a, 1, 20, null));
		assertEquals(3, baikes.size());
		assertEquals(320, baikes.get(0).member_total);
		// The last-id variant takes no id list; its first entry is site 2.
		baikes = DealDataTool.getMyFocusBaikeListFromJsonData(DealDataTool.getMyFocusBaikeListJsonDataForLoginWithLastId(a, 1, 20));
		assertEquals(2, baikes.get(0).id);

		login("");
		// Logged out with no ids, the fetch returns null, as the news fetch does.
		assertNull(DealDataTool.getMyFocusBaikeListJsonData(a, 1, 20, null));
		baikes = DealDataTool.getMyFocusBaikeListFromJsonData(DealDataTool.getMyFocusBaikeListJsonData(a, 1, 20, Arrays.asList(3)));
		assertEquals("家常烹饪", baikes.get(0).name);
	}

	@Test
	public void myWendaListQuestionsAndAnswers() {
		login("29");
		List<WendaItem> mine = DealDataTool.getMyWendaListFromJsonData(DealDataTool.getMyWendaListJsonData(a, 1, 20));
		assertEquals(3, mine.size());
		assertEquals(2, mine.get(1).type);
		List<PersonalWendaQuestion> qs = DealDataTool.getMyWendaQuestionListFromJsonData("{\"status\":1,\"msg\":\"\",\"value\":"
				+ "[{\"id\":5,\"question\":\"问\",\"question_time\":\"t\",\"reply_count\":\"-\",\"baike_name\":\"b\"},"
				+ "{\"id\":6,\"question\":\"问\",\"question_time\":\"t\",\"reply_count\":\"\",\"baike_name\":\"b\"}]}");
		// reply_count arrives as a string; both "-" and "" become 0.
		assertEquals(0, qs.get(0).reply_count);
		assertEquals(0, qs.get(1).reply_count);
		// comment_count "3" parses to the int 3, and "" on the next call becomes 0.
		assertEquals(3, DealDataTool.getMyWendaAnswerListFromJsonData("{\"status\":1,\"msg\":\"\",\"value\":[{\"question_id\":1,"
				+ "\"answer_id\":2,\"answer_content\":\"答\",\"answer_time\":\"t\",\"comment_count\":\"3\",\"baike_name\":\"b\"}]}")
				.get(0).comment_count);
		assertEquals(0, DealDataTool.getMyWendaAnswerListFromJsonData("{\"status\":1,\"msg\":\"\",\"value\":[{\"question_id\":1,"
				+ "\"answer_id\":2,\"answer_content\":\"答\",\"answer_time\":\"t\",\"comment_count\":\"\",\"baike_name\":\"b\"}]}")
				.get(0).comment_count);
		// A status-0 answer gives an empty list, not null.
		assertTrue(DealDataTool.getMyWendaAnswerListFromJsonData("{\"status\":0,\"msg\":\"\"}").isEmpty());
	}

	@Test
	public void siteInterfaceUrlsByTypeAndParameters() {
		String api = "http://www1.vallavex.com/api.php?datatype=json&";
		// Type 0 adds the expert action and appends the parameters after it.
		assertEquals(api + "m=baike&a=get_baike_expert&userid=1", DealDataTool.getSiteIntefaceURL(0, "userid=1"));
		// Type 1 uses a different parameter order, with m=category before datatype.
		assertEquals("http://www1.vallavex.com/api.php?m=category&datatype=json&a=list&x", DealDataTool.getSiteIntefaceURL(1, "x"));
		// For type 2 the action depends on the parameters: category_id picks list, and baike_id
		// picks new.
		assertEquals(api + "m=article&a=list&category_id=2", DealDataTool.getSiteIntefaceURL(2, "category_id=2"));
		// Parameters that start with "&a=" are appended as they are, which leaves a doubled
		// ampersand after m=article.
		assertEquals(api + "m=article&&a=hot_article_list", DealDataTool.getSiteIntefaceURL(2, "&a=hot_article_list"));
		assertEquals(api + "m=article&a=new&baike_id=1", DealDataTool.getSiteIntefaceURL(2, "baike_id=1"));
		// Parameters with ids= make type 2 return null, and so does the unknown type 6 below; type
		// 5 is used later for the expert list.
		assertNull(DealDataTool.getSiteIntefaceURL(2, "ids=1,2"));
		assertEquals(api + "m=article&a=view&id=1", DealDataTool.getSiteIntefaceURL(3, "id=1"));
		assertEquals(api + "m=baike&a=baike_intro&x", DealDataTool.getSiteIntefaceURL(4, "x"));
		assertNull(DealDataTool.getSiteIntefaceURL(6, "x"));
	}

	@Test
	public void siteArticlesUsersStatisticsAndExperts() {
		String url = DealDataTool.getSiteIntefaceURL(2, "&a=hot_article_list&baike_id=2&start=0&limit=20");
		assertEquals(4, DealDataTool.getSiteArtListData(CommonTool.getDataFromUrl(url, a)).size());
		// A null articlelist gives an empty list, while malformed JSON and null input give null.
		assertTrue(DealDataTool.getSiteArtListData("{\"value\":{\"articlelist\":null}}").isEmpty());
		assertNull(DealDataTool.getSiteArtListData("{"));
		assertNull(DealDataTool.getSiteArtListData(null));
		// These fetchers return the raw JSON text and do not parse it.
		assertTrue(DealDataTool.getSiteArtJsonData("id=3", a).contains("Java多线程入门"));
		assertTrue(DealDataTool.getSiteArtUserInfoJsonData("userid=2", a).contains("钱行家2"));

		Baike stat = DealDataTool.getBaikeSiteStatInfoFromJsonData(DealDataTool.getBaikeSiteStatInfoJsonData(a, 2));
		assertEquals(3, stat.expert_total);
		assertEquals(1, stat.answer_total);
		stat = DealDataTool.getBaikeSiteStatInfoFromJsonData("{\"status\":1,\"msg\":\"\",\"value\":{\"id\":1,\"name\":\"n\","
				+ "\"img\":\"i\",\"answer_total\":\"n/a\",\"expert_total\":\"2\",\"article_total\":\"\"}}");
		// Counts sent as strings are parsed: "n/a" and "" become 0, and "2" becomes 2.
		assertEquals(0, stat.answer_total);
		assertEquals(0, stat.article_total);
		assertEquals(2, stat.expert_total);
		// Site 99 is unknown, so its statistics parse to null.
		assertNull(DealDataTool.getBaikeSiteStatInfoFromJsonData(DealDataTool.getBaikeSiteStatInfoJsonData(a, 99)));

		url = DealDataTool.getSiteIntefaceURL(5, "baikeid=1&page=2&count=20");
		List<BaikeUser> experts = DealDataTool.getSiteExpertListData(CommonTool.getDataFromUrl(url, a));
		// Type 5 with page=2 and count=20 returns 5 experts.
		assertEquals(5, experts.size());
		assertEquals("expert", experts.get(0).userrole);
		assertNull(DealDataTool.getSiteExpertListData("NETWORK_ERROR"));
		// Status 0 gives an empty list, but a network sentinel gives null.
		assertTrue(DealDataTool.getSiteExpertListData("{\"status\":0}").isEmpty());
		assertEquals("b", DealDataTool.getBestExpertListData("{\"value\":[{\"userid\":1,\"usernick\":\"n\",\"userimg\":\"i\","
				+ "\"baikeid\":2,\"baikename\":\"b\"}]}").get(0).baikename);
		// An empty value array makes the best-expert parser return null, not an empty list.
		assertNull(DealDataTool.getBestExpertListData("{\"value\":[]}"));
	}

	@Test
	public void followedExpertsLoggedInAndOut() {
		login("29");
		List<MyFocusSiteBaikeUserInfo> list = DealDataTool.getMyFocusExpertListFromJsonData(
				DealDataTool.getMyFocusBaikeExpertListJsonData(a, 1, 20, null));
		assertEquals(3, list.size());
		// The first followed site carries all 25 of its experts.
		assertEquals(25, list.get(0).lstBaikeUser.size());
		assertEquals("Java编程", list.get(0).lstBaikeUser.get(0).baikename);

		login("");
		list = DealDataTool.getMyFocusExpertListFromJsonData(DealDataTool.getMyFocusBaikeExpertListJsonData(a, 1, 20, Arrays.asList(3)));
		// Logged out with ids [3], the site entry is present but its expert list is null.
		assertNull(list.get(0).lstBaikeUser);
		// A blank string gives null.
		assertNull(DealDataTool.getMyFocusExpertListFromJsonData(" "));
	}

	@Test
	public void baikeLibraryListsFilterByStateAndPickImagesByDensity() {
		List<BaikeLibCmsCategory> cats = DealDataTool.getBaikeLibCMSCatListData("{\"value\":[{\"state\":0},"
				+ "{\"state\":1,\"name\":\"n\",\"img_url\":\"i\",\"app_list_url\":\"u\"}]}");
		// Only entries with state 1 are kept, so the state-0 entry here and the state-2 entry
		// below are dropped.
		assertEquals(1, cats.size());
		// A field missing from the JSON stays null.
		assertNull(cats.get(0).summary);
		// An empty string gives an empty list.
		assertTrue(DealDataTool.getBaikeLibCMSCatListData("").isEmpty());
		List<BaikeLibBaike> baikes = DealDataTool.getBaikeLibBaikeListData("{\"value\":[{\"state\":2},{\"state\":1,"
				+ "\"baike_id\":3,\"baike_name\":\"n\",\"baike_icon\":\"i\",\"baike_desc\":\"d\"}]}");
		assertEquals(3, baikes.get(0).baike_id);
		// The discovery parser returns null on an empty array.
		assertNull(DealDataTool.getBaikeLibDiscoveryListData("{\"value\":[]}"));
		assertEquals("a", DealDataTool.getBaikeLibDiscoveryListData("{\"value\":[{\"name\":\"n\",\"summary\":\"s\","
				+ "\"img\":\"i\",\"api\":\"a\"}]}").get(0).api);
		assertEquals("u", DealDataTool.getBaikeLibAppListData("{\"value\":[{\"id\":\"1\",\"name\":\"n\",\"icon\":\"i\","
				+ "\"desc\":\"d\",\"download_url\":\"u\"}]}").get(0).download_url);
		assertNull(DealDataTool.getBaikeLibAppListData("NETWORK_ERROR"));
		assertEquals(7, DealDataTool.getBaikeXiangguanTuijianListData("{\"value\":[{\"id\":7,\"name\":\"n\",\"icon\":\"i\"}]}")
				.get(0).baike_id);

		String tuiguang = "{\"value\":[{\"id\":\"1\",\"name\":\"n\",\"desc\":\"d\",\"type\":1,\"slide_img\":\"http://x/a_1.png\","
				+ "\"apk_url\":\"k\",\"api\":\"p\"},{\"id\":\"2\",\"name\":\"n\",\"desc\":\"d\",\"type\":1,\"slide_img\":\"noext\","
				+ "\"apk_url\":\"k\",\"api\":\"p\"}]}";
		List<BaikeLibTuiguang> mdpi = DealDataTool.getBaikeLibIndexTuiguagnListData(a, tuiguang);
		// At the default density, "_s" is inserted before the file extension: "a_1.png" becomes
		// "a_1_s.png".
		assertEquals("http://x/a_1_s.png", mdpi.get(0).img_url);
		// A slide image with no extension gives an empty img_url.
		assertEquals("", mdpi.get(1).img_url);
		// The qualifiers must be set before the activity is built, so its resources report hdpi;
		// at that density the URL is kept as it is.
		RuntimeEnvironment.setQualifiers("hdpi");
		Activity hdpi = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("http://x/a_1.png", DealDataTool.getBaikeLibIndexTuiguagnListData(hdpi, tuiguang).get(0).img_url);
	}

	@Test
	public void wendaQuestionsTagsAnswersAndComments() {
		List<WendaQuestion> qs = DealDataTool.getBaikeWendaQuestionListFromJsonData(
				DealDataTool.getBaikeWendaQuestionListJsonData(a, 1, 20, 1));
		assertEquals(2, qs.size());
		WendaQuestion q1 = qs.get(1);
		assertEquals(3, q1.reply_total);
		// Tags parse to a list of maps keyed "TAG", so index 1 is the question's second tag.
		assertEquals("并发", q1.tags.get(1).get("TAG"));
		qs = DealDataTool.getBaikeWendaQuestionListFromJsonData(DealDataTool.getBaikeWendaQuestionListJsonData(a, 1, 20, 2));
		// A question without tags has null tags, not an empty list.
		assertNull(qs.get(0).tags);
		qs = DealDataTool.getBaikeWendaQuestionListFromJsonData(DealDataTool.getBaikeWendaQuestionTagListJsonData(a, 1, "泛型"));
		// The tag query finds question 2.
		assertEquals(2, qs.get(0).id);

		List<WendaAnswer> page1 = DealDataTool.getBaikeWendaAnswerPageOneListFromJsonData(
				DealDataTool.getBaikeWendaAnswerListJsonData(a, 1, 2, 1));
		assertEquals(2, page1.size());
		assertEquals(2, page1.get(0).comment_total);
		List<WendaAnswer> page2 = DealDataTool.getBaikeWendaAnswerListFromJsonData(
				DealDataTool.getBaikeWendaAnswerListJsonData(a, 2, 2, 1));
		assertEquals(3, page2.get(0).answer_id);
		// The general answer parser returns null on the page-1 response, while it reads page 2
		// normally.
		assertNull(DealDataTool.getBaikeWendaAnswerListFromJsonData(DealDataTool.getBaikeWendaAnswerListJsonData(a, 1, 2, 1)));

		assertEquals("说得很清楚，谢谢！", DealDataTool.getBaikeWendaCommentListFromJsonData(
				DealDataTool.getBaikeWendaCommentListJsonData(a, 1, 20, 1)).get(0).comment);
	}
}
