/*
 * Parses JSON with fastjson into a GeneralResultBean whose generic payload is built as tClass.
 */
package com.norsalia.users.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norsalia.users.beans.GeneralResultBean;

public class JsonUtils {
	
	public static<T>GeneralResultBean<T> parseGeneralResult(String json,Class<T> tClass){
	    return JSON.parseObject(json, new TypeReference<GeneralResultBean<T>>(tClass){});
    }
}
