/*
 * Receives parse outcomes, with a ParseResult on success.
 */
package com.q1.mender.callback;

import com.q1.mender.entity.ParseResult;

public interface MenderParseCallback extends MenderCallback<ParseResult> {
}
