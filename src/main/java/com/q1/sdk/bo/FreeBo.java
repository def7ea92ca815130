/*
 * Carries a payment result's message and code between the order, payment-page and result-dispatch
 * steps, and can be passed through a Parcel. The notified flag is what CallbackManager checks to
 * deliver one object's result only once.
 */
package com.q1.sdk.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class FreeBo implements Parcelable {
    public String message;
    public int code;
    public boolean notified;

    public FreeBo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; the flag travels as one byte, and
     * any non-zero value reads as true.
     */
    protected FreeBo(Parcel in) {
        message = in.readString();
        code = in.readInt();
        notified = in.readByte() != 0;
    }

    public FreeBo(String message, int code) {
        this.message = message;
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeInt(code);
        dest.writeByte((byte) (notified ? 1 : 0));
    }

    public static final Creator<FreeBo> CREATOR = new Creator<FreeBo>() {
        @Override
        public FreeBo createFromParcel(Parcel in) {
            return new FreeBo(in);
        }

        @Override
        public FreeBo[] newArray(int size) {
            return new FreeBo[size];
        }
    };
}
