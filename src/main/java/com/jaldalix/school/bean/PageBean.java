package com.jaldalix.school.bean;

/**
 * One page of a list: the rows come under records, or under list for some endpoints, and total
 * counts all rows.
 */
public class PageBean<T> {
    /**
     * Either records or list may be null. Read whichever one the endpoint fills.
     */
    private T records;
    private T list;
    private int total;

    public T getRecords() { return records; }
    public T getList() { return list; }
    public int getTotal() { return total; }
}
