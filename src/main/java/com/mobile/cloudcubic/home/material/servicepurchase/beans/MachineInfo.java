package com.mobile.cloudcubic.home.material.servicepurchase.beans;

import java.io.Serializable;

/**
 * Serializable so instances can be passed between screens; SelectMachineAdapter reads id, isChoise
 * and the display strings.
 */
public class MachineInfo implements Serializable {
	
	public double count;
    public String machineCount;//库存数量
	public int id;//id
	/**
	 * Only read as the initial checkbox state; checking a row does not write back here.
	 */
	public boolean isChoise;//是否选中
	public String machineNumber;//编号
	public String machineModel;//机械型号
	/**
	 * Kept as a string and shown as is, without formatting.
	 */
	public String machinePrice;//租赁单价
	public String machineName;//名称
	public String machineClassify;//机械分类 类别
	public String unit;//租赁单位->计量单位
	public String machineReferencePrice;//参考价格
	public String remark;//备注

	public String workImg;//图片
	public String workId;//work_id
	public String workName;//work_name
    public int labourDetailId;//labour_detail_id
}
