package com.mobile.cloudcubic.home.customer.billboard.entity;

/**
 * Description: 集团排行榜实体类
 **/

public class BillBoard {
	public int id; 					//Id
	/**
	 * 1 to 3 for the top three of the first page, 0 otherwise
	 */
	public int isPrize; 			//前三名获奖
	public int isHas; 				//是否返回自己
	/**
	 * 2 and 3 select the group row layout in the adapter
	 */
	public int isType; 				//模块类型

	public String ranking; 			//排名
	public String name; 			//姓名
	public String companyName; 		//公司名
	public String img; 				//图片
	public String positionStr; 		//职位
	public String countStr; 		//次数
	public String unitStr; 			//单位

	/**
	 * 0 when the ratio or module value cannot be computed
	 */
	public int progressCount; 		//进度条百分比
}
