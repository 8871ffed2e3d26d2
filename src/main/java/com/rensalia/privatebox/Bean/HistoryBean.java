/*
 * greenDAO entity whose Long id stays null until an insert fills it in; HistoryBeanDao reads and
 * writes every field through these accessors.
 */
package com.rensalia.privatebox.Bean;

/**
 * One saved result. isImg is true for a masked picture and false for a processed text file.
 */
public class HistoryBean {
    private Long id;
    /**
     * Stored as UNIQUE, so saving a second result with the same historyID replaces the first one.
     */
    private String historyID;
    private String filePath;
    /**
     * Its getter is named getIsImg, the name HistoryBeanDao calls, so renaming it means changing
     * the DAO as well.
     */
    private boolean isImg;
    /**
     * Kept as free text and never parsed here; lists are sorted by id, not by this value.
     */
    private String time;

    public HistoryBean(Long id, String historyID, String filePath, boolean isImg, String time) {
        this.id = id;
        this.historyID = historyID;
        this.filePath = filePath;
        this.isImg = isImg;
        this.time = time;
    }

    public HistoryBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHistoryID() {
        return this.historyID;
    }

    public void setHistoryID(String historyID) {
        this.historyID = historyID;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean getIsImg() {
        return this.isImg;
    }

    public void setIsImg(boolean isImg) {
        this.isImg = isImg;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
