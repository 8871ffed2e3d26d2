/*
 * Immutable rule: both strings are fixed at construction and only read back; there are no setters,
 * so changing a rule means making a new ReplaceBean.
 */
package com.rensalia.privatebox.Bean;

/**
 * One replace rule: src is a regular expression and des its replacement.
 */
public class ReplaceBean {
    private String src;
    private String des;

    public ReplaceBean(String src, String des) {
        this.src = src;
        this.des = des;
    }

    public String getSrc() {
        return src;
    }

    public String getDes() {
        return des;
    }
}
