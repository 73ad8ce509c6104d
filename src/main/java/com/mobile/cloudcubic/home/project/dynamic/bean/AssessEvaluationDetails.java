package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.util.List;

/**
 * Evaluation of one assessment item (or of the whole assessment): result, opinion, assessor and
 * attachments. assess: 0 not assessed, 1 qualified, 2 unqualified.
 */
public class AssessEvaluationDetails {

	public int id;
	public String title;
	public int assess;
	public String assessOpinion;
	public int parentLevel;
	public String assessName;
	public String assessAvatar;
	public List<FileProjectDynamic> attachments;
}
