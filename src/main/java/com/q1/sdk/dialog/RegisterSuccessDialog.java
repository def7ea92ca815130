/*
 * Shows the account and password produced by a random registration, records that the screen was
 * shown, and clears the stored registration account and password. When the entity reports storage
 * permission, it captures the dialog window as a JPEG in the public DCIM folder and shows a saved
 * tip; otherwise it shows a no-storage tip. Login is finished only from the button, which hands
 * the entity's login data to the login service.
 */
package com.q1.sdk.dialog;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.RandomRegisterEntity;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.ScreenShotUtil;

import java.io.File;

public class RegisterSuccessDialog extends BaseTitleDialog {
    private TextView accountView;
    private TextView passView;
    private Button loginButton;
    /**
     * May be null; then the texts and screenshot are skipped, and the login button reports its
     * click but does nothing more.
     */
    private RandomRegisterEntity entity;
    private TextView saveTipView;

    public RegisterSuccessDialog(RandomRegisterEntity entity) {
        this.entity = entity;
    }

    @Override
    protected void initData() {
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_REGISTER_SUC_UI);
        // Both keys are overwritten with empty strings each time this dialog initialises.
        SpUtils.putString("q1_reg_account", "");
        SpUtils.putString("q1_reg_pass", "");

        saveTipView = findViewById(R.id.tv_save_tip);
        accountView = findViewById(R.id.tv_account);
        passView = findViewById(R.id.tv_pass);
        loginButton = findViewById(R.id.btn_login);
        // The listener is attached before the null check below, so the button still reports its
        // click when no entity was passed.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.REGISTER_SUC_CLICK_LOGIN);
                if (entity == null) return; /**登录信息为空 */
                SdkManager.getLoginService().completeLogin(entity.getLoginEntity());
            }
        });
        if (entity == null) return;
        accountView.setText(ResUtils.getString(R.string.q1_register_account) + entity.getAccount());
        passView.setText(ResUtils.getString(R.string.q1_register_pass) + entity.getPass());
        if (entity.isStoragePermission()) {
            // The name is the current millisecond count followed by reg.jpg, so each capture gets
            // its own file.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + "reg.jpg");
            // Captures the decor view after the account and password texts were set above.
            Bitmap bitmap = ScreenShotUtil.screenShot(getWindow().getDecorView());
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                // The tip changes only when save returns true; a false result or any exception
                // leaves it unchanged.
                if (ScreenShotUtil.save(bitmap, file, Bitmap.CompressFormat.JPEG, true)) {
                    saveTipView.setText(ResUtils.getString(R.string.q1_save_image));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            saveTipView.setText(ResUtils.getString(R.string.q1_not_storage));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_register_success;
    }
}
