package com.normezo.SBIABackend.dto;

/**
 * A channel reference of an application. The applications controller creates it but reads and
 * fills nothing on it.
 */
public class ChannelDto2 {

    public ChannelDto2() {
    }
}
