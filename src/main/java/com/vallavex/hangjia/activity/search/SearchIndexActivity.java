/*
 * Shows a search landing screen with a tappable keyword box and a list of up to ten hot search
 * words. Tapping the box opens the system search dialog, with mSearchType attached as app data.
 * reloadUI runs a network check and then starts LoadBindData. Its background step fills
 * mHotSearchWordsList on the activity, and its post step trims that list and binds it, or hides
 * the section and shows a toast. Tapping a hot word records it as a recent query and opens
 * SearchResultTabActivity with ACTION_VIEW plus keyword and type extras. The refresh menu item and
 * an OK result for mRequestCode both call reloadUI again.
 */
package com.vallavex.hangjia.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallavex.hangjia.R;
import com.vallavex.hangjia.adapter.search.SearchIndexListViewAdapter;
import com.vallavex.hangjia.model.SearchItem;
import com.vallavex.hangjia.task.WeakAsyncTask;
import com.vallavex.hangjia.util.CommonTool;
import com.vallavex.hangjia.util.DealDataTool;
import com.vallavex.hangjia.util.UITool;
import com.mobclick.android.MobclickAgent;

import java.util.List;

/**
 * 搜索首页Activity
 */
public class SearchIndexActivity extends Activity
{
    /**
     * Filled on the worker thread in LoadBindData.doInBackground, then cut to at most ten items in
     * onPostExecute; the item click listener only acts while it is non-null and non-empty.
     */
    List<SearchItem> mHotSearchWordsList = null;
    List<SearchItem> mLatestSearchWordsList = null;
    List<SearchItem> mIntroduceQAList = null;

    ListView mListViewHotSearchWords = null;
    // 回调的Request Code常量
    final int mRequestCode = 20001;

