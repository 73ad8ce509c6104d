/*
 * Keeps four lists of id/value string pairs, built from parallel arrays by the add methods and
 * read back through the matching getters. The four inner classes are the same two-string holder
 * under different names. Each list starts as null, so a getter returns null until its add method
 * has run. Each add call replaces the whole list rather than appending to it.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PictypeModel implements Serializable {

    /**
     * This is a non-static inner class, so every instance is tied to an enclosing PictypeModel.
     * The add methods create instances through the implicit outer reference.
     */
    public class color{
        private String id;
        private String value;
        public String getid(){
            return id;
        }
        public String getvalue(){
            return value;
        }
        public void setid(String id){
            this.id=id;
        }
        public void setvalue(String value){
            this.value=value;
        }
    }

    public class style{
        private String id;
        private String value;
        public String getid(){
            return id;
        }
        public String getvalue(){
            return value;
        }
        public void setid(String id){
            this.id=id;
        }
        public void setvalue(String value){
            this.value=value;
        }
    }

    public class space{
        private String id;
        private String value;
        public String getid(){
            return id;
        }
        public String getvalue(){
            return value;
        }
        public void setid(String id){
            this.id=id;
        }
        public void setvalue(String value){
            this.value=value;
        }
    }

    public class local{
        private String id;
        private String value;
        public String getid(){
            return id;
        }
        public String getvalue(){
            return value;
        }
        public void setid(String id){
            this.id=id;
        }
        public void setvalue(String value){
            this.value=value;
        }
    }

    /**
     * Each field is reassigned wholesale by its add method, and the getters hand out this same
     * list, so changes a caller makes through a returned list show up here.
     */
    private ArrayList<color> colors;
    private ArrayList<style> styles;
    private ArrayList<space> spaces;
    private ArrayList<local> locals;

    public ArrayList<color> getcolors(){
        return this.colors;
    }

    /**
     * Pairs id[i] with val[i] for each index of id. For example, id {"1","2"} with val {"a","b"}
     * gives entries (1,a) and (2,b). A val shorter than id throws ArrayIndexOutOfBoundsException,
     * extra val entries are ignored, and empty arrays leave an empty list that replaces the old
     * one.
     */
    public void addcolors(String[] id,String[] val){
        ArrayList<color> tmpcolor=new ArrayList<color>();

        for(int i=0;i<id.length;i++){
            color tmp=new color();
            tmp.setid(id[i]);
            tmp.setvalue(val[i]);
            tmpcolor.add(tmp);
        }
        this.colors=tmpcolor;
    }

    public ArrayList<style> getstyles(){
        return this.styles;
    }

    public void addstyles(String[] id,String[] val){
        ArrayList<style> tmpstyle=new ArrayList<style>();

        for(int i=0;i<id.length;i++){
            style tmp=new style();
            tmp.setid(id[i]);
            tmp.setvalue(val[i]);
            tmpstyle.add(tmp);
        }
        this.styles=tmpstyle;
    }

    public ArrayList<space> getspaces(){
        return this.spaces;
    }

    public void addspace(String[] id,String[] val){
        ArrayList<space> tmpspace=new ArrayList<space>();

        for(int i=0;i<id.length;i++){
            space tmp=new space();
            tmp.setid(id[i]);
            tmp.setvalue(val[i]);
            tmpspace.add(tmp);
        }
        this.spaces=tmpspace;
    }

    public ArrayList<local> getlocals(){
        return this.locals;
    }

    /**
     * Works the same way as addcolors, including discarding any earlier locals list.
     */
    public void addlocal(String[] id,String[] val){
        ArrayList<local> tmplocal=new ArrayList<local>();

        for(int i=0;i<id.length;i++){
            local tmp=new local();
            tmp.setid(id[i]);
            tmp.setvalue(val[i]);
            tmplocal.add(tmp);
        }
        this.locals=tmplocal;
    }
}
