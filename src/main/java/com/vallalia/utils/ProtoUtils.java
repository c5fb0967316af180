/*
 * Null-tolerant helpers that copy values out of Wire protobuf messages into plain Java lists and
 * ints. fastBean converts a whole message into a BaseResult subclass by serializing it to JSON
 * with fastjson and parsing it back, logging both the message and the time taken.
 */
package com.vallalia.utils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.vallalia.model.response.BaseResult;
import com.squareup.wire.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * protobuf的一些工具方法
 */
public class ProtoUtils {

	/**
	 * protobuf list->抽象 list 的时候，防止nullpointer exception 对返回值进行处理
	 */
	public static <T> List<T> copyOf(List<T> list) {
		// Returns null, not an empty list, for null or empty input, so callers still need a null
		// check. Otherwise it returns a new list with the same elements in the same order.
		List<T> ret = null;
		if (list!=null&&list.size()>0) {
			ret = new ArrayList<T>(list.size());
			for(T item:list){
				ret.add(item);
			}
		}
		return ret;
	}

	/**
	 * protobuf 基础类型(primitive)赋值时 nullpointer exception 问题
	 */
	public static int copyOfPrimitive(int defaultValue, Integer value){
		return value==null?defaultValue:value.intValue();
	}

	/**
	 * protobuf list->int(primitive) 的时候，防止nullpointer exception 对返回值进行处理
	 */
	public static int[] copyOfPrimitive(List<Integer> list) {
		// Null or empty input gives null. Null elements become 0: [1, null, 3] gives {1, 0, 3}.
		int[] ret = null;
		if (list!=null&&list.size()>0) {
		    int len = list.size();
		    ret = new int[len];
			for(int i=0;i<len;++i){
				Integer value = list.get(i);
				ret[i] = value==null?0:value.intValue();
				}
			}
		return ret;
	}
	
	public static BaseResult fastBean(Message msg,Class<? extends BaseResult> cls){
		long begin = System.currentTimeMillis();
		BaseResult bean = null;
		try{
			// Any exception during conversion or logging is caught and logged, and the method then
			// returns whatever bean holds, which is null if parsing failed.
			bean = JSONObject.parseObject(JSONObject.toJSONString(msg,SerializerFeature.WriteTabAsSpecial), cls);
			String print = JSONObject.toJSONString(msg,true);
			// The pretty-printed JSON is logged one line per call under the response_proto tag.
			String[] splits = print.split("\n");
			for(String split:splits){
				QLog.v("response_proto",split);
			}
		}catch(Exception e){
			QLog.e(e);
		}
		// The measured time covers serialization, parsing and the verbose logging.
		long end = System.currentTimeMillis();

		QLog.d("performance","proto bean -> json bean performance : " + (end-begin) + "ms");

		return bean;
	}
	
}
