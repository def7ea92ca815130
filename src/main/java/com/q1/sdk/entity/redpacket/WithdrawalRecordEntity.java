/*
 * Holds one withdrawal request: amount, apply time, status text and remark, all stored as given
 * without checks.
 */
package com.q1.sdk.entity.redpacket;

public class WithdrawalRecordEntity {

    private String amount;

    private long applyTime;

    private String withdrawStatus;

    private String remark;


    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getApplyTime() {
        return applyTime;
    }

    /**
     * Takes an int that Java widens into the long field, so only values within int range can be
     * set through it.
     */
    public void setApplyTime(int applyTime) {
        this.applyTime = applyTime;
    }

    public String getWithdrawStatus() {
        return withdrawStatus;
    }

    public void setWithdrawStatus(String withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }

    /**
     * Declared to return Object although the field is a String, so callers must cast to use String
     * methods.
     */
    public Object getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "WithdrawalRecordEntity{" +
                "applyTime='" + applyTime + '\'' +
                ", amount=" + amount +
                ", withdrawStatus=" + withdrawStatus +
                ", remark='" + remark + '\'' +
                '}';
    }

}
