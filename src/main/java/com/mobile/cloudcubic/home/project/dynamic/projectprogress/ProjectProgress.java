/*
 * Plain field holder for one project progress node: project, node name, follow-up, acceptance,
 * remaining, planned and actual times, and a plan colour.
 */
package com.mobile.cloudcubic.home.project.dynamic.projectprogress;

public class ProjectProgress{
	public int id;
	public String projectName;
	public int projectID;
	public int type;
	public int iconState;
	public String nodeName;
	public String followup;
	public String acceptance;
	public String remainingTime;
	public String planColor;
	public String planTime;
	public String actualTime;
}
