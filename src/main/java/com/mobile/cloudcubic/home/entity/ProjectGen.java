/*
 * Carries one project record as a plain Serializable value object, so it can be serialized as a
 * whole. Eleven constructors each fill a different subset of the fields. Any field the chosen
 * constructor does not touch keeps its Java default of 0 or null, so what a getter returns depends
 * on which constructor built the object. Apart from the setters for companyCode and the
 * not-confirmed count, and the public seriaNo field, the state is fixed at construction and the
 * getters only read it. Several constructors share a parameter count and differ only in where the
 * int argument sits, so Java picks the overload by that position.
 */
package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;

public class ProjectGen implements Serializable{
	/**
	 * Set only by the 13-argument constructor; every other way of building the object leaves it 0.
	 */
	private int CurrentProjectStatus;//projectstatus

	/**
	 * realPrice, yfPrice, wk, zzj and allmoney are ints written only by the constructor taking
	 * pID, so they hold whole numbers and stay 0 for objects built any other way.
	 */
	private int realPrice;
	private int yfPrice;
	private int wk;
	private int zzj;
	/**
	 * projectId is set by most constructors, but not by the one taking id with maintainPrice or
	 * the one taking pID; those leave it 0 and fill ID or pID instead.
	 */
	private int projectId;

	/**
	 * Written only by the 15-argument constructor that takes summation and expend.
	 */
	private int iscloud;
	/**
	 * Written only by the constructor that takes projectname before projectId.
	 */
	private int fitmentType;
	private String projectname;

	private int allmoney;
	/**
	 * ID and pID are separate from projectId: ID comes only from the constructor with
	 * maintainPrice, and pID only from the one with the int price fields.
	 */
	private int ID;
	private int pID;
	/**
	 * No constructor takes this value; it changes only through setCLPSIsNotConfiromCount and is 0
	 * until then.
	 */
	private int CLPSIsNotConfiromCount;
	private String projectType;
	private String designname;//designer
	private String clientname;
	private String contactMobile;

	/**
	 * Public and without accessors, so other code reads and writes it as a field; no constructor
	 * sets it, so it starts null.
	 */
	public String seriaNo;

	private String roomCode;
	private String floorCode;
	private String propertyName;
	private String imgPath;
	/**
	 * readstatus is set only by the 10-argument constructor that takes projectId first.
	 */
	private String readstatus;
	private String projectaddress;
	private String designtype;
	private String summation;
	private String expend;
	/**
	 * lastTracking and trackingLogNotRead are set only by the constructor whose int projectId is
	 * the fifth argument.
	 */
	private String lastTracking;
	private String trackingLogNotRead;
	/**
	 * treasureDate comes only from the constructor whose int projectId is the ninth argument.
	 */
	private String treasureDate;
	private String aImagePath;
	/**
	 * clerkname, clerktype and designtype are set only by the 15-argument constructor that ends
	 * with clerktype and clerkname.
	 */
	private String clerkname;
	private String clerktype;
	/**
	 * These five money and status values are filled only by the constructor taking id, and they
	 * are kept as text with no parsing here.
	 */
	private String maintainPrice;
	private String usedAmount;
	private String duesAmount;
	private String isRefund;
	private String state;
	/**
	 * No constructor takes companyCode; it is set only through setCompanyCode.
	 */
	private String companyCode;
	private String companyname;
	public void setCLPSIsNotConfiromCount(int CLPSIsNotConfiromCount) {
		this.CLPSIsNotConfiromCount = CLPSIsNotConfiromCount;
	}
	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
	public String getCompanyCode() {
		return companyCode;
	}
	public int getFitmentType() {
		return fitmentType;
	}
	public int getZzj() {
		return zzj;
	}
	public int getWk() {
		return wk;
	}
	public int getYfPrice() {
		return yfPrice;
	}
	public int getRealPrice() {
		return realPrice;
	}
	public int getAllmoney() {
		return allmoney;
	}
	/**
	 * Returns pID, not projectId; it is 0 unless the constructor with the price fields built the
	 * object.
	 */
	public int getpID() {
		return pID;
	}
	public int getCLPSIsNotConfiromCount() {
		return CLPSIsNotConfiromCount;
	}
	public String getClerkname() {
		return clerkname;
	}
	public String getClerktype() {
		return clerktype;
	}
	/**
	 * aImagePath is separate from imgPath and is set only by the constructor taking the int price
	 * fields.
	 */
	public String getaImagePath() {
		return aImagePath;
	}
	public int getProjectId() {
		return projectId;
	}
	public String getProjectname() {
		return projectname;
	}
	public String getPropertyName() {
		return propertyName;
	}
	public String getFloorCode() {
		return floorCode;
	}
	public String getRoomCode() {
		return roomCode;
	}
	public String getImgPath() {
		return imgPath;
	}
	public String getProjectType() {
		return projectType;
	}
	public String getDesignname() {
		return designname;
	}
	public String getClientname() {
		return clientname;
	}
	public String getContactMobile() {
		return contactMobile;
	}
	public String getProjectaddress() {
		return projectaddress;
	}
	public int getCurrentProjectStatus() {
		return CurrentProjectStatus;
	}
	public String getCompanyname() {
		return companyname;
	}
	public String getReadstatus() {
		return readstatus;
	}
	public String getSummation() {
		return summation;
	}
	public String getExpend() {
		return expend;
	}
	public int getIscloud() {
		return iscloud;
	}
	public String getLastTracking() {
		return lastTracking;
	}
	public String getTrackingLogNotRead() {
		return trackingLogNotRead;
	}
	public String getTreasureDate() {
		return treasureDate;
	}
	public String getDesigntype() {
		return designtype;
	}
	/**
	 * Returns the ID field from the constructor with maintainPrice, which is distinct from the
	 * value getProjectId returns.
	 */
	public int getID() {
		return ID;
	}
	public String getMaintainPrice() {
		return maintainPrice;
	}

