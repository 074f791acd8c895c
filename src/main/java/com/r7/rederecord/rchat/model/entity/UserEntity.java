package com.r7.rederecord.rchat.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The author of a chat message: nickname, avatar and the social id that tells the user's own
 * messages apart.
 */
public class UserEntity {

    private String nickname;
    private String image;
    @SerializedName("social_id")
    private String socialId;

    public UserEntity(String nickname, String image, String socialId) {
        this.nickname = nickname;
        this.image = image;
        this.socialId = socialId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImage() {
        return image;
    }

    public String getSocialId() {
        return socialId;
    }
}
