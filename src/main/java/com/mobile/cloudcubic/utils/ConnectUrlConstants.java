/*
 * Holds the server request paths the app uses, as static string constants with no methods and no
 * state. Each value is a path relative to the server: it starts with "/" and has no scheme or
 * host, so it needs a base address before it forms a full URL. A path ending in "=" expects one
 * value appended straight after it; for example, iproject_url followed by 25 gives
 * "/mobileHandle/myproject/myprojectdetail.ashx?projectId=25". A path that ends after its action
 * value already contains a "?" query, so any further parameter must start with "&", not "?".
 */
package com.mobile.cloudcubic.utils;

/**
 * Many constants share one handler and differ only in the action value. For example, all the
 * approval entries point at workflowhandle.ashx and all the region and material entries at
 * clientchosematerial.ashx, so moving a handler means editing each constant that names it. The
 * prefix case differs between entries ("/mobileHandle", "/mobilehandle", "/newmobilehandle"), and
 * each constant is kept exactly as written. PROJECT_POPULATIONBEFOREOPINION_URL and
 * PROJECT_BEFOREOPINIONSUBMIT_URL hold identical text, so any difference between those two
 * requests can only come from what callers append.
 */
public class ConnectUrlConstants {
    /**
     * 我的项目
     */
    public static final String iproject_url = "/mobileHandle/myproject/myprojectdetail.ashx?projectId=";
    /**
     * 项目立项图
     */
    public static final String INSTALLEDMAP_URL = "/mobileHandle/myproject/projectMap.ashx?action=maplist";
    /**
     * 装饰风格
     */
    public static final String DECORATION_TYPE_URL = "/mobileHandle/news/technology.ashx?action=category";
    /**
     * 装饰风格
     */
    public static final String DECORATION_STANDARD_URL = "/mobileHandle/news/technology.ashx?action=listtoapp&category_id=";
    /**
     * 公司标记
     */
    public static final String DECO_COMPANY_MARKER_URL = "/mobileHandle/company/company.ashx?action=companyCoordinate";
    /**
     * 查询物料申请
     */
    public static final String mater_url = "/mobileHandle/materialapply/goodsdistribution.ashx?action=list&n=1&pId=";
    /**
     * 查询物料采购
     */
    public static final String materialpurchase_url = "/mobileHandle/materialapply/requestOrderList.ashx?action=list&n=1&pId=";
    /**
     * 加载进度图
     */
    public static final String speed_url = "/mobileHandle/myproject/mybuildingprojectdetaillist.ashx?projectid=";
    /**
     * 加载评分图
     */
    public static final String scorespeed_url = "/mobileHandle/myproject/myprojectcommentchildlist.ashx?projectid=";
    /**
     * 加载验收图
     */
    public static final String indivdual_url = "/mobileHandle/myproject/myacceptanceList.ashx?projectid=";
    /**
     * 加载验收详细信息
     */
    public static final String PROJECT_POPULATIONBEFORE_URL = "/mobileHandle/myproject/myacceptanceitemlist.ashx?projectid=";