	public String getUsedAmount() {
		return usedAmount;
	}

	public String getDuesAmount() {
		return duesAmount;
	}

	public String getIsRefund() {
		return isRefund;
	}

	public String getState() {
		return state;
	}

	/**
	 * Of the four 10-parameter constructors, this one starts with the int projectId. Java tells
	 * them apart only by where the int sits, so swapping two arguments of the same type still
	 * compiles.
	 */
	public ProjectGen(int projectId, String projectname, String propertyName,
				String floorCode, String roomCode, String imgPath,
				String clientname,String contactMobile, String companyname,String readstatus) {
		super();
		this.projectId = projectId;
		this.projectname = projectname;
		this.propertyName = propertyName;
		this.floorCode = floorCode;
		this.roomCode = roomCode;
		this.imgPath = imgPath;
		this.clientname = clientname;
		this.contactMobile = contactMobile;
		this.companyname = companyname;
		this.readstatus = readstatus;
	}
	/**
	 * @param projectId
	 * @param projectname
	 * @param propertyName
	 * @param floorCode
	 * @param roomCode
	 * @param imgPath
	 * @param projectType
	 * @param designname
	 * @param clientname
	 * @param contactMobile
	 * @param projectaddress
	 * @param CurrentProjectStatus
	 * @param companyname
	 */
	public ProjectGen(int projectId, String projectname, String propertyName,
					  String floorCode, String roomCode, String imgPath,
					  String projectType, String designname, String clientname,
					  String contactMobile, String projectaddress,
					  int CurrentProjectStatus, String companyname) {
		super();
		this.projectId = projectId;
		this.projectname = projectname;
		this.propertyName = propertyName;
		this.floorCode = floorCode;
		this.roomCode = roomCode;
		this.imgPath = imgPath;
		this.projectType = projectType;
		this.designname = designname;
		this.clientname = clientname;
		this.contactMobile = contactMobile;
		this.projectaddress = projectaddress;
		this.CurrentProjectStatus = CurrentProjectStatus;
		this.companyname = companyname;
	}
	/**
	 * Parameters arrive in a different order from the assignments: projectaddress is the sixth
	 * argument and imgPath the ninth, so callers must follow the signature, not the field order.
	 */
	public ProjectGen(String projectname,int projectId, String propertyName,
					  String floorCode, String roomCode, String projectaddress,
					  String companyname, String clientname, String imgPath,int fitmentType,String contactMobile) {
		super();
		this.projectname = projectname;
		this.projectId = projectId;
		this.propertyName = propertyName;
		this.floorCode = floorCode;
		this.roomCode = roomCode;
		this.imgPath = imgPath;
		this.clientname = clientname;
		this.contactMobile =contactMobile;
		this.projectaddress = projectaddress;
		this.fitmentType = fitmentType;
		this.companyname = companyname;

	}
	/**
	 * Besides the common fields, this one stores summation, expend and the iscloud flag. It
	 * differs from the other 15-parameter constructor by taking iscloud as an int in position 14.
	 */
	public ProjectGen(int projectId, String projectname, String propertyName,
					  String floorCode, String roomCode,String summation,
					  String expend,String imgPath, String projectType,
					  String designname, String clientname,
					  String contactMobile,String projectaddress,int iscloud, String companyname) {
		super();
		this.projectId = projectId;
		this.projectname = projectname;
		this.propertyName = propertyName;
		this.floorCode = floorCode;
		this.roomCode = roomCode;
		this.summation = summation;
		this.expend = expend;
		this.imgPath = imgPath;
		this.projectType = projectType;
		this.designname = designname;
		this.clientname = clientname;
		this.contactMobile = contactMobile;
		this.projectaddress = projectaddress;
		this.iscloud=iscloud;
		this.companyname = companyname;
	}

