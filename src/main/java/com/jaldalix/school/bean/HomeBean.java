package com.jaldalix.school.bean;

/**
 * A local placeholder row; type picks the row layout.
 */
public class HomeBean {
    private int type;

    /**
     * type is fixed at construction, since there is no setter.
     */
    public HomeBean(int type) {
        this.type = type;
    }

    public int getType() { return type; }
}
