/*
 * greenDAO entity for an image template, shaped like FileBean, with a nullable Long key that an
 * insert fills in. Its values come either from the full constructor, for a fresh object, or from
 * the setters, to refill an existing one.
 */
package com.rensalia.privatebox.Bean;

import java.util.List;

/**
 * One image template. imgType 0 is the manual mosaic, 1 the face mosaic and 2 the text mosaic;
 * strList holds the text mosaic's keywords.
 */
public class ImgBean {
    /**
     * null until the bean is saved.
     */
    private Long id;
    private String imgID;
    private String imgName;
    /**
     * A bean made with the no-argument constructor starts at 0, which is the manual mosaic.
     */
    private int imgType;
    private String iconPath;
    /**
     * The setter stores and the getter returns the same list reference, so changes made through
     * getStrList reach the bean directly.
     */
    private List<String> strList;

    public ImgBean(Long id, String imgID, String imgName, int imgType, String iconPath, List<String> strList) {
        this.id = id;
        this.imgID = imgID;
        this.imgName = imgName;
        this.imgType = imgType;
        this.iconPath = iconPath;
        this.strList = strList;
    }

    public ImgBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImgID() {
        return this.imgID;
    }

    public void setImgID(String imgID) {
        this.imgID = imgID;
    }

    public String getImgName() {
        return this.imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public int getImgType() {
        return this.imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public String getIconPath() {
        return this.iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public List<String> getStrList() {
        return this.strList;
    }

    public void setStrList(List<String> strList) {
        this.strList = strList;
    }
}
