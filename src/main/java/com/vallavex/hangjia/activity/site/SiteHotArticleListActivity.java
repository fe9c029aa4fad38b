/*
 * Shows a paged, pull-to-refresh list of hot articles for one site, whose id arrives as the
 * "baike_id" intent extra. onCreate checks the id, reads the page size, builds the query template
 * and wires the load-more and scroll listeners, then calls reloadUI. reloadUI resets to page 0 and
 * calls onPageChanging, which builds an offset-based URL and starts LoadHotArtListDataTask. The
 * task fetches in the background and advances pageIndexGlobal there. On the UI thread it merges
 * rows into mArtListHotData and the adapter's mArtIdListData id list, then sets the footer state.
 * When scrolling stops, the parent tab activity is told whether the list is at its top.
 */
package com.vallavex.hangjia.activity.site;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView.OnScrollListener;

import com.vallavex.hangjia.R;
import com.vallavex.hangjia.activity.base.HDBaseListActivity;
import com.vallavex.hangjia.activity.wenda.WendaAskActivity;
import com.vallavex.hangjia.adapter.site.SiteArticleListAdapter;
import com.vallavex.hangjia.model.Article;
import com.vallavex.hangjia.model.ArticleId;
import com.vallavex.hangjia.task.WeakAsyncTask;
import com.vallavex.hangjia.ui.view.HDPullToRefreshListView;
import com.vallavex.hangjia.util.CommonTool;
import com.vallavex.hangjia.util.DealDataTool;
import com.vallavex.hangjia.util.UITool;
import com.mobclick.android.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SiteHotArticleListActivity extends HDBaseListActivity {

	// 站点文章列表参数
	String artListPara = null;

	// 站点文章列表参数模板
	String artListParaTemplet = null;

	// 缓存文章列表的时间
	int cacheArtListHours = 0;

	// 缓存文章列表的位置
	int cacheArtListLocation = -1;

	// 热门文章列表的接口url
	private String urlArtHotList = null;

	// 站点的id
	int app_baike_id;

	// 站点名字
	private String mBaikeName;

	// 站点最新热门文章列表的结果集
	List<Article> mArtListHotData;
	
	

	// 站点文章列表adapter
	private SiteArticleListAdapter siteArticleListAdapter;

	private boolean canLoad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setListView(R.layout.baike_site_article_list, 30002);

		// 获取传递过来的站点参数
		Intent i = getIntent();
		if (i == null) {
			CommonTool.showToastTip(getBaseContext(), "百科站点参数传递失败");
			finish();
		} else {
			// getIntExtra returns 0 when the extra is absent, so 0 is treated as a missing id and
			// nothing further is set up.
			app_baike_id = i.getIntExtra("baike_id", 0);
			if (app_baike_id == 0) {
				CommonTool.showToastTip(getBaseContext(), "百科站点参数传递失败");
				finish();
			} else {

				mBaikeName = i.getStringExtra("baike_name");

				String artCountStr = getString(R.string.site_article_list_per_count);
				// The page size drives both the "limit" query value and the last-page check in
				// onPostExecute; parseInt throws if the resource is not an integer.
				pagePerCount = Integer.parseInt(artCountStr);

				cacheArtListLocation = 0;

				artListParaTemplet = "&a=hot_article_list&baike_id="
						+ app_baike_id;
				
				// 加载更多
				((HDPullToRefreshListView) getListView())
						.setOnLoadMoreListener(new HDPullToRefreshListView.OnLoadMoreListener() {
							public void onLoadMore() {
								// Clearing isRefresh makes onPostExecute append the page rather
								// than replace the rows.
								isRefresh = false;
								onPageChanging();
							}
						});

				// 当此站点以tabhost的方式展示时起作用
				((HDPullToRefreshListView) getListView())
						.setOnScrollStateChangedListener(new HDPullToRefreshListView.OnScrollStateChangedListener() {

							@Override
							public void OnScrollStateChanged(int scrollState) {
								// 判断主tabhost 是否展示站点信息块
								switch (scrollState) {
								case OnScrollListener.SCROLL_STATE_FLING:
									break;
								// Fling and touch-scroll do nothing; the parent is updated only
								// once the list comes to rest. getParent() is cast, so this
								// activity must be hosted by a SiteIndexTabActivity. Position 0
								// passes true and any other position passes false.
								case OnScrollListener.SCROLL_STATE_IDLE:
									// 首先层叠式提取当前activity的父层的activiy
									SiteIndexTabActivity sita = (SiteIndexTabActivity) SiteHotArticleListActivity.this
											.getParent();

									int firstVisibleItem = SiteHotArticleListActivity.this
											.getListView()
											.getFirstVisiblePosition();

									if (firstVisibleItem == 0) {
										sita.dealBaikeInfoLayout(true);
									} else {
										sita.dealBaikeInfoLayout(false);
									}
									break;
								case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
									break;
								}
							}
						});

				// Called after both listeners are attached, so the first load already has
				// load-more and scroll handling in place.
				reloadUI();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mArtListHotData != null) {
			mArtListHotData.clear();
			mArtListHotData = null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rtn = true;
		CharSequence item_title = item.getTitle();
		// Items are dispatched by title text; unmatched titles go to UITool.dealMenuItem, whose
		// result is returned.
		if (TextUtils.equals(item_title, "刷新")) {
			reloadUI();
		} else if (TextUtils.equals(item_title, "提问")) {
			Intent intent = new Intent();
			intent.putExtra("ask_baike_id", app_baike_id);
			intent.putExtra("ask_baike", mBaikeName);
			intent.setClass(this, WendaAskActivity.class);
			startActivity(intent);
		} else {

			rtn = UITool.dealMenuItem(this, item);
		}
		return rtn;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		UITool.dealLoginStateMenu(menu, this);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * 回调信息处理，请求成功返回时刷新列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 把界面的处理逻辑交个baseactivity来处理
		super.onActivityResult(requestCode, resultCode, data);
		
		if ((requestCode == mRequestCode) && (resultCode == RESULT_OK)) {
			reloadUI();
		}
	}

	/**
	 * 从网络上获取这一分页要显示的数据
	 * 
	 * @return
	 */

	public ArrayList<Article> getData(int pageSize, int pageIndex) {

		// 通过url获取json数据
		jsonListData = CommonTool.getDataFromUrl(urlArtHotList, this);

		String network_error = CommonTool.dealNetworkError(jsonListData);

		if (network_error == null) {
			ArrayList<Article> art_list_data = DealDataTool
					.getSiteArtListData(jsonListData);
			return art_list_data;
		} else {
			return null;
		}
	}

	/**
	 * 分页变换时，更新数据
	 * 
	 * 每页数据的加载处理 当时进入首页，或者刷新首页以及点击页面加载更多时执行的动作
	 */
	public void onPageChanging() {

		// canLoad is cleared by an empty or short page and restored only by reloadUI.
		if (canLoad) {

			initPageDepartPara();

			// If the check fails, no task starts and canLoad stays true, so a later load-more can
			// try again.
			if (CommonTool.checkNetWorkStatus(getApplicationContext(),
					mRequestCode)) {

				LoadHotArtListDataTask load = new LoadHotArtListDataTask(this);
				load.execute(pagePerCount, pageIndexGlobal);
			}
		}
	}

	/**
	 * 显示或刷新后台返回的内容
	 */
	protected void reloadUI() {
		if (CommonTool.checkNetWorkStatusWithoutNetSetting(this)) {
			isRefresh = true;

			// 出现进度条
			((HDPullToRefreshListView) getListView()).showHeadViewProgress();

			// The adapter and list are created once and reused by every refresh.
			if (getListView().getAdapter() == null) {
				mArtListHotData = new ArrayList<Article>();
				siteArticleListAdapter = new SiteArticleListAdapter(this,
						mArtListHotData, app_baike_id);
				getListView().setAdapter(siteArticleListAdapter);
			}
			canLoad = true;
			// 刷新时置初始页为0
			pageIndexGlobal = 0;
			onPageChanging();
		}
	}

	/**
	 * 每次页面跳转都组装这一页访问服务器需要的参数
	 */
	private void initPageDepartPara() {

		// For example, site 7, page 2 and limit 10 give
		// "&a=hot_article_list&baike_id=7&start=20&limit=10".
		artListPara = artListParaTemplet + "&start=" + pagePerCount
				* pageIndexGlobal + "&limit=" + pagePerCount;

		urlArtHotList = DealDataTool.getSiteIntefaceURL(2, artListPara);
	}
	
	/**
	 * 异步加载热门文章列表数据
	 */
	private class LoadHotArtListDataTask
			extends
			WeakAsyncTask<Integer, Integer, ArrayList<Article>, SiteHotArticleListActivity> {
		protected WeakReference<HDPullToRefreshListView> mListView;
		protected int pageSize;
		protected int pageIndex;

		public LoadHotArtListDataTask(SiteHotArticleListActivity target) {
			super(target);
		}

		@Override
		protected void onPostExecute(SiteHotArticleListActivity target,
				ArrayList<Article> artList) {

			mListView = new WeakReference<HDPullToRefreshListView>(
					(HDPullToRefreshListView) target.getListView());
			if (mListView != null) {
				HDPullToRefreshListView hdptrlv = mListView.get();
				if (hdptrlv != null) {

					if (isRefresh == true) {
						hdptrlv.onRefreshComplete();
					}

					// The footer starts at 5 for every result; branches that end loading or show
					// nothing switch it to 6.
					hdptrlv.stateFooter = 5;

					String info_tip = CommonTool
							.dealNetworkError(jsonListData);
					if (info_tip != null) {
						// 获取接口数据失败、网络错误
						CommonTool.showToastTip(target, info_tip);
						if (target.mArtListHotData == null
								|| target.mArtListHotData.isEmpty()) {
							// A failed load-more that already has rows keeps footer 5, so the user
							// can retry from the list bottom.
							hdptrlv.stateFooter = 6;
						}
					} else if (artList != null && !artList.isEmpty()) {
						// 处理文章列表数据
						int intArtListLength = artList.size();
						// A refresh clears the article rows and the adapter's id list together, so
						// both are rebuilt from the same first page.
						if (isRefresh == true) {
							if (target.mArtListHotData != null) {
								target.mArtListHotData.clear();
							}
							if (target.siteArticleListAdapter != null && target.siteArticleListAdapter.mArtIdListData != null) {
								target.siteArticleListAdapter.mArtIdListData
										.clear();
							}
						}

						// Each article gets fav show 0, and its id is added to mArtIdListData
						// unless the list already contains an equal ArticleId.
						for (int i = 0; i < intArtListLength; i++) {
							Article art = artList.get(i);
							art.setArt_is_fav_show(0);

							ArticleId artid = new ArticleId();
							artid.setArt_id(art.getArt_id());
							if (target.siteArticleListAdapter != null && target.siteArticleListAdapter.mArtIdListData != null && !target.siteArticleListAdapter.mArtIdListData.contains(artid)) {
								target.siteArticleListAdapter.mArtIdListData
										.add(artid);
							}

						}

						if (target.mArtListHotData != null) {
							target.mArtListHotData.addAll(artList);
						}
						if (target.siteArticleListAdapter != null) {
							target.siteArticleListAdapter.notifyDataSetChanged();
						}

						int artCurListCount = artList.size();

						// A short page counts as the last. For example, 7 rows with a limit of 10
						// stop loading; a full page leaves loading on until an empty page ends it
						// below.
						if (artCurListCount < pagePerCount) {
							target.canLoad = false;
							hdptrlv.stateFooter = 6;
						}
					} else if (artList != null && artList.isEmpty()) {
						// 刷新得到空的第一页时，旧的行也清掉
						if (isRefresh == true && target.mArtListHotData != null) {
							target.mArtListHotData.clear();
							target.siteArticleListAdapter.mArtIdListData.clear();
							target.siteArticleListAdapter.notifyDataSetChanged();
						}
						if (target.mArtListHotData != null
								&& target.mArtListHotData.isEmpty()) {
							CommonTool.showToastTip(target, "没有找到热门文章列表!");
							hdptrlv.stateFooter = 6;
						} else if (target.mArtListHotData != null
								&& !target.mArtListHotData.isEmpty()) {
							CommonTool.showToastTip(target, "没有更多热门文章列表!");
							hdptrlv.stateFooter = 6;
						}
					} else{
						// Reached when the list is null but no network error message was produced;
						// a failed load-more with rows shown keeps footer 5.
						if (target.mArtListHotData != null
								&& !target.mArtListHotData.isEmpty()) {
							// 在已经从后台获取文章列表数据成功的情况下，提示用户获取文章列表出错，请点击列表页面底部的更多重试
							CommonTool.showToastTip(target,"获取更多热门文章列表出错，请点击列表底部的更多按钮重试!");
						} else {
							// 如果是第一次从后台获取文章列表数据，则提示用户：由于网络的原因致使文章列表获取失败，请点击屏幕右上角的刷新按钮重试
							CommonTool.showToastTip(target,"获取热门文章列表出错，请点击屏幕右上角的刷新按钮重试!");
							hdptrlv.stateFooter = 6;
						}
					}
					// Runs for every result once the list view is reachable, ending the load-more
					// state whichever branch was taken.
					hdptrlv.onLoadMoreComplete();
				}
			}
		}

		@Override
		protected ArrayList<Article> doInBackground(SiteHotArticleListActivity target, Integer... params) {
			pageSize = params[0];
			pageIndex = params[1];
			ArrayList<Article> artList = target.getData(pageSize,
					pageIndex);

			// Runs off the UI thread, before onPostExecute. A non-empty page advances
			// pageIndexGlobal, an empty one stops loading, and null changes neither.
			if (artList != null && !artList.isEmpty()) {
				target.canLoad = true;
				++pageIndexGlobal;
			} else if (artList != null && artList.isEmpty()) {
				target.canLoad = false;
			}
			return artList;
		}
	}
}
