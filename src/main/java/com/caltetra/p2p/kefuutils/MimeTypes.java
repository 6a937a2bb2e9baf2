package com.caltetra.p2p.kefuutils;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

public class MimeTypes {
    private Map<String, String> mMimeTypes = new HashMap<String, String>();
    private Map<String, Integer> mIcons = new HashMap<String, Integer>();

    public void put(String mimetype, String extension, int iconId) {
        put(mimetype, extension);
        // Icons are keyed by the extension exactly as passed, while the MIME map receives its
        // lowercased form.
        mIcons.put(extension, iconId);
    }

    public void put(String mimetype, String extension) {
        extension = extension.toLowerCase();
        mMimeTypes.put(extension, mimetype);
    }

    public String getMimeType(String path) {
        String extension = FileUtils.getExtension(path);
        String mimetype;

        // First try with the system MIME types
        if (extension.length() > 0) {
            // MimeTypeMap takes the extension without its dot, hence substring(1).
            mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));
            if (mimetype != null) {
                return mimetype;
            }
        }

        // And then with the one in the Map.
        extension = extension.toLowerCase();
        // The map is searched with the dot and in lower case, so "photo.HEIC" looks up ".heic";
        // entries only match here if they were put with a leading dot.
        mimetype = mMimeTypes.get(extension);
        if (mimetype == null) {
            mimetype = "*/*";
        }

        return mimetype;
    }

    public int getIcon(String extension) {
        Integer iconResId = mIcons.get( extension);
        if (iconResId == null) {
            // 0 means no icon is registered for that extension.
            return 0;
        }
        return iconResId;
    }
}
