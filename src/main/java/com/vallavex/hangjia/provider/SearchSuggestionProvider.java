/*
 * Stores recent search queries, in query-only mode, under the SearchSuggestionProvider authority.
 */
package com.vallavex.hangjia.provider;

import android.content.SearchRecentSuggestionsProvider;

/**
 * 搜索记录（最近搜索词）的提供者，两个搜索界面都写到这里
 */
public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
	public SearchSuggestionProvider() {
		setupSuggestions("SearchSuggestionProvider", DATABASE_MODE_QUERIES);
	}
}