    /**
     * 加载验收详细信息
     */
    public static final String PROJECT_POPULATIONBEFOREOPINION_URL = "/mobileHandle/myproject/myacceptanceitemdetail.ashx?IsGcsupervision=";
    /**
     * 提交验收意见
     */
    public static final String PROJECT_BEFOREOPINIONSUBMIT_URL = "/mobileHandle/myproject/myacceptanceitemdetail.ashx?IsGcsupervision=";
    /**
     * 消息通知
     */
    public static final String MESNOTIFICA_URL = "/mobileHandle/users/message.ashx?action=list&id=";
    /**
     * 审批列表
     */
    public static final String APPROVAL_URL = "/mobileHandle/workflow/workflowhandle.ashx?action=myworklist&type=Android&tabIndex=";
    /**
     * 审批跟踪
     */
    public static final String APPROVAL_SCREEN_URL = "/mobilehandle/workflow/workflowhandle.ashx?action=screen";
    /**
     * 审批详情
     */
    public static final String APPROVAL_DETAILS_URL = "/mobilehandle/workflow/workflowhandle.ashx?action=newmyworkdetailv1&workId=";
    /**
     * 审批处理-通过*
     */
    public static final String APPROVAL_MOBILEEAGREE_URL = "/mobileHandle/workflow/workflowhandle.ashx?action=agreen&workId=";
    /**
     * 审批处理-不同意*
     */
    public static final String APPROVAL_MOBILEEREJECT_URL = "/mobileHandle/workflow/workflowhandle.ashx?action=disagreen&workId=";
    /**
     * 审批处理-作废*
     */
    public static final String APPROVAL_MOBILEETOVOID_URL = "/mobileHandle/workflow/workflowhandle.ashx?action=cancel&workId=";
    /**
     * 审批处理-撤销*
     */
    public static final String APPROVAL_MOBILEEUNDO_URL = "/mobileHandle/workflow/workflowhandle.ashx?action=delete&workId=";
    /**
     * 审批处理-编辑*
     */
    public static final String APPROVAL_MOBILEEEDIT_URL = "/mobileHandle/workflow/workflowhandle.ashx?action=neweditv1&formId=";
    /**
     * 审批编辑-提交*
     */
    public static final String APPROVAL_MOBILEESUBMIT_URL = "/mobileHandle/workflow/workflowhandle.ashx?action=newaddv1&formId=";
    /**
     * 审批发起*
     */
    public static final String APPROVAL_MOBILEESTABLISH_URL = "/mobileHandle/workflow/workflowhandle.ashx?action=newformfieldv1&formId=";
    /**
     * 审批发起/流程列表*
     */
    public static final String APPROVAL_MOBILE_URL = "/mobileHandle/workflow/workflowhandle.ashx?action=newformlist";
    /**
     * 审批发起/流程列表*
     */
    public static final String APPROVAL_groupformlist_URL = "/mobilehandle/workflow/workflowhandle.ashx?action=groupformlist";
    /**
     * 审批流程列表*
     */
    public static final String APPROVAL_MOBILE_PROCESS_URL = "/mobileHandle/workflow/workflowhandle.ashx?action=workflowinfolist&formId=";
    /**
     * 更新项目位置
     */
    public static final String IPROJECT_POSITION_URL = "/mobileHandle/client/myclientdetail.ashx?action=updatexy&projectid=";
    /**
     * 联系客户记录
     */
    public static final String CUSTOMER_CALL_URL = "/mobileHandle/myproject/mobileflowup.ashx?action=add&projectId=";
    /**
     * 联系客户记录*
     */
    public static final String CUSTOMER_CALL_UPDATEURL = "/mobileHandle/myproject/mobileflowup.ashx?action=updaterecordstate&id=";
    /**
     * 联动分配
     */
    public static final String CUSTOMER_DISDATA_URL = "/mobileHandle/client/myclientdetail.ashx?action=distribution&projectid=";
    /**
     * 区域物料定义列表
     */
    public static final String AREA_MATERIAL_LIST_URL = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=regionList";
    /**
     * 选择区域
     */
    public static final String AREA_MATERIAL_Select_URL = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonseRegion";
    /**
     * 添加区域
     */
    public static final String AREA_MATERIAL_Added_URL = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=addregion";
    /**
     * 编辑区域
     */
    public static final String AREA_MATERIAL_Edite_URL = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=editRegion";
    /**
     * 删除区域
     */
    public static final String AREA_MATERIAL_Delete_URL = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleRegion";
    /**
     * 物料列表
     */
    public static final String MATERIAL_LIST_OWNER_URL = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsemateriallist&regionId=";
    /**
     * 物料搜索列表
     */
    public static final String MATERIAL_SERCH_LIST_OWNER_URL = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=materialList&projectId=";
    /**
     * 物料二维码记录
     */
    public static final String MATERIAL_RECORD_LIST_OWNER_URL = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=ercoderecord&projectId=";
    /**
     * 物料详情
     */
    public static final String MATERIAL_Details_URL = "/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail";
    /**
     * 物料新增
     */
    public static final String MATERIAL_Details_Added_URL = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=addregionmaterial";
    /**
     * 物料编辑
     */
    public static final String MATERIAL_Details_Edite_URL = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=updateregionmaterial";
    /**
     * 物料删除
     */
    public static final String MATERIAL_OWNER_DETELE_URL = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteregionmaterial&projectId=";
    /**
     * 物料删除
     */
    public static final String MATERIAL_RECORD_DELETE_OWNER_URL = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteercode&id=";
    /**
     * 已选区域列表
     */
    public static final String MATERIAL_PROPRIETOR_OWNER_URL = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsedRegionList&projectId=";
    /**
     * 提交业主区域数据
     */
    public static final String MATERIAL_PROPRIETOR_OWNER_SUBMIT_URL = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitRegion&projectId=";
    /**
     * 业主区域删除
     */
    public static final String MATERIAL_PROPRIETOR_OWNER_DETELE_URL = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteregion&projectId=";
    /**
     * 本月完工统计数据列表
     */
    public static final String SITE_STATISTICSDATA_URL = "/mobileHandle/boss/constructionplantanalyse.ashx?action=completion";
    /**
     * 签单产值
     */
    public static final String SIGNCN_TFTTITLE_URL = "/mobileHandle/boss/clerkanalyse.ashx?action=billconvertthead&type=";

