package com.mobile.cloudcubic.photo.entity;

import com.mobile.cloudcubic.entity.PictypeModel;

import java.io.Serializable;

/**
 * 图片浏览的一张图片：地址、标题、摘要、时间、宽高
 */
public class PicsItems implements Serializable {
	private int id;
	private String img_url;
	private String title;
	private String zhaiyao;
	private String add_time;
	private String w;
	private String h;
	private PictypeModel pictypeModel;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getZhaiyao() {
		return zhaiyao;
	}

	public void setZhaiyao(String zhaiyao) {
		this.zhaiyao = zhaiyao;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getW() {
		return w;
	}

	public void setW(String w) {
		this.w = w;
	}

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

	public PictypeModel getpictypeModel() {
		return pictypeModel;
	}

	public void setpictypeModel(PictypeModel pictypeModel) {
		this.pictypeModel = pictypeModel;
	}
}
