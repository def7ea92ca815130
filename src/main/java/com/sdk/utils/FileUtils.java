/*
 * Reads a UTF-8 text file from the app's assets and parses its contents as a fastjson object.
 */
package com.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {
    public static JSONObject getJson(Context context,String fileName){
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName),"utf-8"));
            String line;
            // Lines are joined without newline characters, which JSON parsing does not need.
            while((line = bf.readLine())!=null){
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a read error, whatever was read so far is still parsed below.
            e.printStackTrace();
        }

        return JSONObject.parseObject(stringBuilder.toString());
    }
}
