/*
 * Holder whose public field names match the cloud JSON keys. The bio sits in the nested info, read
 * as getInfo().getBio(), so callers must check getInfo() for null when the key is missing.
 */
package com.calvotro.clover_cloud.models.user_entities;

/** The cloud account's user, as the cloud API sends it and the More screen's header shows it. */
public class CSUserEntity {
    public String username;
    public String nickname;
    public String avatar;
    public String cover;
    public Info info;

    public static class Info {
        public String bio;

        public String getBio() {
            return bio;
        }
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCover() {
        return cover;
    }

    public Info getInfo() {
        return info;
    }
}