    /**
     * Sent as "search_type" in the search dialog's app data; it starts as "article" and changes
     * only when onNewIntent gets a non-null "SEARCH_TYPE" extra.
     */
    public String mSearchType = "article";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_index);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.nav_bar, null);
        View viewNavbarIndexLayout = layout
                .findViewById(R.id.layout_nav_no_button);
        layout.removeView(viewNavbarIndexLayout);

        TextView text_search_keywords = (TextView) findViewById(R.id.txt_search_keywords);
        text_search_keywords.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SearchIndexActivity.this.onSearchRequested();
            }
        });

        mListViewHotSearchWords = (ListView) findViewById(R.id.grid_search_hot_words);
        mListViewHotSearchWords
                .setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id)
                    {
                        if (mHotSearchWordsList != null
                                && !mHotSearchWordsList.isEmpty())
                        {
                            // The tapped position is resolved through the list's own adapter, so
                            // the item matches what is on screen.
                            dealHotAndLatestSearchWordsClick(position,
                                    (ArrayAdapter<?>) mListViewHotSearchWords
                                            .getAdapter());
                        }
                    }
                });

        reloadUI();
    }

    @Override
    public boolean onSearchRequested()
    {
        Bundle bundle = new Bundle();
        bundle.putString("search_type", mSearchType);
        // No initial query, no preselection and no global search; the bundle travels as app data,
        // where SearchResultTabActivity reads it under SearchManager.APP_DATA. Returning true
        // marks the request as handled.
        this.startSearch(null, false, bundle, false);

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        if (intent.getStringExtra("SEARCH_TYPE") != null)
            mSearchType = intent.getStringExtra("SEARCH_TYPE");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 处理最热和最新搜索词的Item事件
     * 
     * @param gridPosition
     * @param adapter
     */
    void dealHotAndLatestSearchWordsClick(int gridPosition,
            ArrayAdapter<?> adapter)
    {
        SearchItem si = (SearchItem) adapter.getItem(gridPosition);
        if (si != null)
        {
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
                    this, "SearchSuggestionProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
            // Uses the same authority and mode as SearchResultTabActivity, so tapped hot words
            // join typed queries in the recent suggestions.
            suggestions.saveRecentQuery(si.key.trim(), null);

            Intent intent = new Intent();
            // SearchResultTabActivity reads these extras in its ACTION_VIEW branch and finishes if
            // either one is empty.
            intent.putExtra("search_keywords", si.key.trim());
            intent.putExtra("search_type", si.type.trim());
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClass(this, SearchResultTabActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // UITool decides what back does on this tab screen and what is returned; all other
            // keys get the default handling.
            return UITool.onBackButtonPressedAtTabIndex(this);
        }
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        menu.add("刷新").setIcon(R.drawable.menu_item_refresh);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean rtn = false;
        // The refresh item is added without an id, so it is found by its title; the text here must
        // match the one in onCreateOptionsMenu.
        if (TextUtils.equals(item.getTitle(), "刷新"))
        {
            reloadUI();
            rtn = true;
        }
        else
        {
            rtn = UITool.dealMenuItem(this, item);
        }
        return rtn;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        UITool.dealLoginStateMenu(menu, this);

        return super.onPrepareOptionsMenu(menu);
    }

    /*
     * requset and result callback method
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // mRequestCode is the code reloadUI gives to CommonTool.checkNetWorkStatus, so an OK
        // result with this code is the cue to try loading again.
        if (requestCode == mRequestCode && resultCode == RESULT_OK)
        {
            reloadUI();
        }
    }

    protected void reloadUI()
    {
        // The task only starts when the network check passes; otherwise the list keeps whatever it
        // showed before.
        if (CommonTool.checkNetWorkStatus(SearchIndexActivity.this,
                mRequestCode))
        {
            // 加载最热搜索词
            new LoadBindData(SearchIndexActivity.this).execute();
        }
    }

    /**
     * 异步类
     */
    private static class LoadBindData
            extends
            WeakAsyncTask<Void, Void, List<SearchItem>, SearchIndexActivity>
    {
        /**
         * Hands the activity to WeakAsyncTask, which passes it to each callback as target.
         */
        public LoadBindData(SearchIndexActivity target)
        {
            super(target);
        }

        @Override
        protected List<SearchItem> doInBackground(SearchIndexActivity target,
                Void... params)
        {
            // 得到最热搜索词json数据
            String jsonHotSearchWordsData = DealDataTool
                    .getSearchIndexHotKewordsListJsonData(target);
            // Writes the activity field directly from the background; onPostExecute reads the
            // field rather than its parameter, and both hold the same list at that point.
            target.mHotSearchWordsList = DealDataTool
                    .getSearchKeywordsListFromJson(jsonHotSearchWordsData);
            return target.mHotSearchWordsList;
        }

        @Override
        protected void onPostExecute(SearchIndexActivity target,
                List<SearchItem> hotSearchWordsList)
        {
            LinearLayout layoutHotSearchWords = (LinearLayout) target
                    .findViewById(R.id.layout_search_hot_words);

            // 加载热门关键词
            if (target.mHotSearchWordsList != null
                    && target.mHotSearchWordsList.size() > 0)
            {
                layoutHotSearchWords.setVisibility(View.VISIBLE);

                if (target.mHotSearchWordsList.size() > 10)
                {
                    // subList keeps a view of the first ten items; with 15 words, only items 0 to
                    // 9 reach the adapter and the click handler.
                    target.mHotSearchWordsList = target.mHotSearchWordsList
                            .subList(0, 10);

                }
                SearchIndexListViewAdapter gridViewHotSearchWordsAdapter = new SearchIndexListViewAdapter(
                        target, target.mHotSearchWordsList);
                target.mListViewHotSearchWords
                        .setAdapter(gridViewHotSearchWordsAdapter);
                gridViewHotSearchWordsAdapter.notifyDataSetChanged();

            }
            else
            {
                layoutHotSearchWords.setVisibility(View.GONE);
                // The message points the user to the refresh menu item, which calls reloadUI
                // again.
                CommonTool.showToastTip(target, "获取最热搜索信息失败，请按菜单键刷新后重试！");
            }
        }
    }
}
