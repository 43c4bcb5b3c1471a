package com.norsalia.users.beans;

/** 收藏店铺的返回（无字段被使用） */
public class CollectShopResult {
}