	/**
	 * Fills the same fields as the 13-argument constructor except CurrentProjectStatus, which
	 * stays 0.
	 */
	public ProjectGen(int projectId, String projectname, String propertyName,
					  String floorCode, String roomCode,String imgPath,
					  String projectType,String designname, String clientname,
					  String contactMobile,String projectaddress, String companyname) {
		super();
		this.projectId = projectId;
		this.projectname = projectname;
		this.propertyName = propertyName;
		this.floorCode = floorCode;
		this.roomCode = roomCode;
		this.imgPath = imgPath;
		this.projectType = projectType;
		this.designname = designname;
		this.clientname = clientname;
		this.contactMobile = contactMobile;
		this.projectaddress = projectaddress;
		this.companyname = companyname;
	}

	public ProjectGen(String projectname,String propertyName,
					  String floorCode, String roomCode,int projectId,
					  String clientname,String contactMobile,
					  String lastTracking,String trackingLogNotRead,String imgPath) {
		super();
		this.projectId = projectId;
		this.projectname = projectname;
		this.propertyName = propertyName;
		this.floorCode = floorCode;
		this.roomCode = roomCode;
		this.imgPath = imgPath;
		this.clientname = clientname;
		this.contactMobile = contactMobile;
		this.lastTracking = lastTracking;
		this.trackingLogNotRead = trackingLogNotRead;
	}

	public ProjectGen(String projectname, String propertyName,
					  String floorCode, String roomCode, String projectType,
					  String imgPath, String clientname,
					  String treasureDate, int projectId,String contactMobile) {
		super();
		this.projectId = projectId;
		this.projectname = projectname;
		this.propertyName = propertyName;
		this.floorCode = floorCode;
		this.roomCode = roomCode;
		this.imgPath = imgPath;
		this.projectType = projectType;
		this.clientname = clientname;
		this.contactMobile = contactMobile;
		this.treasureDate = treasureDate;
	}

	public ProjectGen(int projectId, String projectname, String propertyName,
					  String floorCode, String roomCode, String imgPath,
					  String projectType,String designtype, String designname, String clientname,
					  String contactMobile, String projectaddress, String companyname,
					  String clerktype,String clerkname) {
		super();
		this.projectId = projectId;
		this.projectname = projectname;
		this.propertyName = propertyName;
		this.floorCode = floorCode;
		this.roomCode = roomCode;
		this.imgPath = imgPath;
		this.projectType = projectType;
		this.designtype=designtype;
		this.designname = designname;
		this.clientname = clientname;
		this.contactMobile = contactMobile;
		this.projectaddress = projectaddress;
		this.companyname = companyname;
		this.clerktype = clerktype;
		this.clerkname = clerkname;
	}

	/**
	 * Builds a record keyed by ID rather than projectId; the client, contact and address fields
	 * stay null.
	 */
	public ProjectGen(String projectname, String propertyName,
					  String floorCode, String roomCode, String imgPath,
					  String companyname,int id, String maintainPrice,
					  String usedAmount,
					  String duesAmount,String isRefund, String state) {
		super();
		this.projectname = projectname;
		this.propertyName = propertyName;
		this.floorCode = floorCode;
		this.roomCode = roomCode;
		this.imgPath = imgPath;
		this.companyname = companyname;
		this.ID = id;
		this.maintainPrice = maintainPrice;
		this.usedAmount = usedAmount;
		this.duesAmount = duesAmount;
		this.isRefund = isRefund;
		this.state = state;
	}

	/**
	 * All money values here are ints, unlike the String amounts of the constructor above;
	 * projectId, clientname and companyname are left unset.
	 */
	public ProjectGen(String projectname, String propertyName,
					  String floorCode, String roomCode, String imgPath,
					  int pID, int allmoney, int realPrice,
					  int yfPrice,int wk,int zzj, String aImagePath) {
		super();
		this.projectname = projectname;
		this.propertyName = propertyName;
		this.floorCode = floorCode;
		this.roomCode = roomCode;
		this.imgPath = imgPath;
		this.pID = pID;
		this.allmoney = allmoney;
		this.realPrice = realPrice;
		this.yfPrice = yfPrice;
		this.wk = wk;
		this.zzj=zzj;
		this.aImagePath = aImagePath;
	}

	/**
	 * Fills the same fields as the 10-argument constructor with projectId first, but takes
	 * projectaddress instead of readstatus; here the int projectId is the seventh argument.
	 */
	public ProjectGen(String projectname, String propertyName,
					  String floorCode, String roomCode, String imgPath,
					  String clientname, int projectId, String contactMobile,
					  String projectaddress, String companyname) {
		super();
		this.projectId = projectId;
		this.projectname = projectname;
		this.propertyName = propertyName;
		this.floorCode = floorCode;
		this.roomCode = roomCode;
		this.imgPath = imgPath;
		this.clientname = clientname;
		this.contactMobile = contactMobile;
		this.projectaddress = projectaddress;
		this.companyname = companyname;
	}

	}
