package com.dalnodex.me.select;

/**
 * Which panel the search screen shows.
 */
enum SearchMode {
	HOT_WORD /* 热词 */, SEARCH_HISTORY /* 搜索记录 */, ASSOCIATIONAL_WORD /* 联想词 */, SEARCH_RESULT /* 搜索结果 */
}
