/*
 * Pairs the wallet balance with the account for each of two withdrawal methods. Each method has
 * its own small nested bean holding a single account string. Both beans are null until a setter
 * assigns them, so readers must check before calling getAccount.
 */
package com.q1.sdk.entity.redpacket;

public class WalletWayEntity {

    private String virtualWalletAmount;

    private WithdrawWeChatBean withdrawWeChat;

    private WithdrawAlipayBean withdrawAlipay;

    public String getVirtualWalletAmount() {
        return virtualWalletAmount;
    }

    public void setVirtualWalletAmount(String virtualWalletAmount) {
        this.virtualWalletAmount = virtualWalletAmount;
    }

    public WithdrawWeChatBean getWithdrawWeChat() {
        return withdrawWeChat;
    }

    public void setWithdrawWeChat(WithdrawWeChatBean withdrawWeChat) {
        this.withdrawWeChat = withdrawWeChat;
    }

    public WithdrawAlipayBean getWithdrawAlipay() {
        return withdrawAlipay;
    }

    public void setWithdrawAlipay(WithdrawAlipayBean withdrawAlipay) {
        this.withdrawAlipay = withdrawAlipay;
    }

    /**
     * Leaves the balance out and prints the two beans through Object's toString, since neither
     * nested class overrides it, so the output shows class names and hash codes rather than
     * accounts.
     */
    @Override
    public String toString() {
        return "WalletWayEntity{" +
                "withdrawWeChat=" + withdrawWeChat +
                ", withdrawAlipay=" + withdrawAlipay +
                '}';
    }

    public static class WithdrawWeChatBean {

        private String account;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }

    public static class WithdrawAlipayBean {

        private String account;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }
}
