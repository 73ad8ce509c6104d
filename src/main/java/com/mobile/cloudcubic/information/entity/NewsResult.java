/*
 * Models a server reply carrying a status, a record count, a message, a data block with item and
 * color lists, and one top entry. The setdata and setitem setters take raw JSON text rather than
 * objects and build the nested parts with Fastjson.
 */
package com.mobile.cloudcubic.information.entity;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class NewsResult {
	public int status;
	public int recordcount;
	public String msg;
	public data data;
	public top top;
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getrecordcount() {
		return recordcount;
	}
	public void setrecordcount(int recordcount) {
		this.recordcount = recordcount;
	}
	public String getmsg() {
		return msg;
	}
	public void setmsg(String msg) {
		this.msg = msg;
	}
	public data getdata() {
		return data;
	}

	/**
	 * Each call replaces data with a freshly parsed object, so item and color lists from an
	 * earlier call are dropped rather than merged.
	 */
	public void setdata(String data) {
		this.data = JSON.parseObject(data, data.class);
	}
	public top gettop(){
		return top;
	}
	// copies the parsed values into the top object, made first when there is none
	public void setitem(String json){
		// The parsed values are copied field by field into the existing top, so anyone already
		// holding the object from gettop() sees the new values.
		top parsed = JSON.parseObject(json, top.class);
		if (this.top == null) {
			this.top = new top();
		}
		this.top.id = parsed.id;
		this.top.h = parsed.h;
		this.top.w = parsed.w;
		this.top.title = parsed.title;
		this.top.iscollect = parsed.iscollect;
		this.top.zhaiyao = parsed.zhaiyao;
		this.top.img_url = parsed.img_url;
		this.top.add_time = parsed.add_time;
	}
	public static class data{
		public List<items> items;
		public List<color> color;

		public static class items{
			public int id;
			public String title;
			public String zhaiyao;
			public String img_url;
			public String add_time;
			public int w;
			public int h;
			public int iscollect;
		}
		public static class color{
			public int id;
			public String name;
		}
	}

	/**
	 * top is not static, so each instance is tied to an enclosing NewsResult, and setitem's new
	 * top() binds it to this.
	 */
	public class top{
		public int id;
		public String title;
		public String zhaiyao;
		public String img_url;
		public String add_time;
		public int w;
		public int h;
		public int iscollect;
	}
}
