package com.q1.mender.receiver;

import android.content.Context;

import java.io.File;

/**
 * A {@link PatchReceiver} is called when a patch file is received.
 */
public interface PatchReceiver {

    /**
     * Each call hands over one patch file and its context.
     */
    void onPatchReceived(Context context, File patch);
}
