/*
 * Plain data holder for one potential-client group and its conversion counts.
 */
package com.mobile.cloudcubic.home.ipmobile.entity;

public class PotentialClientGroup {

    public int   id; //潜在客户分组的编号(获取潜在客户列表时用到)
    public String   name; //潜在客户分组名称
    public int   totalPersonCount; //分组下的潜在客户总数
    public int   alreadyCount; //分组下级已转化为正式客户的总数

}
