/*
 * Keeps the last logged-in AccountInfo as one Java-serialized object in the file "account", inside
 * the app-private "q1sdk" directory. Both the read and the save path go through getHistoryFile,
 * which creates the directory and an empty file when they are missing. Reading never returns null:
 * on any failure it returns an empty AccountInfo.
 */
package com.q1.sdk.service.impl;

import android.content.Context;

import com.q1.common.util.ObjectUtils;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.service.AccountService;
import com.q1.sdk.utils.Q1LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AccountServiceImpl implements AccountService {

    public static final String TAG = "AccountService";

    /**
     * On first use this creates an empty file, and reading an empty file with ObjectInputStream
     * throws EOFException. That is why a first-time read takes the fallback path in
     * getAccountInfo.
     */
    private File getHistoryFile() throws IOException {
        File historyFile;
        File history = Q1SdkManager.getInstance().getContext().getDir("q1sdk", Context.MODE_PRIVATE);
        if (!history.exists()) {
            history.mkdirs();
        }

        historyFile = new File(history, "account");
        Q1LogUtils.d(historyFile.exists() + " account historyFile:" + historyFile.getName());
        if (!historyFile.exists()) {
            historyFile.createNewFile();
        }
        return historyFile;
    }

    @Override
    public AccountInfo getAccountInfo() {
        AccountInfo accountInfo;
        ObjectInputStream objectInput = null;
        try {
            File historyFile = getHistoryFile();
            objectInput = new ObjectInputStream(new FileInputStream(historyFile));
            accountInfo = (AccountInfo) objectInput.readObject();
        } catch (Exception ex) {
            // Any read failure yields a fresh, empty AccountInfo rather than null: a missing or
            // empty file, a corrupt stream, or a class mismatch.
            accountInfo = new AccountInfo();
            Q1LogUtils.d("Did not have any account history to recover：" + ex.getMessage());
        } finally {
            ObjectUtils.closeQuietly(objectInput);
        }
        return accountInfo;
    }

    @Override
    public void saveAccountInfo(AccountInfo account) {
        ObjectOutputStream objectOutput = null;
        try {
            File historyFile = getHistoryFile();
            // Opening FileOutputStream truncates the file, so each save replaces the previously
            // stored account.
            objectOutput = new ObjectOutputStream(new FileOutputStream(historyFile));
            objectOutput.writeObject(account);
        } catch (Exception ex) {
            Q1LogUtils.d("Save account history failed," + ex.getMessage());
        } finally {
            ObjectUtils.closeQuietly(objectOutput);
        }
    }
}
