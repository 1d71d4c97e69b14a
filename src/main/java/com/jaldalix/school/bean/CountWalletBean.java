package com.jaldalix.school.bean;

import java.util.ArrayList;

/**
 * Wallet totals: the balance, the amount under withdrawal review, the withdrawal amounts on offer
 * and the withdrawal rule.
 */
public class CountWalletBean {
    /**
     * These are plain doubles. For example, 0.1 + 0.2 gives 0.30000000000000004, so sums of
     * amounts carry such tails.
     */
    private double wallet;
    private double applyMoney;
    /**
     * cashMoney and rule have no default and stay null unless filled.
     */
    private ArrayList<CashMoneyBean> cashMoney;
    private RuleBean rule;

    public double getWallet() { return wallet; }
    public double getApplyMoney() { return applyMoney; }
    public ArrayList<CashMoneyBean> getCashMoney() { return cashMoney; }
    public RuleBean getRule() { return rule; }

    /** Title and text of the withdrawal rule dialog. */
    public static class RuleBean {
        private String title;
        private String content;

        public String getTitle() { return title; }
        public String getContent() { return content; }
    }
}
