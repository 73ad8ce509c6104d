/*
 * Turns push notification codes, the strings 10000 to 10040, into screens and display data for
 * them. getIntentDetails reads a parameter string and starts the matching detail activity.
 * getIsIntentDetails gives a yes-or-no answer for the same code and parameter without starting
 * anything, and getIsMessageNotification opens a per-type message list. getNotificationName and
 * getNotificationAvatars give the label and the icon path for a code. All methods are static and
 * share no state; parameter strings are read by splitting on & or a comma and stripping key=
 * prefixes, so the position of each part matters, not only its key.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.MesNotificaClassDetailsActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.TodayPlanActivity;
import com.mobile.cloudcubic.free.information.news.activity.AnnounceDetailActivity;
import com.mobile.cloudcubic.free.staff.MemberApplyListActivity;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.JobDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.MissionDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportHomeActivity;
import com.mobile.cloudcubic.home.customer.AllIWantDocumentaryListActivity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefineDetailsActivity;
import com.mobile.cloudcubic.home.design.details.DesignDynamicActivity;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.MeasureDetailActivity;
import com.mobile.cloudcubic.home.ipmobile.MyClientActivity;
import com.mobile.cloudcubic.home.material.BillOfMaterialActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;
import com.mobile.cloudcubic.home.project.change.ProejctChangeListActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDynamicActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.signharvest.DistributionDetailActivity;
import com.mobile.cloudcubic.home.project.inspection.DisCipDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.NoticeOfRectificationDetailsActivity;
import com.mobile.cloudcubic.home.project.workers.WorkManagementListActivity;
import com.mobile.cloudcubic.home.project.workers.WorkMangementDetailsActivity;
import com.mobile.cloudcubic.im.WebNewsDynamicActivity;
import com.mobile.cloudcubic.im.newchat.activity.GroupNotifyActivity;
import com.mobile.cloudcubic.im.newchat.activity.NewFriendActivity;
import com.mobile.cloudcubic.mine.PrizeExchangeActivity;
import com.mobile.cloudcubic.mine.workorder.activity.OrderDetailActivity;

import java.net.URLEncoder;

/**
 * Holds only static methods and no fields, so calls need no setup and can come in any order.
 */
public class UtilsManager {
	
	/**
	 * Returns true when pushType is null or parameter is null or empty, and false for every code
	 * in the list below whatever the parameter. For other codes it looks at the parameter text:
	 * 10006 is true unless the parameter is exactly everydaytracking, 10007 is true only for
	 * exactly everydaycomment, 10017 is true unless it is everydayscore, everydaycsp or
	 * everydaycomment, and 10027 gives false. Any code not named here gives true. Example: 10017
	 * with projectId=5 gives true; with everydaycsp it gives false.
	 */
	public static boolean getIsIntentDetails(Context context, String pushType, int taskTypeId, String parameter, String Parame){
		// These checks must come before any equals call on pushType or parameter, since a null
		// would throw there. An empty parameter skips every branch and reaches the final true.
		if(pushType!=null&&parameter!=null&&!parameter.equals("")){
			// Adding a code to this list makes it false for any parameter, ahead of the branches
			// below. 10006, 10007, 10017 and 10027 stay out of the list so their branches can
			// inspect the parameter.
			if(!pushType.equals("10000")&&!pushType.equals("10001")&&!pushType.equals("10002")&&!pushType.equals("10003")&&!pushType.equals("10004")
				&&!pushType.equals("10014")&&!pushType.equals("10015")
				&&!pushType.equals("10021")&&!pushType.equals("10022")&&!pushType.equals("10023")&&!pushType.equals("10024")
				&&!pushType.equals("10025")&&!pushType.equals("10026")&&!pushType.equals("10028")&&!pushType.equals("10029")
				&&!pushType.equals("10030")
				&&!pushType.equals("10033")&&!pushType.equals("10034")&&!pushType.equals("10035")&&!pushType.equals("10037")
				&&!pushType.equals("10038")
				&&!pushType.equals("10040")){
				// The match is exact, so a parameter that only contains everydaytracking, for
				// example with a prefix, still yields true.
				if(pushType.equals("10006")){
					if(!parameter.equals("everydaytracking")){
						return true;
					}else{
						return false;
					}
				}else if(pushType.equals("10007")){
					if(parameter.equals("everydaycomment")){
						return true;
					}else{
						return false;
					}
				}else if(pushType.equals("10017")){
					if(!parameter.equals("everydayscore")&&!parameter.equals("everydaycsp")&&!parameter.equals("everydaycomment")){
						return  true;
					}else{
						return false;
					}
				}else if(pushType.equals("10027")){//申请成员通知
					if(parameter.equals("")){
						return true;
					}else{
						return false;
					}
				}else{
					// Codes absent from both the list and the branches above, such as 10005 or
					// 10020, yield true.
					return true;
				}
			}else{
				return false;
			}
		}
		// Reached only when pushType is null or parameter is null or empty, because every path
		// inside the if returns first.
		return true;
	}
	
