package com.server.auditor.ssh.client.synchronization.api.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The account's API key as the account API hands it out: the token that authorises requests and
 * the two salts from which the account's keys are derived.
 */
public class ApiKey implements Serializable {
    @SerializedName("username")
    private String username;
    @SerializedName("key")
    private String authorization;
    @SerializedName("salt")
    private String salt;
    @SerializedName("hmac_salt")
    private String hmacSalt;

    public ApiKey(String username, String authorization, String salt, String hmacSalt) {
        this.username = username;
        this.authorization = authorization;
        this.salt = salt;
        this.hmacSalt = hmacSalt;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getSalt() {
        return salt;
    }

    public String getHmacSalt() {
        return hmacSalt;
    }
}
