package com.preference.driver.data.response;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskListResult$TaskInfo$OrderShow implements Serializable {

	/**
	 * Primitive doubles: absent distance or time reads 0.0, not null.
	 */
	public double distance;// 里程:km
	public double time; // 耗时:min

	public String preDicPrice; // 预计价格
	/**
	 * 车型耗时 说明:司机与用户的车型一致; 用途:Android老版用于预计价格 ; 字段类型: string
	 * <p>
	 * 预约单 ( 字段类型:string )
	 */
	public String preDicPriceDetail;
	// 是否固定计费
	// 等于0：表示按公里计费
	// 1表示固定计费
	public int predictAsFixed;

	/**
	 * The default 0 reads as not cross-district.
	 */
	public int crossCity; // 是否跨区行程 1-是 0-否

	/**
	 * 说明: 预约时间 用途:用于预约单标识 ,非预约单以实时单展示(字段类型: string)
	 * <p>
	 * (字段类型: string)
	 */
	public String bookTime;
	/**
	 * 说明: 用户订单类型:255-市内; 256-跨区; 257-跨城; 258-接机单 字段类型: int
	 */
	public int orderType;

	public String fromAddress; // 上车地址
	public String midAddress; // 中间地址
	public String toAddress; // 目的地址

	/**
	 * 说明: 下单时长维度等待价文案提示
	 */
	public String waitDes;

	/** 选取卡片模式 */
	// 卡片标签文案 人民币xx以上/人民币xx
	public ArrayList<String> rewardList;

	/** 1: the order asks for a child seat */
	public int childSeatService;
}
