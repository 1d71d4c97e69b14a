/*
 * Holds one payable option as parsed from JSON; only select can change after parsing.
 */
package com.jaldalix.school.bean;

/**
 * A VIP plan or reward amount, with its selection state.
 */
public class VipBean {
    private int id;
    private String name;
    private String money;
    private String remark;
    private String statement;
    private String vipTitle;
    /**
     * Local selection state; it stays false unless the JSON carries it.
     */
    private boolean select;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getMoney() { return money; }
    public String getRemark() { return remark; }
    public String getStatement() { return statement; }
    public String getVipTitle() { return vipTitle; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
