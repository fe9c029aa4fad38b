/*
 * Builds request URLs for the app's web API, fetches them through CommonTool.getDataFromUrl, and
 * turns the returned JSON text into the app's model objects. Most features come as a pair: a fetch
 * method that returns the raw response string unchanged, and a parser that takes that string and
 * returns a list or object, so callers fetch first and then hand the result to the matching
 * parser. Fetchers that serve both signed-in users and guests branch on CommonTool.isLogin,
 * sending the stored user id in one case and the followed baike ids in the other. The class holds
 * no fields, so the methods share no state. Parsers mostly return null on a JSONException and an
 * empty list when the response carries no data, though several list parsers below use null for
 * both.
 */
package com.vallavex.hangjia.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vallavex.hangjia.R;
import com.vallavex.hangjia.model.Article;
import com.vallavex.hangjia.model.Baike;
import com.vallavex.hangjia.model.BaikeArticle;
import com.vallavex.hangjia.model.BaikeItem;
import com.vallavex.hangjia.model.BaikeLibApp;
import com.vallavex.hangjia.model.BaikeLibBaike;
import com.vallavex.hangjia.model.BaikeLibCmsCategory;
import com.vallavex.hangjia.model.BaikeLibDiscovery;
import com.vallavex.hangjia.model.BaikeLibTuiguang;
import com.vallavex.hangjia.model.BaikeUser;
import com.vallavex.hangjia.model.JsonDataObject;
import com.vallavex.hangjia.model.MyBaikeNewsItem;
import com.vallavex.hangjia.model.MyFocusBaikeNews;
import com.vallavex.hangjia.model.MyFocusSiteBaikeUserInfo;
import com.vallavex.hangjia.model.PersonalWendaAnswer;
import com.vallavex.hangjia.model.PersonalWendaQuestion;
import com.vallavex.hangjia.model.SearchItem;
import com.vallavex.hangjia.model.WendaAnswer;
import com.vallavex.hangjia.model.WendaComment;
import com.vallavex.hangjia.model.WendaItem;
import com.vallavex.hangjia.model.WendaQuestion;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and no field is declared, so the class is used without an instance and
 * calls do not affect one another.
 */
public class DealDataTool {
	
	/**
	 * 获取用户关注百科或百科达人的最新动态信息
	 * */
	public static String getMyFocusBaikeNewsListJsonData(Context c, int pageNow, int pagePercount, List<Integer> lstMyFocusBaikeId) {
		// Signed-in users are looked up by the stored user id and can page through results with
		// pageNow. Guests send their followed baike ids instead and always request page 1, so
		// pageNow has no effect for them.
		StringBuffer sbURL = new StringBuffer("");
		// The lasttime value comes from the index-page timestamp kept by CommonTool. The new-item
		// count request in getMyFocusBaikeNewsCountJson reads the separate notice timestamp
		// instead, so the two requests can measure "new" from different moments.
		long last_open_time = CommonTool.getUserLasttimeIndex(c);
		if (CommonTool.isLogin(c)) {
			sbURL.append("http://www1.vallavex.com/api.php?m=baike_apple&a=following_baike_trends_by_uid&datatype=json");
			sbURL.append("&userid=" + CommonTool.getGlobal("User", "userId", c));
			sbURL.append("&lasttime=" + last_open_time);
			sbURL.append("&count=" + pagePercount);
			sbURL.append("&page=" + pageNow);
		} else {
			// A guest without a followed-id list gets null and no request is sent, so callers must
			// handle null as well as whatever string getDataFromUrl returns.
			if (lstMyFocusBaikeId == null) return null;
			Object[] objFocusBaikeIds = lstMyFocusBaikeId.toArray(); 
			String my_focus_baike_ids = CommonTool.convertContactIdList2String(objFocusBaikeIds);
			sbURL.append("http://www1.vallavex.com/api.php?m=baike_apple&a=following_baike_trends_by_baikeids&datatype=json");
			sbURL.append("&baikeids=" + my_focus_baike_ids);
			sbURL.append("&lasttime=" + last_open_time);
			sbURL.append("&count=" + pagePercount);
			sbURL.append("&page=" + 1);
		}
		// The response is returned as text; getMyFocusBaikeNewsList turns it into a
		// JsonDataObject.
		String jsonMyFocsuBaikeList = CommonTool.getDataFromUrl(sbURL.toString(), c);
		return jsonMyFocsuBaikeList;
	}
	
	/**
	 * 解析获取的用户关注百科或百科达人的最新动态JSON数据
	 * */
	public static JsonDataObject getMyFocusBaikeNewsList(String jsonMyFocusBaikeListData) {
		
		// Whenever msg and status parse, the wrapper carries them, but obj is set only on the
		// success paths below. A status other than 1, or a negative total, returns the wrapper
		// with obj left unset, and any JSONException returns null instead of the wrapper.
		JsonDataObject jsonDataObj = new JsonDataObject();
		ArrayList<MyBaikeNewsItem> lstMyBaikeNewsItem = new ArrayList<MyBaikeNewsItem>();
		MyFocusBaikeNews mfbn = new MyFocusBaikeNews();
		try {
			JSONObject jsonMyFocusBaikeListDataObj = new JSONObject(jsonMyFocusBaikeListData);
			String msg = jsonMyFocusBaikeListDataObj.getString("msg");
			int status = jsonMyFocusBaikeListDataObj.getInt("status");
			jsonDataObj.msg = msg;
			jsonDataObj.status = status;
			if (status == 1) {
				JSONObject jsonMyFocusBaikeListDataValueObj = jsonMyFocusBaikeListDataObj.getJSONObject("value");
				int total = jsonMyFocusBaikeListDataValueObj.getInt("total");
				// total is the number of followed baikes, and the two early returns differ: with
				// total 0, obj gets an empty item list and a count of 0, while past the last page
				// obj gets the real total but no item list at all, so callers must check
				// lstMyBaikeNewsItem for null.
				if (total == 0) {
					// 若是还没有关注任何百科已成功登录状态，则此时直接封装一个空的对象返回主线程
					MyFocusBaikeNews mfbn1 = new MyFocusBaikeNews();
					mfbn1.all_focus_count = 0;
					mfbn1.lstMyBaikeNewsItem = lstMyBaikeNewsItem;
					jsonDataObj.obj = mfbn1;
					return jsonDataObj;
				} else if (total > 0) {
					JSONArray jaMyFocusBaikeList = jsonMyFocusBaikeListDataValueObj.getJSONArray("data");
					if (jaMyFocusBaikeList == null || jaMyFocusBaikeList.length() == 0) {
						// 若到了底部，即已没有数据可取，则此时直接封装一个空的对象返回主线程
						MyFocusBaikeNews mfbn1 = new MyFocusBaikeNews();
						mfbn1.all_focus_count = total;
						jsonDataObj.obj = mfbn1;
						return jsonDataObj;
					}
					
					int jaMyFocusBaikeListLength = jaMyFocusBaikeList != null ? jaMyFocusBaikeList.length() : 0;
					if (jaMyFocusBaikeListLength > 0) { // 若有数据，则封装成对象返回给主线程
						// Each entry in data becomes one MyBaikeNewsItem. Entries whose own list
						// is empty are still added, but their lstBaikeItem is left unassigned, so
						// the caller sees a baike with no article rows.
						for (int i = 0; i < jaMyFocusBaikeListLength; i++) {
							JSONObject jsonMyBaikeNewsItemObj = jaMyFocusBaikeList.getJSONObject(i);
							if (jsonMyBaikeNewsItemObj != null) {
								MyBaikeNewsItem mbni = new MyBaikeNewsItem();
								mbni.baike_name = jsonMyBaikeNewsItemObj.getString("baikename");
								mbni.baike_id = jsonMyBaikeNewsItemObj.getInt("baikeid");
								mbni.answer_total = jsonMyBaikeNewsItemObj.getInt("answer_total");
								JSONArray jaMyBaikeNewsItemList = jsonMyBaikeNewsItemObj.getJSONArray("list");
								if (jaMyBaikeNewsItemList != null) {
									int jaMyBaikeNewsItemListLength = jaMyBaikeNewsItemList != null ? jaMyBaikeNewsItemList.length() : 0;
									if (jaMyBaikeNewsItemListLength > 0) {
										List<BaikeItem> lstBaikeItem = new ArrayList<BaikeItem>();
										for (int j = 0; j < jaMyBaikeNewsItemListLength; j++) {
											JSONObject jsonBaikeNewsItem = jaMyBaikeNewsItemList.getJSONObject(j);
											if (jsonBaikeNewsItem != null) {
												BaikeItem bi = new BaikeItem();
												String title = jsonBaikeNewsItem.getString("title");
												int id = jsonBaikeNewsItem.getInt("id");
												String img = jsonBaikeNewsItem.getString("img");
												String summary = jsonBaikeNewsItem.getString("summary");
												// Every article row is stamped with its parent's
												// baike id and the type "article", which separates
												// it from the synthetic "answer" and "more" rows
												// added after the loop.
												bi.baike_id = mbni.baike_id;
												bi.item_id = id;
												bi.item_title = title;
												bi.item_type = "article";
												bi.item_img = img;
												bi.item_summary = summary;
												lstBaikeItem.add(bi);
											}
										}
										if (mbni != null) {
											if (lstBaikeItem != null && !lstBaikeItem.isEmpty()) {
												// A synthetic "answer" row carrying the baike's
												// answer_total is inserted at index 0, so the
												// article rows start at index 1.
												BaikeItem baikeAnswerCount = new BaikeItem();
												baikeAnswerCount.item_type = "answer";
												baikeAnswerCount.answer_count = mbni.answer_total;
												lstBaikeItem.add(0, baikeAnswerCount);
												// Caps the rows at nine, the answer row plus eight
												// articles, before the trailing "more" row is
												// appended. For example, 12 articles become 13 rows
												// with the answer row, are cut to 9, and end at 10
												// with "more"; 3 articles end at 5. subList returns
												// a view of the original list, so the add below
												// inserts through that view.
												if (lstBaikeItem.size() >= 9) {
													lstBaikeItem = lstBaikeItem.subList(0, 9);
												}
												BaikeItem baikeMore = new BaikeItem();
												baikeMore.item_type = "more";
												lstBaikeItem.add(baikeMore);
											}
											// Assigns the list even when it is empty; the
											// synthetic rows are added only when at least one
											// article row was built.
											mbni.lstBaikeItem = lstBaikeItem;
										}
									}
								}
								if (mbni != null) {
									lstMyBaikeNewsItem.add(mbni);
								}
							}
						}
						// This is the only path where obj receives both the filled item list and
						// the total.
						mfbn.lstMyBaikeNewsItem = lstMyBaikeNewsItem;
						mfbn.all_focus_count = total;
						jsonDataObj.obj = mfbn;
						return jsonDataObj;
					}
				}
			}
		} catch (JSONException e) {
			Log.e(DealDataTool.class.getName(), e.getMessage(), e);
			jsonDataObj = null;
		}
		return jsonDataObj;
	}
	
