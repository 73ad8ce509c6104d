package com.mobile.cloudcubic.home.material.owner.entity;

import java.io.Serializable;

/**
 * 材料相关实体类
 *
 */
public class Material {

	/**
	 * Row of a material list that can be passed between screens through an Intent or Bundle, which
	 * is why it is Serializable while most sibling classes are not.
	 */
	public static class AuxiliaryPurchaseMaterialList implements Serializable {
		//提案行项目id
		public int proposedId;
		//物料表id
		public int id;
		//行项目图片地址
		public String imgPath;
		//行项目名称
		public String name;
		//行项目规格
		public String spec;
		//行项目留注
		public String remark;
		//物料编码
		public String j_number;
		//行项目提案
		public double count;
		//明细行
		public int datasize;
		//是否选择
		public int isChoise;

		public String brandName;
		public String barCode;
		public int j_property;
		public String categoryName;
		public String j_salePrice;
	}
	/**
	 * Row of a purchase list. The quantity and price fields are kept as strings, so any arithmetic
	 * on them needs parsing first.
	 */
	public static class PurchaseMaterialList {
		//行项目名称
		public String name;
		//行项目规格
		public String spec;
		//行项目型号
		public String model;
		//行项目点数
		public String amount;
		//网购的时候传
		public int goodsId;
		//行项目单价
		public String price;
		//行项目单位
		public String unit;
		//行项目id
		public int id;

		public String imgUrl;
	}

	/**
	 * Region row. materialNum, sendNum and the two contract and confirm counts are kept as display
	 * strings rather than numbers.
	 */
	public static class OwnerRegionList {
		//行项目id
		public int id;
		//行项目名称
		public String name;
		//状态码（0空虚 1采购或者自采 2领料）
		public int status;
		//状态值（空虚 采购 库存 领料）
		public String statusStr;
		//是否打包区域(1未提料，2打包区域)
		public int isPackageIn;
		//物料数量
		public String materialNum;
		//索货数量
		public String sendNum;
		//物料合同数量
		public String materialcountStr;
		//物料确认数量
		public String materialconfirmcountStr;
	}


	/**
	 * Voucher row with two constructors. The first sets billNo and yck, the second sets number,
	 * num and the split date parts; whatever a constructor does not set stays null or 0.
	 */
	public static class MaterialBean {
		public String djId;
		public String status;
		public String date;
		public int totalQty;
		public int id;

		public String billNo;
		public int yck;

		public String num;// 序号
		public String number;// 单据号
		public String dateyear;// 年
		public String datemd;// 月-日
		public String datehm;// 时:分

		public String fontColor;
		public int state;
		public int type;// 0采购退料 1领料
		public int materialtype;// 0采购 1自采

		public int statusType;   //0 提料中； 1 归库中；2 已归库

		/**
		 * Leaves number, num, dateyear, datemd and datehm null, so a view that reads them must
		 * handle null.
		 */
		public MaterialBean(String djId, String status, String date, int totalQty, String billNo, int yck, int type) {
			this.djId = djId;
			this.status = status;
			this.date = date;
			this.totalQty = totalQty;
			this.billNo = billNo;
			this.yck = yck;
			this.type = type;
		}

		/**
		 * Leaves billNo null and yck 0.
		 */
		public MaterialBean(String number, String num, String dateyear, String datemd, String datehm, String djId, String status, String date, int totalQty, int type) {
			this.number = number;
			this.num = num;
			this.dateyear = dateyear;
			this.datemd = datemd;
			this.datehm = datehm;
			this.djId = djId;
			this.status = status;
			this.date = date;
			this.totalQty = totalQty;
			this.type = type;
		}
	}

	// 采购
	public static class MaterialPurchase {
		public int id;
		public String number;
		public String status;
		public String delivery;
		public String time;
		public String quantity;
		// 类型(0无货 1有货 2，领料)
		public int state;
	}


	/**
	 * Search result row. The Serializable marker lets it travel in an Intent.
	 */
	public static class MaterialSearch implements Serializable {
		//行项目id
		public int id;
		//物料表id
		public int goodsId;
		//行项目编码
		public String j_Number;
		//售价
		public double j_salePrice;
		public String spec;
		//行项目名称
		public String name;
		public String unitname;
		//库存
		public String count;
		//行项目图片地址
		public String HeadImage;
		public String Specifications;
		public String barcode;
		public String brand;
		public String excessprice;


	}

	/**
	 * Detail record. Nothing here keeps TotalAmount equal to SalePrice times Number, because the
	 * caller fills each field on its own.
	 */
	public static class MaterialDetails {
		public int Id;
		public String ImgUrl;//材料图片地址
		public String BarCode;//材料条码
		public String serialNumber;//材料定编
		public String Name;//材料名称
		public String Spec;
		public String BrandName;
		public String CategoryName;//所属类目
		public String Locality;//所属库存
		public double SalePrice;//材料单价
		public double Number;//材料点数
		public double TotalAmount;//计算总额
		public String DeliveryDate;//提货日期
		public String InstallationDate;//到场日期
		public String AcceptanceDate;//验收日期
		public String Unit;//单位
		public String Remarks;//备注

	}

	//物料表实体  材料清单用
	public static class MaterialList {
		//行项目编号
		public int id;
		/**
		 * MarkingFragment fills model from "brandname" and j_Number from "barcode", so the field
		 * names do not match their contents.
		 */
		public String model;
		public String name;
		public String j_Number;
		public int goodsId;

		//配材数量
		public String amout;// 配材数量
		//已领价钱
		public String price;// 已领价钱
		//参考价钱/标准价钱
		public String ptprice;// 参考价钱/标准价钱
		//已领数量
		public String number;         //已领数量

		//行项目规格
		public String Specifications;
		/**
		 * MarkingFragment fills this from the server "goodsimg" field.
		 */
		public String HeadImage;
		//状态码，来源分类，（0自采/提案 1指定质保 2非质保/排他 3一般）
		public int setmealType;
		//状态码（0无库存 1有库存 2已领料  3已采购）
		public int state;
		//1为打包区
		public int isPackageIn;
		//1为用户超领的材料。
		public int isExcess;
		//单位
		public String unitname;
	}

}
