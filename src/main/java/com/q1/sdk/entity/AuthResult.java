/*
 * Extends Result with two ints, idAuth and age, both 0 until set; toString prints only these two
 * and none of the state inherited from Result.
 */
package com.q1.sdk.entity;

public class AuthResult extends Result {

    private int idAuth;
    private int age;

    public int getAge() {
        return age;
    }

    public int getIdAuth() {
        return idAuth;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setIdAuth(int idAuth) {
        this.idAuth = idAuth;
    }

    @Override
    public String toString() {
        return "AuthResult{" +
                "idAuth=" + idAuth +
                ", age=" + age +
                '}';
    }
}