	/**
	 * 获取常用百科、热门搜索词、最近搜索词URL资源
	 * */
	public static String getSearchIndexHotKewordsListJsonData(Activity a) {
		// The hot-search resource is a fixed path with no parameters, so every call requests the
		// same data regardless of user or page.
		String hotKeywordsListJSONURL = "http://www1.vallavex.com/bk/xiaobaike/hotsearch/hotsearch.json";
		String jsonSearchKeywordsListData = CommonTool.getDataFromUrl(hotKeywordsListJSONURL, a);
		return jsonSearchKeywordsListData;
	}
	
	/**
	 * 解析构建最近搜索词数据
	 * */
	public static List<SearchItem> getLatestSearchKeywordsListFromJson(String jsonSearchKeywordsListData) {
		// Expects a top-level JSON array of objects with key and type, both trimmed. An empty
		// array returns an empty list, and any JSONException, including a missing key, returns
		// null.
		List<SearchItem> lstSearchItem = new ArrayList<SearchItem>();
		try {
			JSONArray jaSearchKeywordsList = new JSONArray(jsonSearchKeywordsListData);
			int jaSearchKeywordsListLength = jaSearchKeywordsList != null ? jaSearchKeywordsList.length() : 0;
			if (jaSearchKeywordsListLength > 0) {
				lstSearchItem = new ArrayList<SearchItem>();
				for (int i = 0; i < jaSearchKeywordsListLength; i++) {
					JSONObject jsonSearchKeywordsObj = jaSearchKeywordsList.getJSONObject(i);
					if (jsonSearchKeywordsObj != null) {
						SearchItem si = new SearchItem();
						si.key = jsonSearchKeywordsObj.getString("key").trim();
						si.type = jsonSearchKeywordsObj.getString("type").trim();
						lstSearchItem.add(si);
					}
				}
			}
		} catch (JSONException e) {
			Log.e(DealDataTool.class.getName(), e.getMessage(), e);
			lstSearchItem = null;
		}
		return lstSearchItem;
	}
	
	/**
	 * 解析构建常用百科、热门搜索词数据
	 * */
	public static List<SearchItem> getSearchKeywordsListFromJson(String jsonSearchKeywordsListData) {
		// Expects an object whose result array holds key, id and type. Unlike the latest-search
		// parser, type is stored untrimmed here, and id must be numeric or the whole call returns
		// null.
		List<SearchItem> lstSearchItem = new ArrayList<SearchItem>();
		try {
			JSONObject jsonSearchKeywordsListObj = new JSONObject(jsonSearchKeywordsListData);
			JSONArray jaSearchKeywordsList = jsonSearchKeywordsListObj.getJSONArray("result");
			int jaSearchKeywordsListLength = jaSearchKeywordsList != null ? jaSearchKeywordsList.length() : 0;
			if (jaSearchKeywordsListLength > 0) {
				lstSearchItem = new ArrayList<SearchItem>();
				for (int i = 0; i < jaSearchKeywordsListLength; i++) {
					JSONObject jsonSearchKeywordsObj = jaSearchKeywordsList.getJSONObject(i);
					if (jsonSearchKeywordsObj != null) {
						SearchItem si = new SearchItem();
						si.key = jsonSearchKeywordsObj.getString("key").trim();
						si.id = jsonSearchKeywordsObj.getInt("id");
						si.type = jsonSearchKeywordsObj.getString("type");
						lstSearchItem.add(si);
					}
				}
			}
		} catch (JSONException e) {
			Log.e(DealDataTool.class.getName(), e.getMessage(), e);
			lstSearchItem = null;
		}
		return lstSearchItem;
	}
	
	/**
	 * 获取百科搜索结果列表
	 * */
	public static String getSearchBaikeListJsonData(Activity a, int pageNow, int pagePerCount, String query) {
		StringBuffer sbURL = new StringBuffer("");
		sbURL.append("http://so.vallavex.com/j/baike");
		// The query is URL-encoded and appended as a path segment, with count and page appended
		// after it. The one-argument URLEncoder.encode uses the platform's default charset.
		sbURL.append("/" + URLEncoder.encode(query));
		sbURL.append("&count=" + pagePerCount);
		sbURL.append("&page=" + pageNow);
		String jsonSearchBaikeListData = CommonTool.getDataFromUrl(sbURL.toString(), a);
		return jsonSearchBaikeListData;
	}
	
	/**
	 * 解析百科搜索结果列表JSON数据
	 * */
	public static List<Baike> getSearchBaikeListFromJsonData(String jsonSearchBaikeListData) {
		// The list is returned only when status is 1 and resultcount is positive; any other
		// status, a zero count or an empty result array gives an empty list, and a JSONException
		// gives null.
		List<Baike> lstSearchBaike = new ArrayList<Baike>();
		try {
			JSONObject jsonSearchBaikeListObj = new JSONObject(jsonSearchBaikeListData);
			jsonSearchBaikeListObj.getString("msg");
			int status = jsonSearchBaikeListObj.getInt("status");
			int resultcount = jsonSearchBaikeListObj.getInt("resultcount");
			if (status == 1 && resultcount > 0) {
				// result is read as a string and then re-parsed. This works whether the server
				// sends a real array or a string holding array text, because getString renders a
				// nested array as its JSON text.
				String result = jsonSearchBaikeListObj.getString("result");
				JSONArray jaSearchBaikeList = new JSONArray(result);
				int jaSearchBaikeListLength = jaSearchBaikeList != null ? jaSearchBaikeList.length() : 0;
				if (jaSearchBaikeListLength > 0) {
					for (int i = 0; i < jaSearchBaikeListLength; i++) {
						JSONObject jsonSearchBaikeObj = jaSearchBaikeList.getJSONObject(i);
						if (jsonSearchBaikeObj != null) {
							Baike baike = new Baike();
							baike.id = jsonSearchBaikeObj.getInt("id");
							baike.logo = jsonSearchBaikeObj.getString("logo");
							baike.name = jsonSearchBaikeObj.getString("name");
							// Each count treats an empty string as 0; any other value goes to
							// getInt, which accepts numbers and numeric strings. So "12" becomes
							// 12, but a value such as "n/a" throws and the whole method returns
							// null.
							if (TextUtils.isEmpty(jsonSearchBaikeObj.getString("answer_total"))) {
								baike.answer_total = 0;
							} else {
								baike.answer_total = jsonSearchBaikeObj.getInt("answer_total");
							}
							if (TextUtils.isEmpty(jsonSearchBaikeObj.getString("expert_total"))) {
								baike.expert_total = 0;
							} else {
								baike.expert_total = jsonSearchBaikeObj.getInt("expert_total");
							}
							if (TextUtils.isEmpty(jsonSearchBaikeObj.getString("article_total"))) {
								baike.article_total = 0;
							} else {
								baike.article_total = jsonSearchBaikeObj.getInt("article_total");
							}
							lstSearchBaike.add(baike);
						}
					}
					return lstSearchBaike;
				}
			}
		} catch (JSONException e) {
			Log.e(DealDataTool.class.getName(), e.getMessage(), e);
			lstSearchBaike = null;
		}
		return lstSearchBaike;
	}
	
	/**
	 * 获取百科文章搜索结果列表
	 * */
	public static String getSearchBaikeArticleListJsonData(Activity a, int pageNow, int pagePerCount, String query) {
		StringBuffer sbURL = new StringBuffer("");
		// The URL has the same shape as the baike search, but uses the article path.
		sbURL.append("http://so.vallavex.com/j/wenzhang");
		sbURL.append("/" + URLEncoder.encode(query));
		sbURL.append("&count=" + pagePerCount);
		sbURL.append("&page=" + pageNow);
		String jsonSearchBaikeSearchListData = CommonTool.getDataFromUrl(sbURL.toString(), a);
		return jsonSearchBaikeSearchListData;
	}
	
	/**
	 * 解析百科文章搜索结果列表JSON数据
	 * */
	public static List<BaikeArticle> getSearchBaikeArticleListFromJsonData(String jsonSearchBaikeSearchListData) {
		// Follows the same rules as getSearchBaikeListFromJsonData: a list only for status 1 with
		// a positive resultcount, an empty list otherwise, and null on a JSONException.
		List<BaikeArticle> lstSearchBaikeArticle = new ArrayList<BaikeArticle>();
		try {
			JSONObject jsonSearchBaikeArticleListObj = new JSONObject(jsonSearchBaikeSearchListData);
			jsonSearchBaikeArticleListObj.getString("msg");
			int status = jsonSearchBaikeArticleListObj.getInt("status");
			int resultcount = jsonSearchBaikeArticleListObj.getInt("resultcount");
			if (status == 1 && resultcount > 0) {
				String result = jsonSearchBaikeArticleListObj.getString("result");
				JSONArray jaSearchBaikeArticleList = new JSONArray(result);
				int jaSearchBaikeArticleListLength = jaSearchBaikeArticleList != null ? jaSearchBaikeArticleList.length() : 0;
				if (jaSearchBaikeArticleListLength > 0) {
					for (int i = 0; i < jaSearchBaikeArticleListLength; i++) {
						JSONObject jsonSearchBaikeArticleObj = jaSearchBaikeArticleList.getJSONObject(i);
						if (jsonSearchBaikeArticleObj != null) {
							BaikeArticle ba = new BaikeArticle();
							ba.id = jsonSearchBaikeArticleObj.getInt("id");
							ba.title = jsonSearchBaikeArticleObj.getString("title");
							ba.summary = jsonSearchBaikeArticleObj.getString("summary");
							ba.baike_name = jsonSearchBaikeArticleObj.getString("baike_name");
							ba.create_date = jsonSearchBaikeArticleObj.getString("create_date");
							ba.create_user = jsonSearchBaikeArticleObj.getString("create_user");
							// The author id is read as a long, while the article id and baike id
							// are ints.
							ba.create_user_id = jsonSearchBaikeArticleObj.getLong("create_user_id");
							// baike_id is optional. When it is absent, the field keeps the model's
							// default value rather than failing the parse.
							if (jsonSearchBaikeArticleObj.has("baike_id")) {
								ba.baike_id = jsonSearchBaikeArticleObj.getInt("baike_id");
							}
							lstSearchBaikeArticle.add(ba);
						}
					}
					return lstSearchBaikeArticle;
				}
			}
		} catch (JSONException e) {
			Log.e(DealDataTool.class.getName(), e.getMessage(), e);
			lstSearchBaikeArticle = null;
		}
		return lstSearchBaikeArticle;
	}
	
