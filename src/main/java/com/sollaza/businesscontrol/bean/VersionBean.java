/*
 * Read-only holder for version data: VersionBean wraps one VersionInfo with a path, name, upgrade
 * text and forced flag. No field is assigned in this code, so each getter returns null or false
 * until filled from outside.
 */
package com.sollaza.businesscontrol.bean;

public class VersionBean {
    private VersionInfo version;

    public VersionInfo getVersion() {
        return version;
    }

    public static class VersionInfo {
        private String path;
        private String name;
        private String upgrade;
        private boolean forced;

        public String getPath() {
            return path;
        }

        public String getName() {
            return name;
        }

        public String getUpgrade() {
            return upgrade;
        }

        public boolean isForced() {
            return forced;
        }
    }
}
