/*
 * Plain greenDAO entity whose Long key stays null until an insert fills it in. FileBeanDao builds
 * a fresh bean from a row through the full constructor, and refills an existing one through the
 * no-argument constructor and the setters.
 */
package com.rensalia.privatebox.Bean;

import java.util.List;

/**
 * One file template. fileType 0 is txt, 1 html and 2 xml; replaceList holds the replace rules,
 * applied in order.
 */
public class FileBean {
    /**
     * A null value marks an unsaved bean; FileBeanDao.hasKey tests this and updateKeyAfterInsert
     * sets it.
     */
    private Long id;
    /**
     * Stored in a UNIQUE column, so no two templates can share a fileID; FileBeanSqlUtil looks
     * templates up and deletes them by this value.
     */
    private String fileID;
    private String fileName;
    private int fileType;
    private String iconPath;
    /**
     * Kept as a list here but saved as a single text column; a null list stays NULL in the
     * database.
     */
    private List<ReplaceBean> replaceList;

    public FileBean(Long id, String fileID, String fileName, int fileType, String iconPath, List<ReplaceBean> replaceList) {
        this.id = id;
        this.fileID = fileID;
        this.fileName = fileName;
        this.fileType = fileType;
        this.iconPath = iconPath;
        this.replaceList = replaceList;
    }

    public FileBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileID() {
        return this.fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileType() {
        return this.fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getIconPath() {
        return this.iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public List<ReplaceBean> getReplaceList() {
        return this.replaceList;
    }

    public void setReplaceList(List<ReplaceBean> replaceList) {
        this.replaceList = replaceList;
    }
}
