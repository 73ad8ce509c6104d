package com.mobile.cloudcubic.home.coordination.process.entity;

/**工作流Item*/
public class FlowItem {
	/** 节点名称 */
	public String NodeName;
	/** 审核状态：0=正在审批，1=不同意 2=同意 */
	public int isAudit;
	/** 审核状态：ProjectThree */
	public String statusStr;
	/** 节点状态2 背景颜色 */
	public String readStrColor;
	/** 1：无流程 2：审批中 3：结束 */
	public int workFlowSetup;
	/** 审批意见 */
	public String ApprovalIdea;
	/** 审核的UserId */
	public int auditUserId;
	/** 审批人：WorkFlowTitle */
	public String userName;
	/** 签名图片 */
	public String signImg;
	/** 审批时间 */
	public String addtime;
	/** 状态：ProjectTwo */
	public String waitDateStr;

	/** 审批人是否可以修改 0=不可以，1=可以 . */
	public int isApprover;
	/** 通知人是否能更改 */
	public int isTransferToPerson;
	/** 是否通知人员 1=是 0=否 */
	public int isChonseNode;
	/** 通知人列表 */
	public String noteNoticeStr;
	/** 审批人列表 */
	public String noteApproverStr;
	
	/** 是否是当前审批人 */
	public int isCurrentNode;
	/**
	 * Filled from the approver's receive time, where zero means unread and any other value means
	 * read.
	 */
	public int isread; /** 审批人接收时间为0 就是未读，不为0就是读 */
	public String[] imagePath; 	/** 审批照片 */
	public int userListType; /**来源审批列表类型0=完了，1=我代理的，2=我审批的(非手机端有，手机端没有这个参数)*/
	/**
	 * Number of photos, which may differ from the length of imagePath.
	 */
	public int imgSum; /** 图片数量 */

}
