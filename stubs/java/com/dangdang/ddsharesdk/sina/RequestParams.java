// Stand-in for the Weibo SDK's request parameters: names and values in the order put.
package com.dangdang.ddsharesdk.sina;

import java.util.LinkedHashMap;

public class RequestParams extends LinkedHashMap<String, String> {
}
