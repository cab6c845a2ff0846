/*
 * Holds a hash string and a pwd string, both marked @NotNull for Bean Validation; the values are
 * stored exactly as given, and no hashing or comparison happens here.
 */
package com.normezo.SBIABackend.security.dto;

import javax.validation.constraints.NotNull;

public class HashPwdDto {

    @NotNull
    private String hash;

    @NotNull
    private String pwd;

    public HashPwdDto() {
    }

    public HashPwdDto(@NotNull String hash, @NotNull String pwd) {
        this.hash = hash;
        this.pwd = pwd;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

}
