/*
 * Lazy singleton that loads the assets file "emoji" line by line into emojiFile. Until getFileText
 * has run, the list is empty.
 */
package com.caltetra.p2p.kefuutils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 客服表情：读取assets中的表情清单
 */
public class FaceConversionUtil {
    private static FaceConversionUtil instance;
    private List<String> emojiFile = new ArrayList<String>();

    public synchronized static FaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    /**
     * 每行一个表情，没有清单时为空
     */
    public void getFileText(Context context) {
        List<String> list = new ArrayList<String>();
        try {
            // The file is read as UTF-8 so that multi-byte characters in each line are decoded
            // correctly.
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                list.add(line);
            }
            reader.close();
        } catch (IOException e) {
        }
        // The list is replaced rather than appended to, so calling getFileText twice does not
        // duplicate entries.
        emojiFile = list;
    }
}