	/**
	 * 获取用户关注的百科列表
	 * */
	public static String getMyFocusBaikeListJsonData(Activity a, int pageNow, int pagePerCount, List<Integer> lstMyFocusBaikeId) {
		StringBuffer sbURL = new StringBuffer("");
		// Both branches share this base action and differ only in the parameters appended below.
		sbURL.append("http://www1.vallavex.com/api.php?m=baike&a=get_attention&datatype=json");
		// Signed-in users page by pageNow. Guests send their followed baike ids and always ask for
		// page 1.
		if (CommonTool.isLogin(a)) { 
			sbURL.append("&userid=" + CommonTool.getGlobal("User", "userId", a));
			sbURL.append("&count=" + pagePerCount);
			sbURL.append("&page=" + pageNow);
		} else { 
			// A guest without a followed-id list gets null and no request is sent.
			if (lstMyFocusBaikeId == null) return null;
			Object[] objFocusBaikeIds = lstMyFocusBaikeId.toArray(); 
			String my_focus_baike_ids = CommonTool.convertContactIdList2String(objFocusBaikeIds);
			sbURL.append("&baikeids=" + my_focus_baike_ids);
			sbURL.append("&count=" + pagePerCount);
			sbURL.append("&page=" + 1);
		}
		String jsonMyFocusBaikeListData = CommonTool.getDataFromUrl(sbURL.toString(), a);
		return jsonMyFocusBaikeListData;
	}
	
	/**
	 * 获取用户关注的百科列表（针对已成功登录并且上一次请求百科列表数据后再次请求时）
	 * */
	public static String getMyFocusBaikeListJsonDataForLoginWithLastId(Activity a, int lastId, int pagePerCount) {
		StringBuffer sbURL = new StringBuffer("");
		// Pages by cursor rather than by page number: the id of the last baike already shown goes
		// out as baikeid, and the server returns the next pagePerCount entries after it.
		sbURL.append("http://www1.vallavex.com/api.php?m=baike_apple&a=next_attentions&datatype=json");
		// When the user is not signed in, none of the parameters are appended, and the bare base
		// URL is still requested.
		if (CommonTool.isLogin(a)) { 
			sbURL.append("&userid=" + CommonTool.getGlobal("User", "userId", a));
			sbURL.append("&baikeid=" + lastId);
			sbURL.append("&count=" + pagePerCount);
		}
		String jsonMyFocusBaikeListData = CommonTool.getDataFromUrl(sbURL.toString(), a);
		return jsonMyFocusBaikeListData;
	}
	
	/**
	 * 解析用户关注的百科列表JSON数据
	 * */
	public static ArrayList<Baike> getMyFocusBaikeListFromJsonData(String jsonMyFocusBaikeListData) {
		// A status of 1 with a non-empty value array returns the list; any other status or an
		// empty array returns an empty list; a JSONException returns null.
		ArrayList<Baike> lstMyFocusBaike = new ArrayList<Baike>();
		try {
			JSONObject jsonMyFocusBaikeListObj = new JSONObject(jsonMyFocusBaikeListData);
			jsonMyFocusBaikeListObj.getString("msg");
			int status = jsonMyFocusBaikeListObj.getInt("status");
			if (status == 1) {
				JSONArray jaMyFocusBaikeList = jsonMyFocusBaikeListObj.getJSONArray("value");
				int jaMyFocusBaikeListLength = jaMyFocusBaikeList != null ? jaMyFocusBaikeList.length() : 0;
				if (jaMyFocusBaikeListLength > 0) {
					for (int i = 0; i < jaMyFocusBaikeListLength; i++) {
						JSONObject jsonMyFocusBaikeObj = jaMyFocusBaikeList.getJSONObject(i);
						if (jsonMyFocusBaikeObj != null) {
							Baike baike = new Baike();
							baike.id = jsonMyFocusBaikeObj.getInt("id");
							// The logo comes from the img key here, whereas search results use
							// logo, so the two parsers are not interchangeable.
							baike.logo = jsonMyFocusBaikeObj.getString("img");
							baike.name = jsonMyFocusBaikeObj.getString("name");
							// All three counts are optional and keep the model's defaults when
							// missing. This endpoint supplies member_total where the search parser
							// fills expert_total.
							if (jsonMyFocusBaikeObj.has("answer_total")) {
								baike.answer_total = jsonMyFocusBaikeObj.getInt("answer_total");
							}
							if (jsonMyFocusBaikeObj.has("member_total")) {
								baike.member_total = jsonMyFocusBaikeObj.getInt("member_total");
							}
							if (jsonMyFocusBaikeObj.has("article_total")) {
								baike.article_total = jsonMyFocusBaikeObj.getInt("article_total");
							}
							lstMyFocusBaike.add(baike);
						}
					}
					return lstMyFocusBaike;
				}
			}
		} catch (JSONException e) {
			Log.e(DealDataTool.class.getName(), e.getMessage(), e);
			lstMyFocusBaike = null;
		}
		return lstMyFocusBaike;
	}
	
	/**
	 * 获取我的问答列表
	 * */
	public static String getMyWendaListJsonData(Activity a, int pageNow, int pagePerCount) {
		StringBuffer sbURL = new StringBuffer("");
		sbURL.append("http://www1.vallavex.com/api.php?m=ask&a=aboutme&datatype=json");
		// The stored user id is sent without checking sign-in. The page number goes out as
		// pagenum, not page as in the other fetchers.
		sbURL.append("&userid=" + CommonTool.getGlobal("User", "userId", a));
		sbURL.append("&count=" + pagePerCount);
		sbURL.append("&pagenum=" + pageNow);
		String jsonMyWendaListData = CommonTool.getDataFromUrl(sbURL.toString(), a);
		return jsonMyWendaListData;
	}
	
	/**
	 * 解析获取的我的问答JSON数据
	 * */
	public static List<WendaItem> getMyWendaListFromJsonData(String jsonMyWendaListData) {
		// Reads value as an array of question/answer rows. answer_userid is kept as a string,
		// while id and type must be numeric or the call returns null.
		List<WendaItem> lstMyWenda = new ArrayList<WendaItem>();
		try {
			JSONObject jsonMyWendaListObj = new JSONObject(jsonMyWendaListData);
			jsonMyWendaListObj.getString("msg");
			int status = jsonMyWendaListObj.getInt("status");
			if (status == 1) {
				JSONArray jaMyWendaList = jsonMyWendaListObj.getJSONArray("value");
				int jaMyWendaListLength = jaMyWendaList != null ? jaMyWendaList.length() : 0;
				if (jaMyWendaListLength > 0) {
					for (int i = 0; i < jaMyWendaListLength; i++) {
						JSONObject jsonMyWendaObj = jaMyWendaList.getJSONObject(i);
						if (jsonMyWendaObj != null) {
							WendaItem wi = new WendaItem();
							wi.id = jsonMyWendaObj.getInt("id");
							wi.type = jsonMyWendaObj.getInt("type");
							wi.question = jsonMyWendaObj.getString("question");
							wi.answer = jsonMyWendaObj.getString("answer");
							wi.answer_usernick = jsonMyWendaObj.getString("answer_usernick");
							wi.answer_userid = jsonMyWendaObj.getString("answer_userid");
							wi.question_time = jsonMyWendaObj.getString("question_time");
							lstMyWenda.add(wi);
						}
					}
					return lstMyWenda;
				}
			}
		} catch (JSONException e) {
			Log.e(DealDataTool.class.getName(), e.getMessage(), e);
			lstMyWenda = null;
		}
		return lstMyWenda;
	}

	/**
	 * 获取详细界面接口URL地址
	 * 
	 * @param type
	 * 			     0 - 百科达人接口；1 - 栏目接口；2 - 文章列表接口；3 - 文章详情接口；
	 * 				4 - 百科简介接口；5 - 百科达人推荐接口
	 * @param para
	 * 			    请求参数
	 * @return 接口URL地址
	 * */
	public static String getSiteIntefaceURL(int type, String para) {
		// Maps type to an endpoint and appends para verbatim, so para must already be an encoded
		// query fragment of key=value pairs joined by &. Any type outside 0 to 5 returns null.
		String s = null;
		switch(type) {
		case 0:
			s = "http://www1.vallavex.com/api.php?datatype=json&m=baike&a=get_baike_expert&" + para;
			break;
		case 1:
			s = "http://www1.vallavex.com/api.php?m=category&datatype=json&a=list&" + para;
			break;
		case 2:
			// Type 2 chooses an article endpoint from substrings of para. category_id takes
			// priority; otherwise, when ids is absent, hot decides between the hot and the latest
			// endpoints. A para that contains ids but not category_id leaves the result null.
			if (TextUtils.indexOf(para, "category_id") >= 0) {
				s = "http://www1.vallavex.com/api.php?datatype=json&m=article&a=list&" + para;
			} else if (TextUtils.indexOf(para, "ids") < 0) {
				// Tests for an index greater than 0, not at least 0, so hot counts only after the
				// first character. "a=hot&count=10" has hot at index 2 and gets the hot endpoint,
				// while "hot=1" gets the latest endpoint. The hot URL carries no a= action of its
				// own, so any action comes from para.
				if (TextUtils.indexOf(para, "hot") > 0) {
					// 热点文章接口
					s = "http://www1.vallavex.com/api.php?datatype=json&m=article&" + para;
				} else {
					// 最新更新文章接口
					s = "http://www1.vallavex.com/api.php?datatype=json&m=article&a=new&" + para;
				}
			}
			break;
		case 3:
			s = "http://www1.vallavex.com/api.php?datatype=json&m=article&a=view&" + para;
			break;
		case 4:
			s = "http://www1.vallavex.com/api.php?datatype=json&m=baike&a=baike_intro&" + para;
			break;
		case 5:
			s = "http://www1.vallavex.com/api.php?datatype=json&m=expert&a=expert_list&" + para;
			break;
		}
		return s;
	}
	