	/**
	 * 查看详情统一处理通知的详情跳转
	 */
	public static boolean getIntentDetails(Context contex, String pushType, int taskTypeId, String parameter, String Parame){
		// Each recognised code builds an Intent for one activity, fills extras parsed from
		// parameter and starts it on contex. Returns true with nothing started for a null code, a
		// null or empty parameter, or a code with no branch. Returns false for every code that has
		// a branch, even when nothing starts because parsing failed, the parameter did not match,
		// or the branch is empty, as for 10005, 10008 to 10013, 10016, 10018, 10019 and 10025.
		// Most parse failures are caught, but the 10021, 10034 and 10037 branches let
		// NumberFormatException reach the caller.
		if(pushType==null){
			return true;
		}else{
			if(parameter==null){
				return true;
			}else{
				// An empty parameter returns true even for codes such as 10014 or 10022, whose
				// branches never read the parameter.
				if(parameter.equals("")){
					return true;
				}else{
					if(pushType.equals("10000")){
						Intent intent = new Intent(contex,ApprovalDetailsActivity.class);
						try {
							String staffIdStr = "";
							// Takes the text after the first workId=, so workId=123 gives the
							// string 123. Without workId=, indexOf gives -1 and the start becomes
							// 6, so the text from index 6 onward is sent. Only a parameter shorter
							// than 6 characters throws and reaches the catch.
							staffIdStr = parameter.substring(parameter.indexOf("workId=") + 7, parameter.length());
							intent.putExtra("requestId", staffIdStr);
						} catch (Exception e) {
							// The fallback stores id as the string 0, and requestId is then not
							// set.
							intent.putExtra("id", "0");
						}

						contex.startActivity(intent);
					}else if(pushType.equals("10001")){
						Intent intent = new Intent(contex,CustomerDefineDetailsActivity.class);
						try {
							String staffIdStr = "";
							// For projectid=12,resingle=2 the start is 0 plus 10, which is 10, and
							// the end is the index of ,resingle=, which is 12, so the result is
							// 12. A reversed range or non-numeric text lands in the catch, and id
							// becomes 0.
							staffIdStr = parameter.substring(parameter.indexOf("projectid=") + 10,parameter.indexOf(",resingle="));
							intent.putExtra("id", Integer.valueOf(staffIdStr));
						} catch (Exception e) {
							intent.putExtra("id", 0);
						}
						String resingleStr = "";
						// With the same example, resingle= sits at index 13; adding 9 gives 22,
						// and the text read is 2. This call is outside the try, so a parameter
						// without resingle= that is shorter than 8 characters throws to the
						// caller.
						resingleStr = parameter.substring(parameter.indexOf("resingle=") + 9,parameter.length());
						
						if(resingleStr==null){
							resingleStr = "";
						}
						
					    // Resingle 2 or 6 selects custType 1, and any other value selects 3.
					    // number carries the same resingle text unchanged.
					    if(resingleStr.equals("2")||resingleStr.equals("6")){
					    	 intent.putExtra("custType", 1);
					    }else{
					    	 intent.putExtra("custType", 3);
					    }
						intent.putExtra("number", parameter.substring(parameter.indexOf("resingle=") + 9,parameter.length()));
						contex.startActivity(intent);
					}else if(pushType.equals("10002")){
						// Only the exact value everydaypiesingle opens the full list. Anything
						// else must be projectId= followed by digits, so projectId=7 gives id 7. A
						// non-numeric remainder is swallowed by the empty catch: nothing starts,
						// and the method still returns false.
						if(parameter.equals("everydaypiesingle")){
							Intent intent = new Intent(contex,AllIWantDocumentaryListActivity.class);
							contex.startActivity(intent);
						}else{
							try {
					            Intent intent = new Intent(contex,	DocumentaryLogActivity.class);
					            Bundle bundle = new Bundle();
								bundle.putString("title", "跟单日志");
								bundle.putInt("id", Integer.valueOf(parameter.replace("projectId=", "")));
								bundle.putInt("num", 2);
								intent.putExtra("data", bundle);
								contex.startActivity(intent);
							} catch (Exception e) {
							}
						}
					}else if(pushType.equals("10003")){
						// The exact value everydayreport opens the shared modular list, which is
						// set up entirely by the bundle's title and its left, center and right tab
						// labels.
						if(parameter.equals("everydayreport")){
							Intent intent = new Intent(contex,AllModularListActivity.class);
							Bundle bundle = new Bundle ();
							bundle.putString("title", "客户报备");
							bundle.putString("left", "当天报备");
							bundle.putString("center", "最近一周报备");
							bundle.putString("right", "全部报备");
							intent.putExtra("data", bundle);
							contex.startActivity(intent);
						}else{
							Intent intent = new Intent(contex,CustomerDefineDetailsActivity.class);
							// Only the part before the first comma is read, so
							// projectid=12,resingle=6 gives id 12. When that part is not numeric,
							// its text goes under projectId instead of id, so the screen receives
							// one key or the other, never both.
							String[] projectIdArr = parameter.split(",");
							try {
								intent.putExtra("id", Integer.valueOf(projectIdArr[0].replace("projectid=", "")));
							} catch (Exception e) {
								intent.putExtra("projectId", projectIdArr[0].replace("projectid=", ""));
							}
							// custType and number are fixed here rather than read from the
							// parameter, unlike in the 10001 branch.
							intent.putExtra("custType", 3);
							intent.putExtra("number", "6");
							contex.startActivity(intent);
						}
					}else if(pushType.equals("10004")){
						// Parses projectid and resingle exactly as the 10001 branch does.
						Intent intent = new Intent(contex,CustomerDefineDetailsActivity.class);
						try {
							String staffIdStr = "";
							staffIdStr = parameter.substring(parameter.indexOf("projectid=") + 10,parameter.indexOf(",resingle="));
							intent.putExtra("id", Integer.valueOf(staffIdStr));
						} catch (Exception e) {
							intent.putExtra("id", 0);
						}
						String resingleStr = "";
						resingleStr = parameter.substring(parameter.indexOf("resingle=") + 9,parameter.length());
						
						if(resingleStr==null){
							resingleStr = "";
						}
					    if(resingleStr.equals("2")||resingleStr.equals("6")){
					    	 intent.putExtra("custType", 1);
					    }else{
					    	 intent.putExtra("custType", 3);
					    }
						
					    // This put comes after the resingle check, so the intent leaves here with
					    // custType 3 whatever resingle held.
					    intent.putExtra("custType", 3);
						intent.putExtra("number", parameter.substring(parameter.indexOf("resingle=") + 9,parameter.length()));
						contex.startActivity(intent);
					}else if(pushType.equals("10005")){
						
					}else if(pushType.equals("10006")){
						// Only the exact value everydaytracking opens the list. Otherwise
						// projectId=5 becomes the int 5, and a failed parse is printed while no
						// screen opens.
						if(parameter.equals("everydaytracking")){
							contex.startActivity(new Intent(contex,WorkManagementListActivity.class));
						}else{
							try{
								Intent intent = new Intent(contex,WorkMangementDetailsActivity.class);
								intent.putExtra("projectId", Integer.valueOf(parameter.replace("projectId=", "")));
								contex.startActivity(intent);
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					}else if(pushType.equals("10007")){
						try{
							Intent intent = new Intent(contex,ProjectSummaryActivity.class);
							// If a ProjectSummaryActivity is already in the task,
							// FLAG_ACTIVITY_CLEAR_TOP finishes every activity above it before this
							// intent is delivered, so back navigation skips them.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// projectId goes as a String here, while most other branches send it
							// as an int.
							intent.putExtra("projectId", parameter.replace("projectId=", ""));
							contex.startActivity(intent);
						}catch (Exception e) {
							e.printStackTrace();
						}
					}else if(pushType.equals("10008")){
						
					}else if(pushType.equals("10009")){
						
					}else if(pushType.equals("10010")){
						
					}else if(pushType.equals("10011")){
						
					}else if(pushType.equals("10012")){
						
					}else if(pushType.equals("10013")){
						
					}else if(pushType.equals("10014")){
						// The parameter content is ignored, so any non-empty value opens this
						// screen.
						contex.startActivity(new Intent(contex,PrizeExchangeActivity.class));
					}else if(pushType.equals("10015")){
						// This uses contains, not equals, so any parameter holding everydaycsp
						// anywhere opens the site list.
						if(parameter.contains("everydaycsp")){
							contex.startActivity(new Intent(contex,MyConstructionSiteListActivity.class));
						}else{
							Intent intent = new Intent();
							intent.setClass(contex,SinglePlanOrNodeDetailsActivity.class);
							// The expected form is id=3&projectId=9, which gives projectId 9,
							// erpId as the string 3 and cspId 3. With only one part, reading index
							// 1 throws and the empty catch absorbs it. Extras already put stay in
							// place, and the screen still opens with type 1.
							String[] bIdArray = parameter.split("&"); 
							if(bIdArray.length>0){
								try {
									intent.putExtra("projectId", Integer.valueOf(bIdArray[1].replace("projectId=", "")));
									intent.putExtra("erpId", bIdArray[0].replace("id=", ""));
									intent.putExtra("cspId", Integer.valueOf(bIdArray[0].replace("id=", "")));
								} catch (Exception e) {
								}
							}
							intent.putExtra("type", 1);
							contex.startActivity(intent);
						}
					}else if(pushType.equals("10016")){
						
					}else if(pushType.equals("10017")){//日常通知
						// Only the three exact everyday values open a screen. Any other parameter
						// returns false with nothing started, which is exactly the case where
						// getIsIntentDetails gives true for 10017.
						if(parameter.equals("everydayscore")||parameter.equals("everydaycsp")||parameter.equals("everydaycomment")){
							contex.startActivity(new Intent(contex,MyConstructionSiteListActivity.class));
						}
					}else if(pushType.equals("10018")){//系统通知
						
					}else if(pushType.equals("10019")){//紧急通知
						
					}else if(pushType.equals("10021")){//工作计划
						Intent intent = new Intent();
						Bundle databundle = new Bundle();
						intent.setClass(contex,JobDetailsActivity.class);
						// The parameter needs exactly three parts, with id second and tabIndex
						// third: a&id=5&tabIndex=2 gives id 5 and index 2, and the first part is
						// not read. Other part counts open nothing. Both parses are outside any
						// try, so non-numeric text throws to the caller.
						String[] urlstr = parameter.split("&");
						if(urlstr.length==3){
							databundle.putInt("id", Integer.valueOf(urlstr[1].replace("id=", "")));
							databundle.putInt("index", Integer.valueOf(urlstr[2].replace("tabIndex=", "")));
							intent.putExtra("data", databundle);
							contex.startActivity(intent);
						}
					}else if(pushType.equals("10022")){//工程预算
						// 10022 and 10023 both open the site list whatever the parameter holds.
						contex.startActivity(new Intent(contex,MyConstructionSiteListActivity.class));
					}else if(pushType.equals("10023")){//设计进度
						contex.startActivity(new Intent(contex,MyConstructionSiteListActivity.class));
					}else if(pushType.equals("10024")){//变更
						try{
							Intent intent = null;
							// The expected form is typeId=1&projectId=8&isFree=0, which gives
							// typeid 1, projectIdStr as the string 8 and isFree 0. Any other part
							// count, or a parse failure caught below, falls back to the site list.
							String[] arrayStr = parameter.split("&");
							if(arrayStr.length == 3){
								intent = new Intent(contex, ProejctChangeListActivity.class);
								Bundle databundle = new Bundle();
								databundle.putString("projectIdStr", arrayStr[1].replace("projectId=", ""));
								databundle.putInt("isFree", Integer.parseInt(arrayStr[2].replace("isFree=", "")));
								databundle.putInt("typeid", Integer.parseInt(arrayStr[0].replace("typeId=", "")));
								intent.putExtra("data", databundle);
								contex.startActivity(intent);
							}else{
								contex.startActivity(new Intent(contex,MyConstructionSiteListActivity.class));
							}
						}catch (Exception e) {
							e.printStackTrace();
							contex.startActivity(new Intent(contex,MyConstructionSiteListActivity.class));
						}
					}else if(pushType.equals("10025")){//延期
						
					}else if(pushType.equals("10026")){//测量
						try {
							// Two parts such as projectid=4&type=1 open the design summary with
							// projectId 4. Three parts such as projectid=4&type=2&id=11 open the
							// measure detail with projectId 4, type 2 and id 11. Two parts with a
							// type other than 1, any other part count, or a parse failure fall
							// through to the list below.
							String[] urlsrt = parameter.split("&");
							if(urlsrt.length==2){
								
								if(Integer.valueOf(urlsrt[1].replace("type=", "")) == 1){
									Intent intent1 = new Intent(contex,DesignSummaryActivity.class);
									intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent1.putExtra("projectId", Integer.valueOf(urlsrt[0].replace("projectid=", "")));
									intent1.putExtra("isContractIntent", 3);
									contex.startActivity(intent1);
									// Returning here keeps the fallback list below from also
									// starting; without it, two screens would open.
									return false;
								}
								
							}else if(urlsrt.length==3){
									Intent intent2 = new Intent(contex,MeasureDetailActivity.class);
									intent2.putExtra("projectId", Integer.valueOf(urlsrt[0].replace("projectid=", "")));
									intent2.putExtra("id", Integer.valueOf(urlsrt[2].replace("id=", "")));
									intent2.putExtra("type", Integer.valueOf(urlsrt[1].replace("type=", "")));
									contex.startActivity(intent2);
									return false;
							}
							
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// This fallback is reached by every path above that does not return, and
						// it is set up through title and tab labels like the 10003 list.
						Intent intent = new Intent(contex,AllModularListActivity.class);
						Bundle bundle = new Bundle ();
						bundle.putString("title", "需做测量");
						bundle.putString("left", "近一月项目");
						bundle.putString("center", "近半年项目");
						bundle.putString("right", "全部项目");
						intent.putExtra("data", bundle);
						contex.startActivity(intent);
					}else if(pushType.equals("10027")){//成员申请
						contex.startActivity(new Intent(contex,MemberApplyListActivity.class));
					}else if(pushType.equals("10028")){//申请信息
						// contains looks for the character 1 anywhere, so values such as 1, 10 or
						// 21 all open the group notice screen. Only values with no 1 open the
						// new-friend screen.
						if(parameter.contains("1")){
							contex.startActivity(new Intent(contex,GroupNotifyActivity.class));
						}else{
							contex.startActivity(new Intent(contex,NewFriendActivity.class));
						}
					}else if(pushType.equals("10029")){
						Intent intent = new Intent(contex,WebNewsDynamicActivity.class);
						// The whole parameter goes as the url extra unchanged, with no prefix
						// stripped.
						intent.putExtra("url", parameter);
						contex.startActivity(intent);
					}else if(pushType.equals("10030")){
						// The expected form is id=6&projectid=2, which gives id 6 and projectId 2.
						// Other part counts or non-numeric values open nothing, because the catch
						// is empty.
						String[] record = parameter.split("&");
						if(record.length==2){
							try {
								Intent intent = new Intent(contex, NoticeOfRectificationDetailsActivity.class);
								intent.putExtra("projectId", Integer.valueOf(record[1].replace("projectid=", "")));
								intent.putExtra("id", Integer.valueOf(record[0].replace("id=", "")));
								contex.startActivity(intent);
							} catch (Exception e) {
							}
						}
					}else if(pushType.equals("10033")){
						try {
							// Checked before splitting, so any parameter containing everyDayTask
							// opens the report home with choiseType 1. The return keeps the detail
							// parsing below from running.
							if(parameter.contains("everyDayTask")){
								Intent intent = new Intent(contex, ReportHomeActivity.class).putExtra("choiseType", 1);
								contex.startActivity(intent);
								return false;
							}
							// Part 0 holds the id and part 1 the datatype. Datatype 0 opens the
							// mission detail; 1, 2 and 3 open the report detail with className
							// dailylist, weeklylist or monthlylist. So id=20&datatype=2 opens a
							// weekly report with id 20. A datatype outside 0 to 3 opens nothing,
							// and non-numeric text fails at the first test and reaches the catch.
							String[] bIdArray = parameter.split("&"); 
							if(bIdArray.length==2){
								if(Integer.valueOf(bIdArray[1].replace("datatype=", "")) == 0){
									Intent intent = new Intent(contex,MissionDeailActivity.class);
									intent.putExtra("id", Integer.valueOf(bIdArray[0].replace("id=", "")));
									contex.startActivity(intent);
								}else if(Integer.valueOf(bIdArray[1].replace("datatype=", "")) == 1){
									Intent intent = new Intent(contex,ReportDeailActivity.class);
									intent.putExtra("className", "dailylist");
									intent.putExtra("id", Integer.valueOf(bIdArray[0].replace("id=", "")));
									contex.startActivity(intent);
								}else if(Integer.valueOf(bIdArray[1].replace("datatype=", "")) == 2){
									Intent intent = new Intent(contex,ReportDeailActivity.class);
									intent.putExtra("className", "weeklylist");
									intent.putExtra("id", Integer.valueOf(bIdArray[0].replace("id=", "")));
									contex.startActivity(intent);
								}else if(Integer.valueOf(bIdArray[1].replace("datatype=", "")) == 3){
									Intent intent = new Intent(contex,ReportDeailActivity.class);
									intent.putExtra("className", "monthlylist");
									intent.putExtra("id", Integer.valueOf(bIdArray[0].replace("id=", "")));
									contex.startActivity(intent);
								}
							}else if(bIdArray.length == 3){
								if(Integer.valueOf(bIdArray[1].replace("datatype=", "")) == 0){
									Intent intent = new Intent(contex,MissionDeailActivity.class);
									intent.putExtra("id", Integer.valueOf(bIdArray[0].replace("id=", "")));
									intent.putExtra("companycode", bIdArray[2].replace("companycode=", ""));
									contex.startActivity(intent);
								}else if(Integer.valueOf(bIdArray[1].replace("datatype=", "")) == 1){
									Intent intent = new Intent(contex,ReportDeailActivity.class);
									intent.putExtra("className", "dailylist");
									intent.putExtra("id", Integer.valueOf(bIdArray[0].replace("id=", "")));
									intent.putExtra("companycode", bIdArray[2].replace("companycode=", ""));
									contex.startActivity(intent);
								}else if(Integer.valueOf(bIdArray[1].replace("datatype=", "")) == 2){
									Intent intent = new Intent(contex,ReportDeailActivity.class);
									intent.putExtra("className", "weeklylist");
									intent.putExtra("id", Integer.valueOf(bIdArray[0].replace("id=", "")));
									intent.putExtra("companycode", bIdArray[2].replace("companycode=", ""));
									contex.startActivity(intent);
								}else if(Integer.valueOf(bIdArray[1].replace("datatype=", "")) == 3){
									Intent intent = new Intent(contex,ReportDeailActivity.class);
									intent.putExtra("className", "monthlylist");
									intent.putExtra("id", Integer.valueOf(bIdArray[0].replace("id=", "")));
									intent.putExtra("companycode", bIdArray[2].replace("companycode=", ""));
									contex.startActivity(intent);
								}
							}	
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if(pushType.equals("10034")){//巡检赏罚
						// The parameter needs exactly four parts, in the order id, isMyRecord,
						// localid, type. They are stored as id, record, status and index, with num
						// fixed at 1; id=3&isMyRecord=1&localid=2&type=0 gives 3, 1, 2 and 0. The
						// parses are outside any try, so non-numeric text throws to the caller,
						// and other part counts open nothing.
						String[] urlsrt = parameter.split("&");
						if(urlsrt.length==4){
							Intent intent = new Intent();
							Bundle databundle = new Bundle();
							intent.setClass(contex, DisCipDetailsActivity.class);
							databundle.putInt("id", Integer.valueOf(urlsrt[0].replace("id=", "")));
							databundle.putInt("record", Integer.valueOf(urlsrt[1].replace("isMyRecord=", "")));
							databundle.putInt("status", Integer.valueOf(urlsrt[2].replace("localid=", "")));
							databundle.putInt("index", Integer.valueOf(urlsrt[3].replace("type=", "")));
							databundle.putInt("num", 1);
							intent.putExtra("data", databundle);
							contex.startActivity(intent);
						}
					}else if(pushType.equals("10035")){
						// Opens the client list whatever the parameter holds.
						contex.startActivity(new Intent(contex,MyClientActivity.class));
					}else if(pushType.equals("10037")){
						// Expects id= followed by digits. The parse is not wrapped, so non-numeric
						// text throws NumberFormatException to the caller before any screen
						// starts.
						contex.startActivity(new Intent(contex,OrderDetailActivity.class).putExtra("id", Integer.valueOf(parameter.replace("id=", ""))));
					}else if(pushType.equals("10038")){
						Intent intent = new Intent(contex,AnnounceDetailActivity.class);
						intent.putExtra("title", "详情");
						try {
							// A numeric id goes as the int id; otherwise the text after id= goes
							// as the string newsIdStr.
							intent.putExtra("id", Integer.valueOf(parameter.replace("id=", "")));
						} catch (Exception e) {
							intent.putExtra("newsIdStr", parameter.replace("id=", ""));
						}
						contex.startActivity(intent);
					}else if(pushType.equals("10040")){
						// The parameter needs four parts, in the order type, isdetail, id, pId.
						// Type 0 opens the distribution detail with pId as projectId and
						// intentType 2. Any other type opens the bill of materials with djId, id
						// taken from pId, isdetail and num 4, so type=1&isdetail=0&id=55&pId=9
						// gives djId 55, id 9 and isdetail 0. Only NumberFormatException is
						// caught.
						String[] bIdArray = parameter.split("&"); 
						if(bIdArray.length==4){
							try {
								if(Integer.valueOf(bIdArray[0].replace("type=", ""))==0){
									Intent intent = new Intent(contex,DistributionDetailActivity.class);
									intent.putExtra("id", Integer.valueOf(bIdArray[2].replace("id=", "")));
									intent.putExtra("isdetail", Integer.valueOf(bIdArray[1].replace("isdetail=", "")));
									intent.putExtra("projectId", Integer.valueOf(bIdArray[3].replace("pId=", "")));
									intent.putExtra("intentType", 2);
									contex.startActivity(intent);
								}else{
										Intent intent = new Intent(contex,BillOfMaterialActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("title", "配送详情");
										bundle.putString("djId", bIdArray[2].replace("id=", ""));
										bundle.putInt("id", Integer.valueOf(bIdArray[3].replace("pId=", "")));
										bundle.putInt("isdetail", Integer.valueOf(bIdArray[1].replace("isdetail=", "")));
										bundle.putInt("num", 4);
										intent.putExtra("data", bundle);
										contex.startActivity(intent);
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}else{
						// Codes with no branch here, such as 10020, 10031, 10032, 10036 or 10039,
						// return true and start nothing.
						return true;
					}
				}
			}
		}
		// Reached by every branch that did not return earlier, including those that started
		// nothing.
		return false;
	}
	
	/**
	 * 
	 * 给消息通知赋名称等信息
	 * @param notification
	 */
	public static boolean getIsMessageNotification(Context context, String notification){
		// Handles each code from 10000 to 10040. 10020, 10031 and 10032 open their own screens
		// with FLAG_ACTIVITY_CLEAR_TOP and no extras. Every other known code opens the shared
		// notification list with a data bundle holding a title and the code as id, then returns
		// false. Null or unknown codes return true with nothing started. The titles match
		// getNotificationName for most codes but differ for 10027, 10028 and 10034.
		if(notification==null){
			return true;
		}
		// Built once before matching, so each list branch only fills in the bundle. 10020, 10031
		// and 10032 start a separate intent instead.
		Intent notificaIntent = new Intent(context,MesNotificaClassDetailsActivity.class);
		Bundle bundle = new Bundle();
	
		if(notification.equals("10000")){
			bundle.putString("title", "审批通知");
			// The bundle's id is the code string itself, for example 10000.
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10001")){
			bundle.putString("title", "分配通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10002")){
			bundle.putString("title", "跟单通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10003")){
			bundle.putString("title", "报备通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10004")){
			bundle.putString("title", "转单通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10005")){
			bundle.putString("title", "付款通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10006")){
			bundle.putString("title", "派单通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10007")){
			bundle.putString("title", "验收通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10008")){
			bundle.putString("title", "评分通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10009")){
			bundle.putString("title", "材料签收");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10010")){
			bundle.putString("title", "甲供材料");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10011")){
			bundle.putString("title", "我的佣金");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10012")){
			bundle.putString("title", "业务链");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10013")){
			bundle.putString("title", "账户明细");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10014")){
			bundle.putString("title", "积分商城");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10015")){
			bundle.putString("title", "施工进度");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10016")){
			bundle.putString("title", "其它通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10017")){
			bundle.putString("title", "日常通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10018")){
			bundle.putString("title", "系统通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10019")){
			bundle.putString("title", "紧急通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10020")){
			// 10020 bypasses the shared list and opens the project dynamic screen directly.
			// CLEAR_TOP finishes any screens above an existing instance in the task.
			Intent intent = new Intent(context,ProjectDynamicActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			return false;
		}else if(notification.equals("10021")){
			bundle.putString("title", "工作计划");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10022")){
			bundle.putString("title", "工程预算");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10023")){
			bundle.putString("title", "设计进度");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10024")){
			bundle.putString("title", "变更通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10025")){
			bundle.putString("title", "延期通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10026")){
			bundle.putString("title", "测量通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10027")){
			bundle.putString("title", "成员申请通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10028")){
			bundle.putString("title", "好友申请通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10029")){
			bundle.putString("title", "最新动态");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10030")){
			bundle.putString("title", "整改通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10031")){
			// 10031 also opens its screen directly, the design dynamic screen, with no bundle.
			Intent intent = new Intent(context,DesignDynamicActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			return false;
		}else if(notification.equals("10032")){
			// 10032 opens today's plan screen directly, with the same flag.
			Intent intent = new Intent(context,TodayPlanActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			return false;
		}else if(notification.equals("10033")){
			bundle.putString("title", "汇报通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10034")){
			bundle.putString("title", "巡检通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10035")){
			bundle.putString("title", "赠送通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10036")){
			bundle.putString("title", "审核通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10037")){
			bundle.putString("title", "工单通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10038")){
			bundle.putString("title", "新闻公告");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10039")){
			bundle.putString("title", "直播通知");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}else if(notification.equals("10040")){
			bundle.putString("title", "代签签收");
			bundle.putString("id", notification);
			notificaIntent.putExtra("data", bundle);
			context.startActivity(notificaIntent);
			return false;
		}
		// Unknown codes, including any above 10040, return true and start nothing.
		return true;
	}
	
	/**
	 * 
	 * 通过id给名称赋值
	 * @param notification
	 */
	public static String getNotificationName(Context context, String notification){
		// Null and unknown codes both fall back to the activity_name string resource, so context
		// must be non-null on those paths. Known codes return fixed labels without touching
		// context.
		if(notification==null){
			return context.getResources().getString(R.string.activity_name);
		}
		// Each label here is the same text that getNotificationAvatars URL-encodes into an icon
		// file name, so changing one without the other makes them disagree.
		if(notification.equals("10000")){
			return "审批通知";
		}else if(notification.equals("10001")){
			return "分配通知";
		}else if(notification.equals("10002")){
			return "跟单通知";
		}else if(notification.equals("10003")){
			return "报备通知";
		}else if(notification.equals("10004")){
			return "转单通知";
		}else if(notification.equals("10005")){
			return "付款通知";
		}else if(notification.equals("10006")){
			return "派单通知";
		}else if(notification.equals("10007")){
			return "验收通知";
		}else if(notification.equals("10008")){
			return "评分通知";
		}else if(notification.equals("10009")){
			return "材料签收";
		}else if(notification.equals("10010")){
			return "甲供材料";
		}else if(notification.equals("10011")){
			return "我的佣金";
		}else if(notification.equals("10012")){
			return "业务链";
		}else if(notification.equals("10013")){
			return "账户明细";
		}else if(notification.equals("10014")){
			return "积分商城";
		}else if(notification.equals("10015")){
			return "施工进度";
		}else if(notification.equals("10016")){
			return "其它通知";
		}else if(notification.equals("10017")){
			return "日常通知";
		}else if(notification.equals("10018")){
			return "系统通知";
		}else if(notification.equals("10019")){
			return "紧急通知";
		}else if(notification.equals("10020")){
			return "项目动态";
		}else if(notification.equals("10021")){
			return "工作计划";
		}else if(notification.equals("10022")){
			return "工程预算";
		}else if(notification.equals("10023")){
			return "设计进度";
		}else if(notification.equals("10024")){
			return "变更通知";
		}else if(notification.equals("10025")){
			return "延期通知";
		}else if(notification.equals("10026")){
			return "测量通知";
		}else if(notification.equals("10027")){
			return "成员申请";
		}else if(notification.equals("10028")){
			return "好友申请";
		}else if(notification.equals("10029")){
			return "最新动态";
		}else if(notification.equals("10030")){
			return "整改通知";
		}else if(notification.equals("10031")){
			return "设计动态";
		}else if(notification.equals("10032")){
			return "今日计划";
		}else if(notification.equals("10033")){
			return "汇报通知";
		}else if(notification.equals("10034")){
			return "巡检赏罚";
		}else if(notification.equals("10035")){
			return "赠送通知";
		}else if(notification.equals("10036")){
			return "审核通知";
		}else if(notification.equals("10037")){
			return "工单通知";
		}else if(notification.equals("10038")){
			return "新闻公告";
		}else if(notification.equals("10039")){
			return "直播通知";
		}else if(notification.equals("10040")){
			return "代签签收";
		}
		// Codes outside 10000 to 10040 get the same resource fallback as null.
		return context.getResources().getString(R.string.activity_name);
	}
	
	/**
	 * 通过通知id给通知头像赋值
	 * @param notification
	 */
	public static String getNotificationAvatars(String notification){
		// Builds a path with no scheme or host, of the form /html/images/msgicon/ followed by the
		// encoded label and .png. The label is the one getNotificationName returns for that code.
		// Null or unknown codes give an empty string rather than a default path.
		if(notification==null){
			return "";
		}
		if(notification.equals("10000")){
			// URLEncoder.encode without a charset uses the platform default, which is UTF-8 on
			// Android. Each of these Chinese characters therefore becomes three percent escapes,
			// so a four-character label turns into twelve escapes.
			return  "/html/images/msgicon/" + URLEncoder.encode("审批通知") + ".png";
		}else if(notification.equals("10001")){
			return  "/html/images/msgicon/" + URLEncoder.encode("分配通知") + ".png";
		}else if(notification.equals("10002")){
			return  "/html/images/msgicon/" + URLEncoder.encode("跟单通知") + ".png";
		}else if(notification.equals("10003")){
			return  "/html/images/msgicon/" + URLEncoder.encode("报备通知") + ".png";
		}else if(notification.equals("10004")){
			return  "/html/images/msgicon/" + URLEncoder.encode("转单通知") + ".png";
		}else if(notification.equals("10005")){
			return  "/html/images/msgicon/" + URLEncoder.encode("付款通知") + ".png";
		}else if(notification.equals("10006")){
			return  "/html/images/msgicon/" + URLEncoder.encode("派单通知") + ".png";
		}else if(notification.equals("10007")){
			return  "/html/images/msgicon/" + URLEncoder.encode("验收通知") + ".png";
		}else if(notification.equals("10008")){
			return  "/html/images/msgicon/" + URLEncoder.encode("评分通知") + ".png";
		}else if(notification.equals("10009")){
			return  "/html/images/msgicon/" + URLEncoder.encode("材料签收") + ".png";
		}else if(notification.equals("10010")){
			return  "/html/images/msgicon/" + URLEncoder.encode("甲供材料") + ".png";
		}else if(notification.equals("10011")){
			return  "/html/images/msgicon/" + URLEncoder.encode("我的佣金") + ".png";
		}else if(notification.equals("10012")){
			// A three-character label such as this one encodes to nine escapes.
			return  "/html/images/msgicon/" + URLEncoder.encode("业务链") + ".png";
		}else if(notification.equals("10013")){
			return  "/html/images/msgicon/" + URLEncoder.encode("账户明细") + ".png";
		}else if(notification.equals("10014")){
			return  "/html/images/msgicon/" + URLEncoder.encode("积分商城") + ".png";
		}else if(notification.equals("10015")){
			return  "/html/images/msgicon/" + URLEncoder.encode("施工进度") + ".png";
		}else if(notification.equals("10016")){
			return  "/html/images/msgicon/" + URLEncoder.encode("其它通知") + ".png";
		}else if(notification.equals("10017")){
			return  "/html/images/msgicon/" + URLEncoder.encode("日常通知") + ".png";
		}else if(notification.equals("10018")){
			return  "/html/images/msgicon/" + URLEncoder.encode("系统通知") + ".png";
		}else if(notification.equals("10019")){
			return  "/html/images/msgicon/" + URLEncoder.encode("紧急通知") + ".png";
		}else if(notification.equals("10020")){
			return  "/html/images/msgicon/" + URLEncoder.encode("项目动态") + ".png";
		}else if(notification.equals("10021")){
			return  "/html/images/msgicon/" + URLEncoder.encode("工作计划") + ".png";
		}else if(notification.equals("10022")){
			return  "/html/images/msgicon/" + URLEncoder.encode("工程预算") + ".png";
		}else if(notification.equals("10023")){
			return  "/html/images/msgicon/" + URLEncoder.encode("设计进度") + ".png";
		}else if(notification.equals("10024")){
			return  "/html/images/msgicon/" + URLEncoder.encode("变更通知") + ".png";
		}else if(notification.equals("10025")){
			return  "/html/images/msgicon/" + URLEncoder.encode("延期通知") + ".png";
		}else if(notification.equals("10026")){
			return  "/html/images/msgicon/" + URLEncoder.encode("测量通知") + ".png";
		}else if(notification.equals("10027")){
			return  "/html/images/msgicon/" + URLEncoder.encode("成员申请") + ".png";
		}else if(notification.equals("10028")){
			return  "/html/images/msgicon/" + URLEncoder.encode("好友申请") + ".png";
		}else if(notification.equals("10029")){
			return  "/html/images/msgicon/" + URLEncoder.encode("最新动态") + ".png";
		}else if(notification.equals("10030")){
			return  "/html/images/msgicon/" + URLEncoder.encode("整改通知") + ".png";
		}else if(notification.equals("10031")){
			return  "/html/images/msgicon/" + URLEncoder.encode("设计动态") + ".png";
		}else if(notification.equals("10032")){
			return  "/html/images/msgicon/" + URLEncoder.encode("今日计划") + ".png";
		}else if(notification.equals("10033")){
			return  "/html/images/msgicon/" + URLEncoder.encode("汇报通知") + ".png";
		}else if(notification.equals("10034")){
			return  "/html/images/msgicon/" + URLEncoder.encode("巡检赏罚") + ".png";
		}else if(notification.equals("10035")){
			return  "/html/images/msgicon/" + URLEncoder.encode("赠送通知") + ".png";
		}else if(notification.equals("10036")){
			return  "/html/images/msgicon/" + URLEncoder.encode("审核通知") + ".png";
		}else if(notification.equals("10037")){
			return  "/html/images/msgicon/" + URLEncoder.encode("工单通知") + ".png";
		}else if(notification.equals("10038")){
			return  "/html/images/msgicon/" + URLEncoder.encode("新闻公告") + ".png";
		}else if(notification.equals("10039")){
			return  "/html/images/msgicon/" + URLEncoder.encode("直播通知") + ".png";
		}else if(notification.equals("10040")){
			return  "/html/images/msgicon/" + URLEncoder.encode("代签签收") + ".png";
		}else{
			// Any other code yields an empty path, unlike getNotificationName, which falls back to
			// a resource string.
			return  "";
		  }
	}


	/**
	 * Returns false for any positive userSign and true for zero or a negative value, so 1 gives
	 * false while 0 and -1 give true.
	 */
	public static boolean getCloudcubic(Activity activity, int userSign) {
		if(userSign > 0){
			return false;
		}
		return true;
	}
}
