/*
 * Reads a patch archive's metadata into a PatchInfo.
 */
package com.q1.mender.parser;

import com.q1.mender.entity.PatchInfo;

import java.io.File;

public interface PatchFileParser {

    PatchInfo parse(File inputFile);

}