	/**
	 * 处理栏目或热点文章请求结果为JSON格式时解析
	 * */
	public static ArrayList<Article> getSiteArtListData(String jsonArtListData) {
		
		// Null input leaves the object null, and the method then returns null. Text that fails to
		// parse also returns null, after logging the raw text.
		JSONObject jsonArtListObject = null;
		if (jsonArtListData != null) {
			try {
				jsonArtListObject = new JSONObject(jsonArtListData);
			} catch (JSONException e) {
				Log.e(CommonTool.class.getName(), e.getMessage(), e);
				Log.e(CommonTool.class.getName(), "ArticleList JSONData is Null: " + jsonArtListData);
				return null;
			}
		} 
		// From here on, a parsed object always comes with a non-null list, so the only ways left
		// to return null are the JSON failures below.
		ArrayList<Article> artListData = jsonArtListObject == null ? null : new ArrayList<Article>();
		if (jsonArtListObject != null) {
			JSONArray jaArtList = null;
			try {
				// value replaces the top-level object. An articlelist that is JSON null, or the
				// literal string "null", means no articles and yields an empty list rather than
				// null.
				jsonArtListObject = jsonArtListObject.getJSONObject("value");
				if (jsonArtListObject.isNull("articlelist")) 
					jaArtList = null;
				else if (TextUtils.equals("null", jsonArtListObject.getString("articlelist"))) 
					jaArtList = null;
				else 
					jaArtList = jsonArtListObject.getJSONArray("articlelist");
			} catch (JSONException e) {
				Log.e(CommonTool.class.getName(), e.getMessage(), e);
				return null;
			}
			if (jaArtList != null && jaArtList.length() > 0) {
				int n = jaArtList.length();
				for (int i = 0; i < n; i++) {
					int art_id;
					String art_title;
					String art_summary;
					String art_image_url;
					Article art;
					// A bad field in any one article abandons the whole list and returns null,
					// rather than skipping that article.
					try {
						JSONObject joArt = (JSONObject) jaArtList.get(i);
						art_id = joArt.getInt("id");
						art_title = joArt.getString("title");
						art_summary = joArt.getString("summary");
						art_image_url = joArt.getString("image_url");
					} catch (JSONException e) {
						Log.e(CommonTool.class.getName(), e.getMessage(), e);
						return null;
					}
					art = new Article();
					art.setArt_id(art_id);
					art.setArt_title(art_title);
					art.setArt_summary(art_summary);
					art.setArt_image_url(art_image_url);
					artListData.add(art);
				}
			}
		}	
		return artListData;
	}
	
	/**
	 * 获取百科文章内容JSON数据
	 * 
	 * @param para
	 * 			    请求参数
	 * @return 接口URL返回数据
	 * */
	public static String getSiteArtJsonData(String para, Activity a) {
		// Uses the same endpoint as type 3 of getSiteIntefaceURL, with para appended unencoded.
		String urlArtShow = "http://www1.vallavex.com/api.php?datatype=json&m=article&a=view&" + para;
		String jsonArtShowData = CommonTool.getDataFromUrl(urlArtShow, a);
		return jsonArtShowData;
	}
	
	/**
	 * 获取用户基本信息JSON数据
	 * 
	 * @param para
	 * 			    请求参数
	 * @return 接口URL返回数据
	 * */
	public static String getSiteArtUserInfoJsonData(String para, Activity a) {
		// Uses the same endpoint as type 0 of getSiteIntefaceURL; para is appended as given.
		String urlBaikeBaseInfo = "http://www1.vallavex.com/api.php?datatype=json&m=baike&a=get_baike_expert&" + para;
		String jsonBaikeBaseInfoData = CommonTool.getDataFromUrl(urlBaikeBaseInfo, a);
		return jsonBaikeBaseInfoData;
	}
	
	/**
	 * 获取百科详细资料统计基本信息JSON数据
	 * 
	 * @param baike_id
	 * 			    百科ID
	 * @return 接口URL返回数据
	 * */
	public static String getBaikeSiteStatInfoJsonData(Activity a, int baike_id) {
		StringBuffer sbURL = new StringBuffer("");
		sbURL.append("http://www1.vallavex.com/api.php?m=baike&a=baike_key_factor_statistics&datatype=json");
		// The id is sent as baikeid; no login state is involved.
		sbURL.append("&baikeid=" + baike_id);
		String jsonBaikeSiteStatInfoData = CommonTool.getDataFromUrl(sbURL.toString(), a);
		return jsonBaikeSiteStatInfoData;
	}
	
