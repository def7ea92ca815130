/*
 * Holds one wallet history entry: a title, an amount kept as a string and a creation time as a
 * long, with no checks or conversion. Unlike RedPacketEntity, it is not Serializable.
 */
package com.q1.sdk.entity.redpacket;

public class WalletRecordEntity {

    private String title;

    private String amount;

    private long createTime;


    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "WalletRecordEntity{" +
                "title='" + title + '\'' +
                ", amount='" + amount + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
