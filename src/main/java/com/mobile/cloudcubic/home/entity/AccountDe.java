/*
 * A serializable record whose six string fields are set once by the constructor and only read
 * through getters, so a row cannot change after it is built. Amounts and the creation time stay
 * strings exactly as passed, and nothing here parses or checks them.
 */
package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;

/**
 * 账户明细的一行
 */
public class AccountDe implements Serializable {
	private String ID;
	private String type;
	private String FinancialDes;
	private String Cash;
	private String allmoney;
	private String CreateTime;

	public AccountDe(String ID, String type, String FinancialDes, String Cash, String allmoney, String CreateTime) {
		this.ID = ID;
		this.type = type;
		this.FinancialDes = FinancialDes;
		this.Cash = Cash;
		this.allmoney = allmoney;
		this.CreateTime = CreateTime;
	}

	public String getID() {
		return ID;
	}

	public String getType() {
		return type;
	}

	public String getFinancialDes() {
		return FinancialDes;
	}

	public String getCash() {
		return Cash;
	}

	public String getAllmoney() {
		return allmoney;
	}

	public String getCreateTime() {
		return CreateTime;
	}
}
