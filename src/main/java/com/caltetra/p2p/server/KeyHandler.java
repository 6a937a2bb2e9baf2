/*
 * Holds one process-wide key that InterfaceServer2 reads before encrypting requests and decrypting
 * replies, and replaces when a reply supplies a new one.
 */
package com.caltetra.p2p.server;

public class KeyHandler {
    private static KeyHandler instance;

    private String key = "";
    private boolean defaultKey = true;

    public synchronized static KeyHandler getInstance() {
        if (instance == null) {
            instance = new KeyHandler();
        }
        return instance;
    }

    public String getKey() {
        // An empty key is replaced by the default literal when read, and the flag is recomputed on
        // each read, overriding setDefaultKey.
        if ("".equals(key) || "YOUR_DEFAULT_KEY".equals(key)) {
            key = "YOUR_DEFAULT_KEY";// 默认key
            defaultKey = true;
        } else {
            defaultKey = false;// 不是默认的key
        }
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isDefaultKey() {
        return defaultKey;
    }

    public void setDefaultKey(boolean defaultKey) {
        this.defaultKey = defaultKey;
    }
    
    
}
