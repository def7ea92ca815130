/*
 * Describes one red packet offer as received: its id, prize pool, deadline, description page, two
 * payment app ids, wallet amount and a list of task entries. Amounts are kept as strings and
 * passed through unchanged. The outer class and the nested task bean both implement Serializable,
 * so the whole object, list included, can be serialized together.
 */
package com.q1.sdk.entity.redpacket;

import java.io.Serializable;
import java.util.List;

public class RedPacketEntity implements Serializable {

    private int redpacketid;

    private String prizePool;

    /**
     * Stored as a long and copied through unchanged; nothing here converts or compares it.
     */
    private long deadLineTime;

    private String describeUrl;

    private String alipayAppId;

    private String weixinAppId;

    private String virtualWalletAmount;

    public String getAlipayAppId() {
        return alipayAppId;
    }

    public void setAlipayAppId(String alipayAppId) {
        this.alipayAppId = alipayAppId;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public void setWeixinAppId(String weixinAppId) {
        this.weixinAppId = weixinAppId;
    }

    /**
     * Stays null until set, so readers should expect null as well as an empty list.
     */
    private List<RedPacketTaskListBean> redPacketTaskList;

    public int getRedpacketid() {
        return redpacketid;
    }

    public void setRedpacketid(int redpacketid) {
        this.redpacketid = redpacketid;
    }

    public String getPrizePool() {
        return prizePool;
    }

    public void setPrizePool(String prizePool) {
        this.prizePool = prizePool;
    }

    public long getDeadLineTime() {
        return deadLineTime;
    }

    public void setDeadLineTime(long deadLineTime) {
        this.deadLineTime = deadLineTime;
    }

    public String getDescribeUrl() {
        return describeUrl;
    }

    public void setDescribeUrl(String describeUrl) {
        this.describeUrl = describeUrl;
    }

    public String getVirtualWalletAmount() {
        return virtualWalletAmount;
    }

    public void setVirtualWalletAmount(String virtualWalletAmount) {
        this.virtualWalletAmount = virtualWalletAmount;
    }

    public List<RedPacketTaskListBean> getRedPacketTaskList() {
        return redPacketTaskList;
    }

    public void setRedPacketTaskList(List<RedPacketTaskListBean> redPacketTaskList) {
        this.redPacketTaskList = redPacketTaskList;
    }

    /**
     * Prints the task list through the list's own toString. Because RedPacketTaskListBean does not
     * override toString, each entry shows as its class name and hash code.
     */
    @Override
    public String toString() {
        return "RedPacketEntity{" +
                "redpacketid=" + redpacketid +
                ", prizePool='" + prizePool + '\'' +
                ", deadLineTime=" + deadLineTime +
                ", describeUrl='" + describeUrl + '\'' +
                ", alipayAppId='" + alipayAppId + '\'' +
                ", weixinAppId='" + weixinAppId + '\'' +
                ", virtualWalletAmount='" + virtualWalletAmount + '\'' +
                ", redPacketTaskList=" + redPacketTaskList +
                '}';
    }

    /**
     * Represents one task in a red packet: its name, reward amount, reward id and a numeric
     * status, all stored as given. It must be Serializable because it sits in the outer class's
     * list; a non-serializable element would make serializing the outer object throw
     * NotSerializableException.
     */
    public static class RedPacketTaskListBean implements Serializable {

        private String name;

        private String amount;

        private int rewardId;

        private int status;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRewardId() {
            return rewardId;
        }

        public void setRewardId(int rewardId) {
            this.rewardId = rewardId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
