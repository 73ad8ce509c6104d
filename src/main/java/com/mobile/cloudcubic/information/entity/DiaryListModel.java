/*
 * Mirrors JSON shaped as data.projectInfo using public fields; data and projectInfo start as empty
 * instances, so reading model.data.projectInfo stays non-null unless something assigns null to it.
 */
package com.mobile.cloudcubic.information.entity;

/**
 * 一本装修日记：data.projectInfo 是日记本的项目信息（标题、篇数、面积、风格、项目、公司、图片数）。
 */
public class DiaryListModel {
    public Data data = new Data();

    public static class Data {
        public ProjectInfo projectInfo = new ProjectInfo();
    }

    public static class ProjectInfo {
        public String id;
        public String diaryTitle;
        public int diaryCount;
        public String area;
        public String styleName;
        public String addTime;
        public String projectName;
        public String companyname;
        public int imageCount;
    }
}
