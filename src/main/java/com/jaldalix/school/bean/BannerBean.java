/*
 * Holds two strings for one banner entry, an image URL and an icon, with plain getters and
 * setters.
 */
package com.jaldalix.school.bean;

public class BannerBean {

    private  String ImageUrl;
    private  String icon;

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
