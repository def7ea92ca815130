/*
 * Holds one withdrawal amount choice as a string, with a flag saying whether it is valid.
 */
package com.q1.sdk.entity.redpacket;

public class WithdrawTemplateEntity {

    private String amount;

    private boolean isValidity;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Under JavaBeans naming, the isIsValidity and setIsValidity pair exposes a boolean property
     * called isValidity, matching the field.
     */
    public boolean isIsValidity() {
        return isValidity;
    }

    public void setIsValidity(boolean isValidity) {
        this.isValidity = isValidity;
    }




    @Override
    public String toString() {
        return "WithdrawTemplateEntity{" +
                "isValidity=" + isValidity +
                ", amount=" + amount +
                '}';
    }
}