    /**
     * 签单产值
     */
    public static final String SIGNCN_TFTDATA_URL = "/mobileHandle/boss/clerkanalyse.ashx?action=billconver&type=";

    /**
     * 签单量排行
     */
    public static final String SIGNCN_RANKINGTITLE_URL = "/mobileHandle/boss/clerkanalyse.ashx?action=thead&type=";

    /**
     * 签单量排行
     */
    public static final String SIGNCN_RANKINGTDATA_URL = "/mobileHandle/boss/clerkanalyse.ashx?action=clerkrank&type=";

    /**
     * 新客户
     */
    public static final String SIGNCN_CUSTOMERDATA_URL = "/mobileHandle/boss/clerkanalyse.ashx?action=newclient&type=";

    /**
     * 工程日志
     */
    public static final String COMPLETION_TBFTITLE_URL = "/mobileHandle/boss/constructionplantanalyse.ashx?action=thead";

    /**
     * 工程日志
     */
    public static final String COMPLETION_TBFDATA_URL = "/mobileHandle/boss/constructionplantanalyse.ashx?action=completionanalyse&tabIndex=";

    /**
     * 完工统计
     */
    public static final String COMPLETION_CBATITLE_URL = "/mobileHandle/boss/constructionplantanalyse.ashx?action=acceptthead";

    /**
     * 完工统计
     */
    public static final String COMPLETION_CBADATA_URL = "/mobileHandle/boss/constructionplantanalyse.ashx?action=acceptcount";

    /**
     * 完工统计
     */
    public static final String COMPLETION_OSITITLE_URL = "/mobileHandle/boss/constructionplantanalyse.ashx?action=accountthead";

    /**
     * 完工统计
     */
    public static final String COMPLETION_OSIDATA_URL = "/mobileHandle/boss/constructionplantanalyse.ashx?action=accountDetail&tabIndex=";
    /**
     * 进度计划列表
     */
    public static final String Progress_Plan_List_URL = "/mobileHandle/myproject/newconstructionschedule.ashx?action=constructionscheduleprojectlist";
    /**
     * 单个进度计划详情
     */
    public static final String Single_Plan_Details_URL = "/mobileHandle/myproject/newconstructionschedule.ashx?action=construtionscheduleprojectdetail";
    /**
     * 进度跟进列表
     */
    public static final String Progress_Follow_Up_List_URL = "/mobileHandle/myproject/newconstructionschedule.ashx?action=marklist";
    /**
     * 添加进度跟进
     */
    public static final String Added_Follow_Up_URL = "/mobileHandle/myproject/newconstructionschedule.ashx?action=addmark";
    /**
     * 验收流程列表
     */
    public static final String Acceptance_List = "/newmobilehandle/constructionAccept.ashx?action=list&projectId=";
    /**
     * 验收流程备注列表
     */
    public static final String Acceptance_Remark_List = "/mobileHandle/myproject/newconstructionschedule.ashx?action=acceptdetail";
    /**
     * 验收流程备注添加
     */
    public static final String Added_Acceptance_Remark = "/mobileHandle/myproject/newconstructionschedule.ashx?action=addacceptremark";
    /**
     * 开工或完工
     */
    public static final String Start_Or_Complement_URL = "/mobileHandle/myproject/newconstructionschedule.ashx?action=startorfinish";


