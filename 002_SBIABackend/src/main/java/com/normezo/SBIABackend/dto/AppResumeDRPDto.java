/*
 * Pairs an application id with a content string, and both fields carry NotNull marks.
 */
package com.normezo.SBIABackend.dto;

import javax.validation.constraints.NotNull;

public class AppResumeDRPDto {

    /**
     * The NotNull marks are checked only when Bean Validation runs on the object. The constructor
     * and setters store whatever they receive, including null.
     */
    @NotNull
    private Integer applicationid;

    @NotNull
    private String content;

    public AppResumeDRPDto(@NotNull Integer applicationid,
                           @NotNull String content
    ) {
        this.applicationid = applicationid;
        this.content = content;
    }

    public AppResumeDRPDto() {
    }

    public Integer getApplicationid() {
        return applicationid;
    }

    public void setApplicationid(Integer applicationid) {
        this.applicationid = applicationid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
