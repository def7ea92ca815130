/*
 * Receives load outcomes, with a PatchResult on success.
 */
package com.q1.mender.callback;

import com.q1.mender.entity.PatchResult;

public interface MenderLoadCallback extends MenderCallback<PatchResult> {
}