    /**
     * 设计方案列表
     */
    public static final String DesignScheme_Url = "/mobileHandle/myproject/designschemeitem.ashx?action=list";


    /**
     * 项目动态
     */
    public static final String GetProject_URL = "/newmobilehandle/projectdynamic.ashx?action=projectdetail";
    /**
     * From here down, most entries target projectdynamic.ashx under "/newmobilehandle", one action
     * each. This one ends at its action value with no trailing slot, so any identifier it needs
     * must be added after it as an "&name=value" pair.
     */
    public static final String GetDynamic_URL = "/newmobilehandle/projectdynamic.ashx?action=projectdynamic";
    /**
     * Same handler as GetDynamic_URL with the action cspremark. It has no built-in parameter slot,
     * so extra values also follow with "&".
     */
    public static final String GetProjectRemark_URL = "/newmobilehandle/projectdynamic.ashx?action=cspremark";
    /**
     * The file-list action on the same handler. It likewise ends at the action, so any filter or
     * id the request needs is appended by the caller as an "&" pair.
     */
    public static final String GetFileList_URL = "/newmobilehandle/projectdynamic.ashx?action=filelist";
    /**
     * Unlike its neighbours, this path goes to projectaccountsdetail.ashx under
     * "/mobileHandle/myproject" with action listv1. Changing the projectdynamic handler's location
     * therefore does not affect it.
     */
    public static final String GetSiteInspection_URL = "/mobileHandle/myproject/projectaccountsdetail.ashx?action=listv1";
    /**
     * This inspection-detail request uses projectdynamic.ashx with action projectaccountdetail. It
     * is a separate handler from the one in GetSiteInspection_URL, even though both names refer to
     * inspection.
     */
    public static final String GetInspection_URL = "/newmobilehandle/projectdynamic.ashx?action=projectaccountdetail";
    /**
     * Schedule-node action on projectdynamic.ashx. It ends after the action value, so any project
     * identifier is added as an "&" pair.
     */
    public static final String GetProgressNode = "/newmobilehandle/projectdynamic.ashx?action=constructionschedule";
    /**
     * The csplist action on the same handler, with no trailing slot; any node or project values
     * are appended with "&".
     */
    public static final String GetProjectNodeMaterialList = "/newmobilehandle/projectdynamic.ashx?action=csplist";
    /**
     * The alldynamic action; like most of this group, it carries only the action in its query.
     */
    public static final String GetAllProjectDynamic_URL = "/newmobilehandle/projectdynamic.ashx?action=alldynamic";
    /**
     * Detail request for a single dynamic entry. The entry's identifier is not part of the string,
     * so it has to be appended as an "&" pair.
     */
    public static final String DynamicDetailsUrl = "/newmobilehandle/projectdynamic.ashx?action=dynamicdetail";
    /**
     * Submission path with action addchilnode, kept with that exact action text. Any values it
     * sends are added after it, since no parameter slot is built in.
     */
    public static final String SubmitProjectNode = "/newmobilehandle/projectdynamic.ashx?action=addchilnode";
    /**
     * This is the only entry in the project-dynamic group that ends in "=", so a value is appended
     * directly. For example, adding "8" gives
     * "/newmobilehandle/projectdynamic.ashx?action=addcompletionrate&cspId=8", and any further
     * parameter then follows with "&".
     */
    public static final String SubmitComplementPercent = "/newmobilehandle/projectdynamic.ashx?action=addcompletionrate&cspId=";


}
