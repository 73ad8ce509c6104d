package com.mobile.cloudcubic.home.project.dynamic.bean;

/**
 * Tree data for the organisation list: id, parent id (0 for a root) and the member it shows,
 * which becomes the node's name.
 */
public class TreeBean {

	public int id;
	public int pId;
	public PersonBean name;

	public TreeBean(int id, int pId, PersonBean name) {
		this.id = id;
		this.pId = pId;
		this.name = name;
	}
}
