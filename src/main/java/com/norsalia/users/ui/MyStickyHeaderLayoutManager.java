package com.norsalia.users.ui;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

/**
 * 店铺商品列表的布局：分类名作为吸顶的节头，节头位置变化时回调（左侧分类随之选中）
 */
public class MyStickyHeaderLayoutManager extends StickyHeaderLayoutManager {
}
