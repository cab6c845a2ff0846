/*
 * Wraps a list of channel coverage rows with a record count, a session-validity string and a
 * privileges object, all with Lombok accessors and constructors.
 */
package com.normezo.SBIABackend.dto;

import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class CoverageChannelResponseDto {
    /**
     * This is a boxed Long, so it may be null, and nothing here ties it to the size of records.
     */
    private Long numofrecords;
    private String sessionvalidthru;
    private List<CoverageChannelsRecordDet> records;
    private PrivilegesAllDto privileges;
}
