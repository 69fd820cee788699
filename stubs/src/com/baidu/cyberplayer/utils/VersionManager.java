// Stand-in for the Baidu CyberPlayer SDK: names the player's version.
package com.baidu.cyberplayer.utils;

public class VersionManager {
    private static final VersionManager INSTANCE = new VersionManager();

    public static VersionManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentVersion() {
        return "cyberplayer-standin";
    }
}
