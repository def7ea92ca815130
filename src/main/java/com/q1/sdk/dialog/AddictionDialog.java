/*
 * Shows a blocking anti-addiction notice. On opening it stops the addiction schedule and logs the
 * user out at once, with the close and back buttons hidden. The confirm button then exits the app
 * from a background task.
 */
package com.q1.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import bolts.Task;

import com.q1.sdk.R;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.AddictionEntity;
import com.q1.sdk.helper.AddictionManager;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.utils.ResUtils;

import java.util.concurrent.Callable;

/**
 * 防沉迷弹出框
 */
public class AddictionDialog extends BaseTitleDialog {
    AddictionEntity addictionEntity;

    public AddictionDialog(AddictionEntity addictionEntity){
        this.addictionEntity = addictionEntity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_addiction;
    }

    @Override
    protected void initData() {
        setTitleText(ResUtils.getString(R.string.q1_tip));
        setCloseVisible(false);
        setBackVisible(false);

        AddictionManager.getInstance().stopSchedule();
        Q1SdkManager.getInstance().logout();
        TextView content = findViewById(ResUtils.getId("tv_content"));
        // With no entity the message stays unset and the confirm button gets no listener, but the
        // logout above has already happened.
        if(addictionEntity == null) return;
        content.setText(addictionEntity.getMsg());
        findViewById(ResUtils.getId("btn_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_USER_ENSURE_EXIT);
                // The one-second wait runs off the UI thread. The schedule is stopped again and
                // the flags are reset before the app exits.
                Task.callInBackground(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        Thread.sleep(1000);
                        AddictionManager.getInstance().stopSchedule();
                        AddictionManager.getInstance().resetFlags();
                        SdkManager.runtimeState().exitApp();
                        return null;
                    }
                });
            }
        });
    }
}
