/*
 * A serializable value holding one launcher entry's label, package name and int id.
 */
package com.elrinix.speakingnotification.adapter;

import java.io.Serializable;

public class AppItem implements Serializable {

    /**
     * The caller assigns the id and can reset it; SystemFregment renumbers ids after sorting.
     */
    private int id;
    private String appLabel, packageName;

    public AppItem(int id, String label, String pName){
        this.id = id;
        this.appLabel = label;
        this.packageName = pName;
    }

    /**
     * This constructor leaves id at its default of 0.
     */
    public AppItem(String label, String pName){
        this.appLabel = label;
        this.packageName = pName;
    }

    public String getAppLabel(){
        return appLabel;
    }

    public String getPackageName(){
        return packageName;
    }

    public int getId(){
        return id;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setId(int id) {
        this.id = id;
    }
}
