/*
 * Contact-selection record that can travel between Android components as a Parcelable, flattening
 * its five string fields in a fixed order.
 */
package com.mobile.cloudcubic.home.sms.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择联系人 实体
 *
 */
public class SmsSelectBean implements Parcelable {
	public String departmentName,nofPeople,userHead,pesonalName,phoneNumber;// 联系人，联系电话，人数

	/**
	 * Reads the strings in the same order writeToParcel writes them; changing one order without
	 * the other shifts values into the wrong fields.
	 */
	protected SmsSelectBean(Parcel in) {
		this.departmentName = in.readString();
		this.nofPeople = in.readString();
		this.userHead = in.readString();
		this.pesonalName = in.readString();
		this.phoneNumber = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(departmentName);
		dest.writeString(nofPeople);
		dest.writeString(userHead);
		dest.writeString(pesonalName);
		dest.writeString(phoneNumber);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * CREATOR is the static factory Android looks up to rebuild instances from a Parcel.
	 */
	public static final Creator<SmsSelectBean> CREATOR = new Creator<SmsSelectBean>() {
		@Override
		public SmsSelectBean createFromParcel(Parcel in) {
			return new SmsSelectBean(in);
		}

		@Override
		public SmsSelectBean[] newArray(int size) {
			return new SmsSelectBean[size];
		}
	};
}
