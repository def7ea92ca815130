package com.q1.common;

import android.content.Context;

import com.q1.common.log.Logger;
import com.q1.common.util.CommLogUtils;
import com.q1.common.util.MetaUtils;
import com.q1.common.util.SpUtils;
import com.q1.common.util.ToastUtils;

public class AndroidLibrary {
    private Context mContext;
    private int mLogLevel;

    private AndroidLibrary(Builder builder) {
    	mLogLevel = builder.logLevel;
    }
    
    public Context getContext() {
        return mContext;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        SpUtils.init(mContext);
        MetaUtils.init(context);
        ToastUtils.init(context);
        CommLogUtils.init(mLogLevel);
    }
    
    public static class Builder {
        private int logLevel = Logger.LOG_LEVEL_DEBUG;
        public AndroidLibrary build() {
            return new AndroidLibrary(this);
        }

        public Builder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }
}
