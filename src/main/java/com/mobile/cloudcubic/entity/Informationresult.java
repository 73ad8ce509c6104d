/*
 * Wraps a response parsed with fastjson: an int status and a nested data object that holds a list
 * of rows. Setdata parses a JSON string into a new data instance, and data.setrows reads a
 * separate JSON string's "question" array and turns each element into a rows object. The rows
 * fields mirror InformationModel's field names.
 */
package com.mobile.cloudcubic.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class Informationresult {
    public int status;//状态
    public data data;//消息

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public data getdata() {
        return data;
    }

    /**
     * Replaces the whole data object with a newly parsed one; the rows list is filled only by what
     * the parse maps or by later setrows calls.
     */
    public void Setdata(String data1) {
        data = JSON.parseObject(data1, data.class);
    }


    public class data {
        public List<rows> rows;

        public List<rows> getrows() {
            return rows;
        }

        /**
         * Expects the string to hold a "question" array, and appends to any existing list rather
         * than replacing it, so calling it twice with the same string lists each row twice.
         */
        public void setrows(String data1) {
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(data1);
            JSONArray array = json.getJSONArray("question");
            if (rows == null) {
                rows = new ArrayList<>();
            }
            for (int i = 0; i < array.size(); i++) {
                Object list_content = array.get(i);
                // Each element is turned into a string and parsed again, then mapped by field
                // name; an element such as {"id":3,"title":"x"} becomes a rows object with id 3,
                // title "x" and the other fields left at their defaults.
                com.alibaba.fastjson.JSONObject json_content = JSON.parseObject(list_content.toString());
                rows model = JSON.parseObject(json_content.toString(), rows.class);
                rows.add(model);
            }
        }

        public class rows {

            public int id;//id号
            public int type;//回复数
            public int count;//点赞数
            public String title;//标题
            public String content;//内容
            public String ImagePath;//内容配图
            public String username;//发布人
            public String userimages;//发布人头像
            public String timeStr;//格式化后的时间
            public String typeStr;//问答还是建议标识

        }
    }
}
