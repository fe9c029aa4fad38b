/*
 * Shows a paged, pull-to-refresh list of expert users for one site, whose id arrives as the
 * "baike_id" intent extra. onCreate checks the id and calls initViews to build the navigation bar
 * and the query template. It then calls reloadUI, which resets to page 1 and calls onPageChanging.
 * onPageChanging builds the request URL through initPageDepartPara and starts
 * LoadSiteExpertListDataTask. The task fetches through getData on a background thread and advances
 * mCanLoad and pageIndexGlobal there, then merges rows into mExpertListData and sets the footer
 * state on the UI thread. The refresh item and a successful onActivityResult go through reloadUI,
 * and load-more calls onPageChanging directly.
 */
package com.vallavex.hangjia.activity.site;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallavex.hangjia.R;
import com.vallavex.hangjia.activity.base.HDBaseListActivity;
import com.vallavex.hangjia.activity.wenda.WendaAskActivity;
import com.vallavex.hangjia.adapter.site.SiteUserListAdapter;
import com.vallavex.hangjia.model.BaikeUser;
import com.vallavex.hangjia.task.WeakAsyncTask;
import com.vallavex.hangjia.ui.view.HDPullToRefreshListView;
import com.vallavex.hangjia.util.CommonTool;
import com.vallavex.hangjia.util.DealDataTool;
import com.vallavex.hangjia.util.UITool;
import com.mobclick.android.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SiteExpertListActivity extends HDBaseListActivity{
		
		// 站点行家列表参数
		String mExpertListPara=null;
		
		// 站点行家列表参数模板
		String mExpertListParaTemplet=null;
		
		// 缓存行家列表的时间
		int mCacheExpertListHours=0;
		
		// 缓存行家列表的位置
		int mCacheExpertListLocation=-1;
		
		// 行家列表的Url
		private String mUrlExpertList=null;
		
		// 站点的id
		int app_baike_id;
		
		// 站点行家列表的结果集
		ArrayList<BaikeUser> mExpertListData;
	
		// 站点用户列表adapter
		private SiteUserListAdapter siteUserListAdapter;
	    
		// 站点的名字
		String mBaikeName;
		
		// 是否可以加载更多
	    private boolean mCanLoad;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			setListView(R.layout.baike_site_expert_list, 30006);
			
			// 获取传递过来的站点参数
			Intent i = getIntent();
			if (i == null) {
				CommonTool.showToastTip(getBaseContext(),"百科站点参数传递失败");
				finish();
			} else {
				// getIntExtra returns 0 when the extra is absent, so 0 is treated as a missing id;
				// the activity then finishes before initViews runs, and no adapter is ever
				// attached.
				app_baike_id = i.getIntExtra("baike_id", 0);
				if (app_baike_id==0) {
					CommonTool.showToastTip(getBaseContext(),"百科站点参数传递失败");
					finish();
				} else {
					
					mBaikeName = i.getStringExtra("baike_name");
					
					initViews();
					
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
			
			if (mExpertListData != null) {
				mExpertListData.clear();
				mExpertListData = null;
			}
		}
	    
		@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
			super.onCreateOptionsMenu(menu);
			// This title is matched as text in onOptionsItemSelected, so the two strings must stay
			// identical.
			menu.add("刷新").setIcon(R.drawable.menu_item_refresh);
			UITool.addMenu("common_baike_site", menu, this);
			return true;
	    }

	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        boolean rtn = true;
	        CharSequence item_title = item.getTitle();
	        // Items are dispatched by their title text rather than by id; any title not matched
	        // here goes to UITool.dealMenuItem, whose return value becomes the result.
	        if (TextUtils.equals(item_title, "刷新")) {
	        	reloadUI();
	        } else if (TextUtils.equals(item_title, "提问")) {
	        	Intent intent=new Intent();
	        	intent.putExtra("ask_baike_id", app_baike_id);
	        	intent.putExtra("ask_baike", mBaikeName);
	    		intent.setClass(this, WendaAskActivity.class);
	    		startActivity(intent);
	        }else{
	        	rtn = UITool.dealMenuItem(this, item);
	        }
	        return rtn;
	    }

	    @Override
	    public boolean onPrepareOptionsMenu(Menu menu) {		
			UITool.dealLoginStateMenu(menu, this);
			return super.onPrepareOptionsMenu(menu);
	    }
	    
	    @Override    
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			
			// reloadUI passes mRequestCode to its network check, so a successful return under that
			// code retries the whole load from page 1.
			if ((requestCode == mRequestCode) && (resultCode == RESULT_OK)) {
			     reloadUI();
			}
	    }
	    
	    /**
	     * 布局列表显示界面
	     */
	    public void initViews() {
	    	// 显示导航条界面
			LinearLayout viewNavbarLayout = (LinearLayout) findViewById(R.id.layout_nav);
			viewNavbarLayout.setVisibility(View.VISIBLE);
			LinearLayout layout = (LinearLayout) ((LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.nav_bar, null);
			View viewNavbarSiteIndexLayout = layout
					.findViewById(R.id.layout_nav_only_left_button);			
			// The sub-layout must be detached from the inflated nav_bar first, because addView
			// throws IllegalStateException for a view that already has a parent.
			layout.removeView(viewNavbarSiteIndexLayout);
			viewNavbarLayout.addView(viewNavbarSiteIndexLayout);
			
			TextView txtSiteTitle = (TextView) viewNavbarLayout
					.findViewById(R.id.txt_nav_title);
			txtSiteTitle.setText("百科行家");
			
			Button btnBack = (Button) viewNavbarLayout
			.findViewById(R.id.button_back);
			btnBack.setBackgroundResource(R.drawable.btn_nav_back);
			
			btnBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
						
			HDPullToRefreshListView mLsv = ((HDPullToRefreshListView) getListView());
			
			mLsv.setOnLoadMoreListener(new HDPullToRefreshListView.OnLoadMoreListener() {
				public void onLoadMore() {
					// Clearing isRefresh makes onPostExecute append the page instead of replacing
					// the rows, and skip onRefreshComplete.
					isRefresh = false;
					onPageChanging();
				}
			});
			
			String expertCountStr = getString(R.string.site_expert_list_per_count);
			// The per-page count is used both as the "count" query value and as the threshold for
			// detecting the last page; parseInt throws if the resource is not an integer.
			pagePerCount = Integer.parseInt(expertCountStr);
			
			mCacheExpertListLocation = 0;
			
			// Built here because app_baike_id is already set when onCreate calls initViews;
			// initPageDepartPara appends page and count to it.
			mExpertListParaTemplet = "baikeid="+app_baike_id;
	    }
	    
		/**
		 * 从网络上获取这一分页要显示的行家数据
		 * 
		 * @return
		 */
		@SuppressWarnings("unchecked")
		public ArrayList<BaikeUser> getData(int pageSize, int pageIndex) {
			
			// The page is taken from mUrlExpertList, which initPageDepartPara built before the
			// task started, not from the parameters. The raw response stays in jsonListData so
			// that onPostExecute can check it again for a network error.
			jsonListData=CommonTool.getDataFromUrl(mUrlExpertList, this);
			
			String network_error=CommonTool.dealNetworkError(jsonListData);
			// A null result marks a failure, which leaves mCanLoad and pageIndexGlobal unchanged
			// in doInBackground, so the same page is asked for again next time.
			if (network_error == null) {
				ArrayList<BaikeUser> expert_list_data = DealDataTool
						.getSiteExpertListData(jsonListData);					
				return expert_list_data;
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
					
			// mCanLoad turns false after an empty or short page, so load-more does nothing until
			// reloadUI sets it back to true.
			if (mCanLoad) {
				
				initPageDepartPara();
				
				if (CommonTool.checkNetWorkStatusWithoutNetSetting(getApplicationContext())) {
					LoadSiteExpertListDataTask load = new LoadSiteExpertListDataTask(this);
					load.execute(Integer.valueOf(pagePerCount),	Integer.valueOf(pageIndexGlobal));
				}
			}
		}

		/**
		 * 显示或刷新后台返回的内容
		 */
		protected void reloadUI() {
			if (CommonTool.checkNetWorkStatus(this, mRequestCode) == true) {
				isRefresh = true;
				
				// 出现刷新进度框
				((HDPullToRefreshListView) getListView()).showHeadViewProgress();
				
				// The adapter and its list are created once; later refreshes reuse the same list,
				// which onPostExecute clears and refills.
				if (getListView().getAdapter() == null) {
					mExpertListData = new ArrayList<BaikeUser>();
					siteUserListAdapter = new SiteUserListAdapter(this,
							mExpertListData,app_baike_id, mBaikeName);
					getListView().setAdapter(siteUserListAdapter);
				}
				mCanLoad = true;
				
				// Pages are 1-based here. If a refresh returns 20 rows, doInBackground raises
				// pageIndexGlobal to 2, and the next load-more asks for page=2.
				pageIndexGlobal = 1;
				onPageChanging();
			}
		}
		
		/**
		 * 每次页面跳转都组装这一页访问服务器需要的参数
		 */
		private void initPageDepartPara() {
	
			// For example, site 7, page 2 and count 20 give "baikeid=7&page=2&count=20".
			mExpertListPara=mExpertListParaTemplet+"&page="+pageIndexGlobal+"&count="+pagePerCount;
	
			mUrlExpertList = DealDataTool.getSiteIntefaceURL(5,mExpertListPara);
		}
		
		/**
		 * 异步加载行家列表数据
		 */
		public class LoadSiteExpertListDataTask extends
				WeakAsyncTask<Integer, Integer, ArrayList<BaikeUser>, SiteExpertListActivity> {
			protected WeakReference<HDPullToRefreshListView> mListView;
			protected int pageSize;
			protected int pageIndex;

			public LoadSiteExpertListDataTask(SiteExpertListActivity target) {
				super(target);
			}

			@Override
			protected void onPostExecute(SiteExpertListActivity target,
					ArrayList<BaikeUser> expertList) {
		
				mListView = new WeakReference<HDPullToRefreshListView>((HDPullToRefreshListView) target.getListView());
				if (mListView != null) {
					HDPullToRefreshListView hdptrlv = mListView.get();
					if (hdptrlv != null) {

						// isRefresh is the activity's field as it stands when this runs, set by
						// the most recent reloadUI or load-more.
						if (isRefresh == true) {
							hdptrlv.onRefreshComplete();
						}

						// The footer starts at 5 for every result; the branches below switch it to
						// 6 when nothing more can be loaded or nothing is shown.
						hdptrlv.stateFooter = 5;

						String info_tip= CommonTool.dealNetworkError(jsonListData);
						if (info_tip!=null) {
							// 获取接口数据失败、网络错误
							CommonTool.showToastTip(target, info_tip);
							// A failed load-more that already has rows keeps footer 5, so the user
							// can retry from the list bottom.
							if (target.mExpertListData == null || target.mExpertListData.isEmpty()) {
								hdptrlv.stateFooter = 6;
							}
						} else if(expertList!=null && !expertList.isEmpty()) {
		
							// 处理行家列表数据
							if (target.mExpertListData == null) {
								target.mExpertListData = new ArrayList<BaikeUser>();
							}
							// A refresh replaces the earlier rows, and a load-more appends to
							// them.
							if (isRefresh == true) {
								target.mExpertListData.clear();							
							}
							
							target.mExpertListData.addAll(expertList);
							target.siteUserListAdapter.notifyDataSetChanged();
		
							int expertCurListCount = expertList.size();
		
							// 显示页面的第一项
							if (pageIndex == 1) {
								hdptrlv.setSelection(0);
							}
		
							// A short page counts as the last one. For example, with a count of
							// 20, 13 rows stop loading. A page of exactly 20 rows leaves loading
							// on, and the following empty page ends it through the next branch.
							if (expertCurListCount < pagePerCount) {
								target.mCanLoad = false;
								hdptrlv.stateFooter = 6;
							}
						}else if(expertList!=null && expertList.isEmpty()){
							// 刷新得到空的第一页时，旧的行也清掉
							if (isRefresh == true && target.mExpertListData != null) {
								target.mExpertListData.clear();
								target.siteUserListAdapter.notifyDataSetChanged();
							}
							if (target.mExpertListData != null && target.mExpertListData.isEmpty()) {
								CommonTool.showToastTip(target, "没有找到行家列表!");
								hdptrlv.stateFooter = 6;
							} else if (target.mExpertListData != null && !target.mExpertListData.isEmpty()) {
								CommonTool.showToastTip(target, "没有更多行家列表!");
								hdptrlv.stateFooter = 6;
							}
						}else{
							// Reached when the list is null but no network error message was
							// produced.
							if (target.mExpertListData==null || target.mExpertListData.isEmpty()) {
								CommonTool.showToastTip(target, "获取行家列表出错，请点击屏幕右上角的刷新按钮重试!");
								hdptrlv.stateFooter = 6;
							}else{
								CommonTool.showToastTip(target, "获取行家列表出错，请点击列表底部的更多按钮重试!");
							}
						}
						hdptrlv.onLoadMoreComplete();
					}
				}
			}

			@Override
			protected ArrayList<BaikeUser> doInBackground(SiteExpertListActivity target, Integer... params) {
				pageSize = params[0];
				pageIndex = params[1];

				ArrayList<BaikeUser> expertList = target.getData(pageSize,pageIndex);

				// Runs off the UI thread, before onPostExecute. Only a non-empty page advances
				// pageIndexGlobal, and a null result changes neither field.
				if (expertList!=null && !expertList.isEmpty()) {
					target.mCanLoad = true;
					++ pageIndexGlobal;
				}else if(expertList!=null && expertList.isEmpty()){
					target.mCanLoad=false;
				}
				
				return expertList;
			}
		}
	}
