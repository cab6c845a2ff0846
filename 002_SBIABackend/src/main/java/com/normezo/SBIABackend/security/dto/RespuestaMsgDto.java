package com.normezo.SBIABackend.security.dto;

/**
 * A reply that carries only a message.
 */
public class RespuestaMsgDto {
    private String msg;

    public RespuestaMsgDto(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
