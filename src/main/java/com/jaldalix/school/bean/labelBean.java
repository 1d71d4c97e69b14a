package com.jaldalix.school.bean;

/**
 * A boutique label.
 */
public class labelBean {
    /**
     * Only id is kept, and other keys of a label are ignored.
     */
    private int id;

    public int getId() { return id; }
}
