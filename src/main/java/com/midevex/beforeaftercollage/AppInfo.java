/*
 * Plain holder for four strings describing an app: a label, an image URL, an app URL and an app
 * name. Each has its own getter and setter with no checks, so any of them reads as null until it
 * is set.
 */
package com.midevex.beforeaftercollage;

public class AppInfo {
    private String label;
    private String imgUrl;
    private String appUrl;
    private String appName;

    public String getAppName() {
        return appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLabel() {
        return label;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
