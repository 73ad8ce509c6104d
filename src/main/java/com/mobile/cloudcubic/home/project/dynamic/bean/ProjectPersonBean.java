/*
 * Plain record of a person's avatar, name and shenfen code; one constructor fills all three
 * fields, the other leaves them null.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

public class ProjectPersonBean {

	public String avatar;
	public String realName;
	public String shenfen;//0:合作房地产商，1：代建公司，2：组织者 3：采购者 4：服务商 5：监理单位
	
	public ProjectPersonBean(String avatar,String realName,String shenfen){
		this.avatar = avatar;
		this.realName = realName;
		this.shenfen = shenfen;                               
	}
	public ProjectPersonBean(){
		
	}
}
