/*
 * Extracts part of a patch archive into a named directory and returns its path.
 */
package com.q1.mender.parser;

import android.content.Context;

import java.io.File;

public interface IParser {

    String parse(Context ctx, File inputFile, String patchDirName);

}
