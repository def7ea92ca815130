/*
 * Carries five public, mutable values: a payment amount, login and register outcomes, a level and
 * a role name; toString prints all five on one line.
 */
package com.q1.sdk.entity;

public class AdParams {

    public double payNum;
    public boolean loginResult;
    public boolean registerResult;
    public int level;
    public String roleName;


    @Override
    public String toString() {
        return "AdParams{" +
                "payNum=" + payNum +
                ", loginResult=" + loginResult +
                ", registerResult=" + registerResult +
                ", level=" + level +
                ", roleName='" + roleName + '\'' +
                '}';
    }
}
