package com.mobile.cloudcubic.home.coordination.process.entity;

import java.util.ArrayList;

/**氛围fragment*/
public class ProcessGroupType {
	/**id*/
	public int id;
	/**分类名称*/
	public String groupName;
	/**分类*/
	public int type;
	/**数量*/
	public int sizeCount;
	/**子选项*/
	public ArrayList<Process>  mProcess;
	
}
