/*
 * Matches a request only when its tag is the very same object as the given tag, compared with ==
 * and not equals.
 */
package com.dangdang.zframework.network.request;

final class TagFilter implements RequestFilter {
    final Object tag;
    final RequestQueue queue;

    TagFilter(RequestQueue q, Object tag) {
        queue = q;
        this.tag = tag;
    }

    @Override
    public final boolean matches(Request<?> request) {
        return request.getTag() == tag;
    }
}