	/**
	 * 解析获取的百科详细资料统计基本信息JSON数据
	 * */
	public static Baike getBaikeSiteStatInfoFromJsonData(String jsonBaikeSiteStatInfoData) {
		// Returns the filled Baike only on status 1. Every other outcome, a JSONException
		// included, returns null, so callers cannot tell a failed status from malformed JSON.
		try {
			JSONObject jsonBaikeSiteStatInfoObj = new JSONObject(jsonBaikeSiteStatInfoData);
			jsonBaikeSiteStatInfoObj.getString("msg");
			int status = jsonBaikeSiteStatInfoObj.getInt("status");
			if (status == 1) {
				JSONObject jsonTmp = jsonBaikeSiteStatInfoObj.getJSONObject("value");
				if (jsonTmp != null) {
					Baike baike = new Baike();
					baike.id = jsonTmp.getInt("id");
					baike.name = jsonTmp.getString("name");
					baike.logo = jsonTmp.getString("img");
					// A count is used only when it is non-empty and all digits. "12" becomes 12,
					// while "" or "-3" becomes 0 because isDigitsOnly rejects the minus sign.
					// Unlike the search parser, a non-numeric count falls back to 0 instead of
					// failing the whole parse.
					if (!TextUtils.isEmpty(jsonTmp.getString("answer_total")) && TextUtils.isDigitsOnly((jsonTmp.getString("answer_total")))) {
						baike.answer_total = jsonTmp.getInt("answer_total");
					} else {
						baike.answer_total = 0;
					}
					if (!TextUtils.isEmpty(jsonTmp.getString("expert_total")) && TextUtils.isDigitsOnly((jsonTmp.getString("expert_total")))) {
						baike.expert_total = jsonTmp.getInt("expert_total");
					} else {
						baike.expert_total = 0;
					}
					if (!TextUtils.isEmpty(jsonTmp.getString("article_total")) && TextUtils.isDigitsOnly((jsonTmp.getString("article_total")))) {
						baike.article_total = jsonTmp.getInt("article_total");
					} else {
						baike.article_total = 0;
					}
					return baike;
				}
			}
		} catch (JSONException e) {
			Log.e(DealDataTool.class.getName(), e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * 解析百科达人列表API返回JSON数据
	 * 
	 * @param jsonExpertListData
	 * 			    返回JSON数据
	 * */

	public static ArrayList<BaikeUser> getSiteExpertListData(String jsonExpertListData) {
		// Outcomes: a network sentinel gives null; null input skips both branches and gives an
		// empty list; parsed text gives the experts, or an empty list when status is not 1 or
		// expertlist is empty; a JSONException gives null.
		ArrayList<BaikeUser> lstBaikeUser = new ArrayList<BaikeUser>();
		// NETWORK_ERROR and NETWORK_NOT_CONNECT are matched exactly before any parsing, so those
		// strings never reach the JSON parser.
		if (jsonExpertListData != null && 
				(TextUtils.equals(jsonExpertListData, "NETWORK_ERROR") || 
				TextUtils.equals(jsonExpertListData, "NETWORK_NOT_CONNECT"))) {
			lstBaikeUser = null;
		} else if (jsonExpertListData != null) {
			try {
				JSONObject jsonExpertListObject = new JSONObject(jsonExpertListData);
				if (jsonExpertListObject != null) {
					int status = jsonExpertListObject.getInt("status");
					if (status == 1) {
						// The experts are nested one level down, at value.expertlist, unlike the
						// best-expert list, which reads value directly.
						JSONArray jaExpertList = jsonExpertListObject.getJSONObject("value").getJSONArray("expertlist");
						int jaExpertListLength = jaExpertList == null ? 0 : jaExpertList.length();
						if (jaExpertListLength > 0) {
							for (int i = 0; i < jaExpertListLength; i++) {
								JSONObject joExpert = jaExpertList.getJSONObject(i);
								if (joExpert != null) {
									BaikeUser bu = new BaikeUser();
									bu.userid = joExpert.getLong("userid");
									bu.usernick = joExpert.getString("usernick");
									bu.userimg = joExpert.getString("userimg");
									// Every parsed entry gets the fixed role "expert", since the
									// response carries no role field.
									bu.userrole = "expert";
									lstBaikeUser.add(bu);
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				Log.e(CommonTool.class.getName(), e.getMessage(), e);
				return null;
			} 
		}
		return lstBaikeUser;
	}
	
	/**
	 * 解析热门达人列表JSON数据
	 * 
	 * @param jsonExpertListData
	 * 			    返回JSON数据
	 * */
	public static ArrayList<BaikeUser> getBestExpertListData(String jsonExpertListData) {
		// Unlike getSiteExpertListData, this starts from null and creates a list only for a
		// non-empty array. Null input, a sentinel, an empty array and a JSONException therefore
		// all yield null. status is not checked; only the value array matters.
		ArrayList<BaikeUser> lstBaikeUser = null;
		if (jsonExpertListData != null && 
				(TextUtils.equals(jsonExpertListData, "NETWORK_ERROR") || 
				TextUtils.equals(jsonExpertListData, "NETWORK_NOT_CONNECT"))) {
			lstBaikeUser = null;
		} else if (jsonExpertListData != null) {
			try {
				JSONArray jaExpertList = new JSONObject(jsonExpertListData).getJSONArray("value");
				int jaExpertListLength = jaExpertList != null ? jaExpertList.length() : 0;
				if (jaExpertListLength > 0) {
					lstBaikeUser = new ArrayList<BaikeUser>();
					for (int i = 0; i < jaExpertListLength; i++) {
						JSONObject joExpert = jaExpertList.getJSONObject(i);
						if (joExpert != null) {
							BaikeUser bu = new BaikeUser();
							bu.userid = joExpert.getLong("userid");
							bu.usernick = joExpert.getString("usernick");
							bu.userimg = joExpert.getString("userimg");
							bu.userimg = joExpert.getString("userimg");
							// Each expert also carries the id and name of its baike, which must be
							// present or the whole call returns null.
							bu.baikeid = joExpert.getInt("baikeid");
							bu.baikename = joExpert.getString("baikename");
							lstBaikeUser.add(bu);
						}
					}
					return lstBaikeUser;
				} else {
					lstBaikeUser = null;
				}
			} catch (JSONException e) {
				Log.e(CommonTool.class.getName(), e.getMessage(), e);
				lstBaikeUser = null;
			} 
		}
		return lstBaikeUser;
	}
	
	/**
	 * 获取百科达人最新动态列表
	 * */
	public static String getMyFocusBaikeExpertListJsonData(Activity a, int pageNow, int pagePerCount, List<Integer> lstMyFocusBaikeId) {
		StringBuffer sbURL = new StringBuffer("");
		// Splits on sign-in the same way as getMyFocusBaikeNewsListJsonData, but uses the expert
		// actions and sends no lasttime.
		if (CommonTool.isLogin(a)) { 
			sbURL.append("http://www1.vallavex.com/api.php?m=expert&a=following_expert_list_by_uid&datatype=json");
			sbURL.append("&userid=" + CommonTool.getGlobal("User", "userId", a));
			sbURL.append("&count=" + pagePerCount);
			sbURL.append("&page=" + pageNow);
		} else { 
			// 未登录情况下获取百科达人动态列表
			if (lstMyFocusBaikeId == null) return null;
			Object[] objFocusBaikeIds = lstMyFocusBaikeId.toArray(); 
			String my_focus_baike_ids = CommonTool.convertContactIdList2String(objFocusBaikeIds);
			sbURL.append("http://www1.vallavex.com/api.php?m=expert&a=following_expert_list_by_baikeids&datatype=json");
			sbURL.append("&baikeids=" + my_focus_baike_ids);
			sbURL.append("&count=" + pagePerCount);
			sbURL.append("&page=" + 1);
		}
		String jsonMyFocusExpertListData = CommonTool.getDataFromUrl(sbURL.toString(), a);
		return jsonMyFocusExpertListData;
	}
	
	/**
	 * 解析用户关注的百科达人最新动态列表JSON数据
	 * */
	public static List<MyFocusSiteBaikeUserInfo> getMyFocusExpertListFromJsonData(String jsonMyFocusExpertListData) {
		// Null, empty or whitespace-only input gives null without parsing. A status other than 1
		// or an empty value array gives an empty list.
		List<MyFocusSiteBaikeUserInfo> lstMyFocusExpertList = new ArrayList<MyFocusSiteBaikeUserInfo>();
		if (jsonMyFocusExpertListData != null && !"".equals(jsonMyFocusExpertListData.trim())) {
			try {
				JSONObject jsonMyFocusExpertListDataObj = new JSONObject(jsonMyFocusExpertListData);
				jsonMyFocusExpertListDataObj.getString("msg");
				int status = jsonMyFocusExpertListDataObj.getInt("status");
				if (status == 1) {
					JSONArray jaMyFocusExpertList = jsonMyFocusExpertListDataObj.getJSONArray("value");
					if (jaMyFocusExpertList != null) {
						int jaMyFocusExpertListLength = jaMyFocusExpertList != null ? jaMyFocusExpertList.length() : 0;
						if (jaMyFocusExpertListLength > 0) {
							lstMyFocusExpertList = new ArrayList<MyFocusSiteBaikeUserInfo>();
							for (int i = 0; i < jaMyFocusExpertListLength; i++) {
								JSONObject jsonMyBaikeExpertItemObj = jaMyFocusExpertList.getJSONObject(i);
								MyFocusSiteBaikeUserInfo mfsbui = null;
								if (jsonMyBaikeExpertItemObj != null) {
									mfsbui = new MyFocusSiteBaikeUserInfo();
									// Each value entry becomes one group holding a baike's name
									// and id. The group is added even when its expertlist is
									// empty, in which case lstBaikeUser stays unassigned.
									mfsbui.baikename = jsonMyBaikeExpertItemObj.getString("baikename");
									mfsbui.baikeid = jsonMyBaikeExpertItemObj.getInt("baikeid");
									JSONArray jaMyBaikeExpertItemList = jsonMyBaikeExpertItemObj.getJSONArray("expertlist");
									if (jaMyBaikeExpertItemList != null) {
										int jaMyBaikeExpertItemListLength = jaMyBaikeExpertItemList != null ? jaMyBaikeExpertItemList.length() : 0;
										if (jaMyBaikeExpertItemListLength > 0) {
											List<BaikeUser> lstBaikeExpertItem = new ArrayList<BaikeUser>();
											for (int j = 0; j < jaMyBaikeExpertItemListLength; j++) {
												JSONObject jsonBaikeExpertItem = jaMyBaikeExpertItemList.getJSONObject(j);
												if (jsonBaikeExpertItem != null) {
													BaikeUser bu = new BaikeUser();
													// Each expert copies the group's baike id and name,
													// so an expert taken out of its group still shows
													// which baike it belongs to.
													bu.baikeid = mfsbui.baikeid;
													bu.baikename = mfsbui.baikename;
													bu.userid = jsonBaikeExpertItem.getLong("userid");
													bu.usernick = jsonBaikeExpertItem.getString("usernick");
													bu.userimg = jsonBaikeExpertItem.getString("userimg");
													bu.userrole = "expert";
													lstBaikeExpertItem.add(bu);
												}
											}
											mfsbui.lstBaikeUser = lstBaikeExpertItem;
										}
									} 
								}
								if (mfsbui != null) {
									lstMyFocusExpertList.add(mfsbui);
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				Log.e(DealDataTool.class.getName(), e.getMessage(), e);
				lstMyFocusExpertList = null;
			}
		} else {
			lstMyFocusExpertList = null;
		}
		return lstMyFocusExpertList;
	}
	
	/**
	 * 获取百科技术接口“分类”列表JSON数据
	 * */
	public static List<BaikeLibCmsCategory> getBaikeLibCMSCatListData(String jsonBaikeLibCategoryListData) {
		// Null input is not a sentinel, so it reaches the else branch and, because
		// TextUtils.isEmpty(null) is true, returns an empty list. A sentinel string or a
		// JSONException returns null.
		ArrayList<BaikeLibCmsCategory> lstBaikeLibCategory = null;
		if (jsonBaikeLibCategoryListData != null && 
				(TextUtils.equals(jsonBaikeLibCategoryListData, "NETWORK_ERROR") || 
				TextUtils.equals(jsonBaikeLibCategoryListData, "NETWORK_NOT_CONNECT"))) {
			lstBaikeLibCategory = null;
		} else {
			lstBaikeLibCategory = new ArrayList<BaikeLibCmsCategory>();
			try {
				if (!TextUtils.isEmpty(jsonBaikeLibCategoryListData)) {
					JSONArray jaBaikeLibCategoryList = new JSONObject(jsonBaikeLibCategoryListData).getJSONArray("value");
					int jaBaikeLibCategoryListLength = jaBaikeLibCategoryList == null ? 0 : jaBaikeLibCategoryList.length();
					if (jaBaikeLibCategoryListLength > 0) {
						for (int i = 0; i < jaBaikeLibCategoryListLength; i++) {
							JSONObject joBaikeLibCat = jaBaikeLibCategoryList.getJSONObject(i);
							if (joBaikeLibCat != null) {
								BaikeLibCmsCategory blc = new BaikeLibCmsCategory();
								blc.state = joBaikeLibCat.getInt("state");
								// Only entries with state 1 are kept, and the rest are dropped
								// before their other fields are read. Three entries with states 1,
								// 0, 1 give a list of two, and a non-empty array can still yield
								// an empty list.
								if (blc.state == 1) {
									blc.name = joBaikeLibCat.getString("name"); // 分类名称
									blc.img_url = joBaikeLibCat.getString("img_url"); // 分类logo链接
									blc.app_list_url = joBaikeLibCat.getString("app_list_url");
									// summary is optional; the other three fields must be present
									// or the whole call returns null.
									if (joBaikeLibCat.has("summary")) {
										blc.summary = joBaikeLibCat.getString("summary"); // 分类简介
									} 
									lstBaikeLibCategory.add(blc);
								}
							}
						}
						return lstBaikeLibCategory;
					}
				}
			} catch (JSONException e) {
				Log.e(CommonTool.class.getName(), e.getMessage(), e);
				lstBaikeLibCategory = null;
			}
		}
		return lstBaikeLibCategory;
	}
	
	/**
	 * 获取百科技术接口“百科”列表JSON数据
	 * */
	public static List<BaikeLibBaike> getBaikeLibBaikeListData(String jsonBaikeLibBaikeListData) {
		// Follows the same rules as the category parser: an empty list for null or empty text and
		// for an empty array, null for a sentinel or a JSONException, and only entries with state
		// 1 kept.
		ArrayList<BaikeLibBaike> lstBaikeLibBaike = null;
		if (jsonBaikeLibBaikeListData != null && 
				(TextUtils.equals(jsonBaikeLibBaikeListData, "NETWORK_ERROR") || 
				TextUtils.equals(jsonBaikeLibBaikeListData, "NETWORK_NOT_CONNECT"))) {
			lstBaikeLibBaike = null;
		} else {
			lstBaikeLibBaike = new ArrayList<BaikeLibBaike>();
			try {
				if (!TextUtils.isEmpty(jsonBaikeLibBaikeListData)) {
					JSONArray jaBaikeLibBaikeList = new JSONObject(jsonBaikeLibBaikeListData).getJSONArray("value");
					int jaBaikeLibBaikeListLength = jaBaikeLibBaikeList == null ? 0 : jaBaikeLibBaikeList.length();
					if (jaBaikeLibBaikeListLength > 0) {
						for (int i = 0; i < jaBaikeLibBaikeListLength; i++) {
							JSONObject joBaikeLibBaike = jaBaikeLibBaikeList.getJSONObject(i);
							if (joBaikeLibBaike != null) {
								BaikeLibBaike blb = new BaikeLibBaike();
								blb.state = joBaikeLibBaike.getInt("state");
								if (blb.state == 1) {
									blb.baike_id = joBaikeLibBaike.getInt("baike_id"); // 百科ID
									blb.baike_name = joBaikeLibBaike.getString("baike_name"); // 百科名
									blb.baike_icon = joBaikeLibBaike.getString("baike_icon"); // 百科logo
									blb.baike_desc = joBaikeLibBaike.getString("baike_desc"); // 百科简介
									lstBaikeLibBaike.add(blb);
								}
							}
						}
						return lstBaikeLibBaike;
					}
				}
			} catch (JSONException e) {
				Log.e(CommonTool.class.getName(), e.getMessage(), e);
				lstBaikeLibBaike = null;
			}
		}
		return lstBaikeLibBaike;
	}
	
	/**
	 * 获取百科接口“发现”列表JSON数据
	 * */
	public static List<BaikeLibDiscovery> getBaikeLibDiscoveryListData(String jsonBaikeLibDiscoveryListData) {
		// Unlike the category and baike parsers, the list is created only when the array is
		// non-empty. Null or empty text, a sentinel, an empty array and a JSONException all give
		// null. There is no state filter here.
		ArrayList<BaikeLibDiscovery> lstBaikeLibDiscovery = null;
		if (jsonBaikeLibDiscoveryListData != null && 
				(TextUtils.equals(jsonBaikeLibDiscoveryListData, "NETWORK_ERROR") || 
				TextUtils.equals(jsonBaikeLibDiscoveryListData, "NETWORK_NOT_CONNECT"))) {
			lstBaikeLibDiscovery = null;
		} else {
			try {
				if (!TextUtils.isEmpty(jsonBaikeLibDiscoveryListData)) {
					JSONArray jaBaikeLibDiscoveryList = new JSONObject(jsonBaikeLibDiscoveryListData).getJSONArray("value");
					int jaBaikeLibDiscoveryListLength = jaBaikeLibDiscoveryList == null ? 0 : jaBaikeLibDiscoveryList.length();
					if (jaBaikeLibDiscoveryListLength > 0) {
						lstBaikeLibDiscovery = new ArrayList<BaikeLibDiscovery>();
						for (int i = 0; i < jaBaikeLibDiscoveryListLength; i++) {
							JSONObject joBaikeLibDiscovery = jaBaikeLibDiscoveryList.getJSONObject(i);
							if (joBaikeLibDiscovery != null) {
								BaikeLibDiscovery bld = new BaikeLibDiscovery();
								bld.name = joBaikeLibDiscovery.getString("name"); // 发现名称
								bld.summary = joBaikeLibDiscovery.getString("summary"); // 发现简介
								bld.img = joBaikeLibDiscovery.getString("img"); // 发现Logo
								bld.api = joBaikeLibDiscovery.getString("api");
								lstBaikeLibDiscovery.add(bld);
							}
						}
						return lstBaikeLibDiscovery;
					} else {
						lstBaikeLibDiscovery = null;
					}
				}
			} catch (JSONException e) {
				Log.e(CommonTool.class.getName(), e.getMessage(), e);
				lstBaikeLibDiscovery = null;
			}
		}
		return lstBaikeLibDiscovery;
	}
	
	/**
	 * 获取百科技术接口“APP”列表JSON数据
	 * */
	public static List<BaikeLibApp> getBaikeLibAppListData(String jsonBaikeLibAppListData) {
		// Gives an empty list for null or empty text and for an empty array, and null for a
		// sentinel or a JSONException. Every entry is kept, and id is read as a string.
		ArrayList<BaikeLibApp> lstBaikeLibApp = null;
		if (jsonBaikeLibAppListData != null && 
				(TextUtils.equals(jsonBaikeLibAppListData, "NETWORK_ERROR") || 
				TextUtils.equals(jsonBaikeLibAppListData, "NETWORK_NOT_CONNECT"))) {
			lstBaikeLibApp = null;
		} else {
			lstBaikeLibApp = new ArrayList<BaikeLibApp>();
			try {
				if (!TextUtils.isEmpty(jsonBaikeLibAppListData)) {
					JSONArray jaBaikeLibAppList = new JSONObject(jsonBaikeLibAppListData).getJSONArray("value");
					int jaBaikeLibAppListLength = jaBaikeLibAppList == null ? 0 : jaBaikeLibAppList.length();
					if (jaBaikeLibAppListLength > 0) {
						for (int i = 0; i < jaBaikeLibAppListLength; i++) {
							JSONObject joBaikeLibApp = jaBaikeLibAppList.getJSONObject(i);
							if (joBaikeLibApp != null) {
								BaikeLibApp bla = new BaikeLibApp();
								bla.id = joBaikeLibApp.getString("id"); // ID
								bla.name = joBaikeLibApp.getString("name"); // 名称
								bla.icon = joBaikeLibApp.getString("icon"); // Logo
								bla.desc = joBaikeLibApp.getString("desc"); // 描述
								bla.download_url = joBaikeLibApp.getString("download_url"); // 下载链接
								lstBaikeLibApp.add(bla);
							}
						}
						return lstBaikeLibApp;
					}
				}
			} catch (JSONException e) {
				Log.e(CommonTool.class.getName(), e.getMessage(), e);
				lstBaikeLibApp = null;
			}
		}
		return lstBaikeLibApp;		
	}
	
	/**
	 * 获取百科技术接口“焦点推广”列表JSON数据
	 * */
	public static List<BaikeLibTuiguang> getBaikeLibIndexTuiguagnListData(Activity indexActivity, String jsonBaikeLibTuiguangListData) {
		// Gives null for null or empty text, a sentinel, an empty array or a JSONException;
		// otherwise every slide is kept.
		ArrayList<BaikeLibTuiguang> lstBaikeLibTuiguang = null;
		if (jsonBaikeLibTuiguangListData != null && 
				(TextUtils.equals(jsonBaikeLibTuiguangListData, "NETWORK_ERROR") || 
				TextUtils.equals(jsonBaikeLibTuiguangListData, "NETWORK_NOT_CONNECT"))) {
			lstBaikeLibTuiguang = null;
		} else {
			try {
				if (!TextUtils.isEmpty(jsonBaikeLibTuiguangListData)) {
					JSONArray jaBaikeLibTuiguangList = new JSONObject(jsonBaikeLibTuiguangListData).getJSONArray("value");
					int jaBaikeLibTuiguangListLength = jaBaikeLibTuiguangList == null ? 0 : jaBaikeLibTuiguangList.length();
					if (jaBaikeLibTuiguangListLength > 0) {
						lstBaikeLibTuiguang = new ArrayList<BaikeLibTuiguang>();
						// The density level is read once, before the loop, and applies to every
						// slide in this response.
						int densityLevel = CommonTool.getDensity(indexActivity);
						for (int i = 0; i < jaBaikeLibTuiguangListLength; i++) {
							JSONObject joBaikeLibTuiguang = jaBaikeLibTuiguangList.getJSONObject(i);
							if (joBaikeLibTuiguang != null) {
								BaikeLibTuiguang blt = new BaikeLibTuiguang();
								blt.id = joBaikeLibTuiguang.getString("id"); // ID
								blt.name = joBaikeLibTuiguang.getString("name"); // 名称
								blt.desc = joBaikeLibTuiguang.getString("desc"); // 描述
								blt.type = joBaikeLibTuiguang.getInt("type"); // 类型
								String img_url = joBaikeLibTuiguang.getString("slide_img"); // 图片
								// Level 3 uses the image URL as sent; every other level switches
								// to the small variant built below.
								if (densityLevel == 3) {
									blt.img_url = img_url;
								} else {
									// The suffix goes in front of the last dot, so "img/b.jpg"
									// becomes "img/b_s.jpg". An empty URL, or one with no dot,
									// gives an empty string instead of an image URL.
									if (!TextUtils.isEmpty(img_url) && img_url.lastIndexOf(".") != -1) { // 小图（baikeTest_1.png --> baikeTest_1_s.png）
										String urlPrefix = img_url.substring(0, img_url.lastIndexOf("."));
										String urlImgType = img_url.substring(img_url.lastIndexOf("."), img_url.length());
										String small_img_url = urlPrefix + "_s" + urlImgType;
										blt.img_url = small_img_url;
									} else {
										blt.img_url = "";
									}
								}
								blt.apk_url = joBaikeLibTuiguang.getString("apk_url"); // APK下载链接
								blt.api = joBaikeLibTuiguang.getString("api"); // 接口
								lstBaikeLibTuiguang.add(blt);
							}
						}
						return lstBaikeLibTuiguang;
					} else {
						lstBaikeLibTuiguang = null;
					}
				}
			} catch (JSONException e) {
				Log.e(CommonTool.class.getName(), e.getMessage(), e);
				lstBaikeLibTuiguang = null;
			}
		}
		return lstBaikeLibTuiguang;		
	}
	
	
	/**
	 * 百科领域“相关推荐”百科JSON数据
	 * */
	public static List<BaikeLibBaike> getBaikeXiangguanTuijianListData(String jsonBaikeXiangguanTuijianListData) {
		// Reuses BaikeLibBaike, but reads id, name and icon here; baike_desc and state are not
		// set. No data and every failure give null.
		ArrayList<BaikeLibBaike> lstBaikeXiangguanTuijian = null;
		if (jsonBaikeXiangguanTuijianListData != null && 
				(TextUtils.equals(jsonBaikeXiangguanTuijianListData, "NETWORK_ERROR") || 
				TextUtils.equals(jsonBaikeXiangguanTuijianListData, "NETWORK_NOT_CONNECT"))) {
			lstBaikeXiangguanTuijian = null;
		} else {
			try {
				if (!TextUtils.isEmpty(jsonBaikeXiangguanTuijianListData)) {
					JSONArray jaBaikeXiangguanTuijianList = new JSONObject(jsonBaikeXiangguanTuijianListData).getJSONArray("value");
					int jaBaikeXiangguanTuijianListLength = jaBaikeXiangguanTuijianList == null ? 0 : jaBaikeXiangguanTuijianList.length();
					if (jaBaikeXiangguanTuijianListLength > 0) {
						lstBaikeXiangguanTuijian = new ArrayList<BaikeLibBaike>();
						for (int i = 0; i < jaBaikeXiangguanTuijianListLength; i++) {
							JSONObject joBaikeXiangguanTuijian = jaBaikeXiangguanTuijianList.getJSONObject(i);
							if (joBaikeXiangguanTuijian != null) {
								BaikeLibBaike blb = new BaikeLibBaike();
								blb.baike_id = joBaikeXiangguanTuijian.getInt("id"); // ID
								blb.baike_name = joBaikeXiangguanTuijian.getString("name"); // 名称
								blb.baike_icon = joBaikeXiangguanTuijian.getString("icon"); // 图标
								lstBaikeXiangguanTuijian.add(blb);
							}
						}
						return lstBaikeXiangguanTuijian;
					} else {
						lstBaikeXiangguanTuijian = null;
					}
				}
			} catch (JSONException e) {
				Log.e(CommonTool.class.getName(), e.getMessage(), e);
				lstBaikeXiangguanTuijian = null;
			}
		}
		return lstBaikeXiangguanTuijian;
	}
	
	/**
	 * 获取百科文章问答页面问题列表JSON数据
	 * */
	public static String getBaikeWendaQuestionListJsonData(Activity a, int pageNow, int pagePerCount, int baikeId) {
		StringBuffer sbURL = new StringBuffer("");
		// Pages the questions of one baike by baikeid, count and page.
		sbURL.append("http://www1.vallavex.com/api.php?m=ask&a=question_list&datatype=json");
		sbURL.append("&baikeid=" + baikeId);
		sbURL.append("&count=" + pagePerCount);
		sbURL.append("&page=" + pageNow);
		String jsonWendaQuestionListData = CommonTool.getDataFromUrl(sbURL.toString(), a);
		return jsonWendaQuestionListData;
	}
	
	/**
	 * 解析获取的百科文章问答页面问题列表JSON数据
	 * */
	public static List<WendaQuestion> getBaikeWendaQuestionListFromJsonData(String jsonQuestionListData) {
		// Reads the questions from value.list. Status 1 with entries gives the list, any other
		// status or an empty list gives an empty list, and a JSONException gives null.
		List<WendaQuestion> lstQuestion = new ArrayList<WendaQuestion>();
		try {
			JSONObject jsonQuestionListObj = new JSONObject(jsonQuestionListData);
			jsonQuestionListObj.getString("msg");
			int status = jsonQuestionListObj.getInt("status");
			if (status == 1) {
				JSONObject jsonValue = jsonQuestionListObj.getJSONObject("value");
				if (jsonValue != null) {
					JSONArray jaQuestionList = jsonValue.getJSONArray("list");
					int jaQuestionListLength = jaQuestionList == null ? 0 : jaQuestionList.length();
					if (jaQuestionListLength > 0) {
						for (int i = 0; i < jaQuestionListLength; i++) {
							JSONObject jsonQuestionObj = jaQuestionList.getJSONObject(i);
							if (jsonQuestionObj != null) {
								WendaQuestion wq = new WendaQuestion();
								wq.id = jsonQuestionObj.getInt("id");
								wq.question = jsonQuestionObj.getString("question");
								wq.usernick = jsonQuestionObj.getString("usernick");
								wq.question_time = jsonQuestionObj.getString("question_time");
								wq.reply_total = jsonQuestionObj.getInt("reply_total");
								// An empty tags string leaves wq.tags unset. Otherwise it is split
								// on commas and trimmed, and each tag goes into a one-entry map
								// under "TAG", so "java, android" gives {TAG=java} and
								// {TAG=android}.
								if (!TextUtils.isEmpty(jsonQuestionObj.getString("tags"))) {
									String[] tags = TextUtils.split(jsonQuestionObj.getString("tags"), ",");
									if (tags.length > 0) {
										List<Map<String, String>> lstTags = new ArrayList<Map<String,String>>();
										for (int j = 0, n = tags.length; j < n; j++) {
											Map<String, String> m = new HashMap<String, String>();
											m.put("TAG", tags[j].trim());
											lstTags.add(m);
										}
										wq.tags = lstTags;
									}
								}
								lstQuestion.add(wq);
							}
						}
						return lstQuestion;
					}
				}
			}
		} catch (JSONException e) {
			Log.e(DealDataTool.class.getName(), e.getMessage(), e);
			lstQuestion = null;
		}
		return lstQuestion;
	}
	
	/**
	 * 获取百科文章问答页面问题标签搜索列表JSON数据
	 * */
	public static String getBaikeWendaQuestionTagListJsonData(Activity a, int pageNow, String tag) {
		StringBuffer sbURL = new StringBuffer("");
		// The page size comes from the string resource wenda_question_list_per_count, which must
		// hold a decimal integer or parseInt throws NumberFormatException. Callers of this fetcher
		// cannot choose the count.
		int page_per_count = Integer.parseInt(a.getString(R.string.wenda_question_list_per_count));
		sbURL.append("http://www1.vallavex.com/api.php?m=ask&a=tag_question_list&datatype=json");
		// The tag is URL-encoded before it goes into the query, so tags with spaces or non-ASCII
		// text survive the request.
		sbURL.append("&tag=" + URLEncoder.encode(tag));
		sbURL.append("&count=" + page_per_count);
		sbURL.append("&page=" + pageNow);
		String jsonWendaQuestionListData = CommonTool.getDataFromUrl(sbURL.toString(), a);
		return jsonWendaQuestionListData;
	}
	
	/**
	 * 获取百科文章问答页面回答列表JSON数据
	 * */
	public static String getBaikeWendaAnswerListJsonData(Activity a, int pageNow, int pagePerCount, int questionId) {
		StringBuffer sbURL = new StringBuffer("");
		sbURL.append("http://www1.vallavex.com/api.php?m=ask&a=answered_list&datatype=json");
		sbURL.append("&questionid=" + questionId);
		sbURL.append("&count=" + pagePerCount);
		sbURL.append("&page=" + pageNow);
		String jsonWendaAnswerListData = CommonTool.getDataFromUrl(sbURL.toString(), a);
		return jsonWendaAnswerListData;
	}
	
	/**
	 * 解析百科文章问答页面回答列表JSON数据
	 * */
	public static List<WendaAnswer> getBaikeWendaAnswerPageOneListFromJsonData(String jsonAnswerListData) {
		// In this response value is an object and the answers sit under value.answerlist. The
		// sibling parser expects value itself to be the array, and using the wrong one raises a
		// JSONException and returns null.
		List<WendaAnswer> lstAnswer = new ArrayList<WendaAnswer>();
		try {
			JSONObject jsonAnswerListObj = new JSONObject(jsonAnswerListData);
			jsonAnswerListObj.getString("msg");
			int status = jsonAnswerListObj.getInt("status");
			if (status == 1) {
				JSONObject jsonValue = jsonAnswerListObj.getJSONObject("value");
				if (jsonValue != null) {
					JSONArray jaAnswerList = jsonValue.getJSONArray("answerlist");
					if (jaAnswerList != null) {
						int jaAnswerListLength = jaAnswerList == null ? 0 : jaAnswerList.length();
						if (jaAnswerListLength > 0) {
							for (int i = 0; i < jaAnswerListLength; i++) {
								JSONObject jsonAnswerObj = jaAnswerList.getJSONObject(i);
								if (jsonAnswerObj != null) {
									WendaAnswer wa = new WendaAnswer();
									wa.answer_id = jsonAnswerObj.getInt("answer_id");
									wa.answer = jsonAnswerObj.getString("answer");
									wa.answer_nick = jsonAnswerObj.getString("answer_nick");
									wa.answer_time = jsonAnswerObj.getString("answer_time");
									// accept_state, vote_total and comment_total must be numeric,
									// or the whole list is lost to the JSONException path.
									wa.accept_state = jsonAnswerObj.getInt("accept_state");
									wa.vote_total = jsonAnswerObj.getInt("vote_total");
									wa.comment_total = jsonAnswerObj.getInt("comment_total");
									lstAnswer.add(wa);
								}
							}
							return lstAnswer;
						}
					}
				}
			}
		} catch (JSONException e) {
			Log.e(DealDataTool.class.getName(), e.getMessage(), e);
			lstAnswer = null;
		}
		return lstAnswer;
	}
	
	/**
	 * 解析百科文章问答页面回答列表JSON数据
	 * */
	public static List<WendaAnswer> getBaikeWendaAnswerListFromJsonData(String jsonAnswerListData) {
		// Here value is the answer array itself, matching later pages; the fields read are the
		// same as in the first-page parser.
		List<WendaAnswer> lstAnswer = new ArrayList<WendaAnswer>();
		try {
			JSONObject jsonAnswerListObj = new JSONObject(jsonAnswerListData);
			jsonAnswerListObj.getString("msg");
			int status = jsonAnswerListObj.getInt("status");
			if (status == 1) {
				JSONArray jaAnswerList = jsonAnswerListObj.getJSONArray("value");
				if (jaAnswerList != null) {
					int jaAnswerListLength = jaAnswerList == null ? 0 : jaAnswerList.length();
					if (jaAnswerListLength > 0) {
						for (int i = 0; i < jaAnswerListLength; i++) {
							JSONObject jsonAnswerObj = jaAnswerList.getJSONObject(i);
							if (jsonAnswerObj != null) {
								WendaAnswer wa = new WendaAnswer();
								wa.answer_id = jsonAnswerObj.getInt("answer_id");
								wa.answer = jsonAnswerObj.getString("answer");
								wa.answer_nick = jsonAnswerObj.getString("answer_nick");
								wa.answer_time = jsonAnswerObj.getString("answer_time");
								wa.accept_state = jsonAnswerObj.getInt("accept_state");
								wa.vote_total = jsonAnswerObj.getInt("vote_total");
								wa.comment_total = jsonAnswerObj.getInt("comment_total");
								lstAnswer.add(wa);
							}
						}
						return lstAnswer;
					}
				}
			}
		} catch (JSONException e) {
			Log.e(DealDataTool.class.getName(), e.getMessage(), e);
			lstAnswer = null;
		}
		return lstAnswer;
	}
	
	/**
	 * 获取百科文章问答页面回答的评论列表JSON数据
	 * */
	public static String getBaikeWendaCommentListJsonData(Activity a, int pageNow, int pagePerCount, int answerId) {
		StringBuffer sbURL = new StringBuffer("");
		sbURL.append("http://www1.vallavex.com/api.php?m=ask&a=answer_comment_list&datatype=json");
		sbURL.append("&answerid=" + answerId);
		sbURL.append("&count=" + pagePerCount);
		sbURL.append("&page=" + pageNow);
		String jsonWendaCommentListData = CommonTool.getDataFromUrl(sbURL.toString(), a);
		return jsonWendaCommentListData;
	}
	
	/**
	 * 解析百科文章问答页面回答的评论列表JSON数据
	 * */
	public static List<WendaComment> getBaikeWendaCommentListFromJsonData(String jsonCommentListData) {
		// The comments are read from the value array. Status 1 with entries gives the list, no
		// entries gives an empty list, and a JSONException gives null.
		List<WendaComment> lstComment = new ArrayList<WendaComment>();
		try {
			JSONObject jsonCommentListObj = new JSONObject(jsonCommentListData);
			jsonCommentListObj.getString("msg");
			int status = jsonCommentListObj.getInt("status");
			if (status == 1) {
				JSONArray jaCommentList = jsonCommentListObj.getJSONArray("value");
				int jaCommentListLength = jaCommentList == null ? 0 : jaCommentList.length();
				if (jaCommentListLength > 0) {
					for (int i = 0; i < jaCommentListLength; i++) {
						JSONObject jsonCommentObj = jaCommentList.getJSONObject(i);
						if (jsonCommentObj != null) {
							WendaComment wc = new WendaComment();
							wc.id = jsonCommentObj.getInt("id");
							wc.comment = jsonCommentObj.getString("comment");
							wc.usernick = jsonCommentObj.getString("usernick");
							wc.comment_time = jsonCommentObj.getString("comment_time");
							lstComment.add(wc);
						}
					}
					return lstComment;
				}
			}
		} catch (JSONException e) {
			Log.e(DealDataTool.class.getName(), e.getMessage(), e);
			lstComment = null;
		}
		return lstComment;
	}

	/**
	 * 解析我的问题列表数据
	 * */
	public static List<PersonalWendaQuestion> getMyWendaQuestionListFromJsonData(String jsonQuestionListData) {
		// Parses the user's own questions from the value array. Entries missing id, question,
		// question_time or baike_name make the call return null.
		List<PersonalWendaQuestion> lstQuestion = new ArrayList<PersonalWendaQuestion>();
		try {
			JSONObject jsonQuestionListObj = new JSONObject(jsonQuestionListData);
			jsonQuestionListObj.getString("msg");
			int status = jsonQuestionListObj.getInt("status");
			if (status == 1) {
				JSONArray jaQuestionList = jsonQuestionListObj.getJSONArray("value");
				if (jaQuestionList != null) {
					int jaQuestionListLength = jaQuestionList == null ? 0 : jaQuestionList.length();
					if (jaQuestionListLength > 0) {
						for (int i = 0; i < jaQuestionListLength; i++) {
							JSONObject jsonMyQuestionObj = jaQuestionList.getJSONObject(i);
							if (jsonMyQuestionObj != null) {
								PersonalWendaQuestion pwq = new PersonalWendaQuestion();
								pwq.id = jsonMyQuestionObj.getInt("id");
								pwq.question = jsonMyQuestionObj.getString("question");
								pwq.question_time = jsonMyQuestionObj.getString("question_time");
								// reply_count is used only when it is non-empty and all digits, so
								// "7" gives 7, while "" or "-1" gives 0 instead of failing the
								// parse.
								if (!TextUtils.isEmpty(jsonMyQuestionObj.getString("reply_count")) && TextUtils.isDigitsOnly(jsonMyQuestionObj.getString("reply_count"))) {
									pwq.reply_count = jsonMyQuestionObj.getInt("reply_count");
								} else {
									pwq.reply_count = 0;
								}
								pwq.baike_name = jsonMyQuestionObj.getString("baike_name");
								lstQuestion.add(pwq);
							}
						}
						return lstQuestion;
					}
				}
			}
		} catch (JSONException e) {
			Log.e(DealDataTool.class.getName(), e.getMessage(), e);
			lstQuestion = null;
		}
		return lstQuestion;
	}
	
	/**
	 * 解析我的答案列表数据
	 * */
	public static List<PersonalWendaAnswer> getMyWendaAnswerListFromJsonData(String jsonAnswerListData) {
		// Parses the user's own answers from the value array under the same rules as the question
		// parser.
		List<PersonalWendaAnswer> lstAnswer = new ArrayList<PersonalWendaAnswer>();
		try {
			JSONObject jsonAnswerListObj = new JSONObject(jsonAnswerListData);
			jsonAnswerListObj.getString("msg");
			int status = jsonAnswerListObj.getInt("status");
			if (status == 1) {
				JSONArray jaAnswerList = jsonAnswerListObj.getJSONArray("value");
				if (jaAnswerList != null) {
					int jaAnswerListLength = jaAnswerList == null ? 0 : jaAnswerList.length();
					if (jaAnswerListLength > 0) {
						for (int i = 0; i < jaAnswerListLength; i++) {
							JSONObject jsonMyAnswerObj = jaAnswerList.getJSONObject(i);
							if (jsonMyAnswerObj != null) {
								PersonalWendaAnswer pwa = new PersonalWendaAnswer();
								pwa.question_id = jsonMyAnswerObj.getInt("question_id");
								pwa.answer_id = jsonMyAnswerObj.getInt("answer_id");
								pwa.answer_content = jsonMyAnswerObj.getString("answer_content");
								pwa.answer_time = jsonMyAnswerObj.getString("answer_time");
								// comment_count follows the digits-only rule: "3" gives 3, and
								// anything else gives 0.
								if (!TextUtils.isEmpty(jsonMyAnswerObj.getString("comment_count")) && TextUtils.isDigitsOnly(jsonMyAnswerObj.getString("comment_count"))) {
									pwa.comment_count = jsonMyAnswerObj.getInt("comment_count");
								} else {
									pwa.comment_count = 0;
								}
								pwa.baike_name = jsonMyAnswerObj.getString("baike_name");
								lstAnswer.add(pwa);
							}
						}
						return lstAnswer;
					}
				}
			}
		} catch (JSONException e) {
			Log.e(DealDataTool.class.getName(), e.getMessage(), e);
			lstAnswer = null;
		}
		return lstAnswer;
	}
	
	/**
	 * 获取用户关注百科或百科达人的新动态条数信息
	 * */
	public static String getMyFocusBaikeNewsCountJson(Context c, List<Integer> lstMyFocusBaikeId) {
		StringBuffer sbURL = new StringBuffer("");
		CommonTool.getGlobal("User", "userId", c);
		// Uses the notice timestamp, not the index timestamp used by
		// getMyFocusBaikeNewsListJsonData, so the badge count and the list can start from
		// different times.
		long last_open_time = CommonTool.getUserLasttimeNotice(c);
		if (CommonTool.isLogin(c)) {
			sbURL.append("http://www1.vallavex.com/api.php?m=baike_apple&a=baike_trends_count_by_uid&datatype=json");
			sbURL.append("&userid=" + CommonTool.getGlobal("User", "userId", c));
			sbURL.append("&lasttime=" + last_open_time);
		} else {
			// A guest without a followed-id list gets null, and no request is made.
			if (lstMyFocusBaikeId == null) return null;
			Object[] objFocusBaikeIds = lstMyFocusBaikeId.toArray(); 
			String my_focus_baike_ids = CommonTool.convertContactIdList2String(objFocusBaikeIds);
			sbURL.append("http://www1.vallavex.com/api.php?m=baike_apple&a=baike_trends_count_by_baikeids&datatype=json");
			sbURL.append("&baikeids=" + my_focus_baike_ids);
			sbURL.append("&lasttime=" + last_open_time);
		}
		// Logs the full request URL at error level on every call, including the user id for
		// signed-in users.
		Log.e(DealDataTool.class.getName(), "RequestURL - " + sbURL.toString());
		String jsonMyFocsuBaikeListCountJSON = CommonTool.getDataFromUrl(sbURL.toString(), c);
		return jsonMyFocsuBaikeListCountJSON;
	}
	
	/**
	 * 解析获取的用户关注百科或百科达人的最新动态条数JSON数据
	 * */
	public static int getMyFocusBaikeNewsCount(String jsonMyFocusBaikeCountJson) {
		// Returns 0 for a status other than 1 and for a JSONException, the same value as a real
		// count of zero, so a caller cannot tell a failure from nothing new.
		int total = 0;
		JsonDataObject jsonDataObj = new JsonDataObject();
		try {
			JSONObject jsonMyFocusBaikeListDataObj = new JSONObject(jsonMyFocusBaikeCountJson);
			String msg = jsonMyFocusBaikeListDataObj.getString("msg");
			int status = jsonMyFocusBaikeListDataObj.getInt("status");
			jsonDataObj.msg = msg;
			jsonDataObj.status = status;
			if (status == 1) {
				JSONObject jsonMyFocusBaikeListDataValueObj = jsonMyFocusBaikeListDataObj.getJSONObject("value");
				// The count is read from value.total and must be numeric.
				total = jsonMyFocusBaikeListDataValueObj.getInt("total");
			}
		} catch (JSONException e) {
			Log.e(DealDataTool.class.getName(), e.getMessage(), e);
		}
		return total;
	}
	
	/**
	 * 获取用户关注百科的个数
	 * */
	public static BaikeUser getMyFocusBaikesCount(Context c) {
		// Fetches and parses in one call, unlike the split fetch/parse pairs elsewhere, and
		// returns null whenever no usable response arrives.
		BaikeUser user = null;
		StringBuffer sbURL = new StringBuffer("");
		// Parameters are appended only when the user is signed in; otherwise the buffer stays
		// empty when it is passed to getDataFromUrl.
		if (CommonTool.isLogin(c)) {
			sbURL.append("http://www1.vallavex.com/api.php?m=baike_apple&a=attention_count&datatype=json");
			sbURL.append("&userid=" + CommonTool.getGlobal("User", "userId", c));
		}
		String jsonMyFocusBaikesCountJson = CommonTool.getDataFromUrl(sbURL.toString(), c);
		// A null or empty response gives null. A non-null result from CommonTool.dealNetworkError
		// also gives null. Only other text reaches the parser.
		if (jsonMyFocusBaikesCountJson != null && !"".equals(jsonMyFocusBaikesCountJson)) {
			String error = CommonTool.dealNetworkError(jsonMyFocusBaikesCountJson);
			if (error != null) {
				return null;
			} else {
				// Overload resolution on the String argument sends this to the parsing method
				// below, not back into this one.
				user = getMyFocusBaikesCount(jsonMyFocusBaikesCountJson);
			}
		}
		return user;
	}
	
	/**
	 * 解析获取的用户关注百科JSON数据
	 * */
	public static BaikeUser getMyFocusBaikesCount(String jsonMyFocusBaikesJson) {
		// Returns null when status is not 1 or when parsing fails before the object is created.
		BaikeUser user = null;
		JsonDataObject jsonDataObj = new JsonDataObject();
		try {
			JSONObject jsonMyFocusBaikeListDataObj = new JSONObject(jsonMyFocusBaikesJson);
			String msg = jsonMyFocusBaikeListDataObj.getString("msg");
			int status = jsonMyFocusBaikeListDataObj.getInt("status");
			jsonDataObj.msg = msg;
			jsonDataObj.status = status;
			if (status == 1) {
				// The user object is created before the value fields are read, so a JSONException
				// from a missing value, baike_count or user_img still returns this object, holding
				// whatever fields were set before the failure.
				user = new BaikeUser();
				JSONObject jsonMyFocusBaikeListDataValueObj = jsonMyFocusBaikeListDataObj.getJSONObject("value");
				user.focusBaikesCount = jsonMyFocusBaikeListDataValueObj.getInt("baike_count");
				user.userimg = jsonMyFocusBaikeListDataValueObj.getString("user_img");
			}
		} catch (JSONException e) {
			Log.e(DealDataTool.class.getName(), e.getMessage(), e);
		}
		return user;
	}
	
}
