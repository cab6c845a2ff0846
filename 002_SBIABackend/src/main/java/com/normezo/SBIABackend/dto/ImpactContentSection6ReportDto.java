/*
 * Holds three lists for a per-unit summary: priority rows, staff rows and resource rows, each with
 * its own row type and accessor pair. Nothing here ties the lengths or the order of the lists to
 * each other. Callers that match rows across the lists must therefore match them by the unit or
 * resource name in each row.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * Summary per unit: unit priority, staff and resources.
 */
public class ImpactContentSection6ReportDto {

    private List<ImpactUnitprioritySection6Dto> unitpriority;
    private List<ImpactStaffSection6Dto> staff;
    private List<ImpactResourceSection6Dto> resources;

    public ImpactContentSection6ReportDto() {
    }

    public List<ImpactUnitprioritySection6Dto> getUnitpriority() {
        return unitpriority;
    }

    public void setUnitpriority(List<ImpactUnitprioritySection6Dto> unitpriority) {
        this.unitpriority = unitpriority;
    }

    public List<ImpactStaffSection6Dto> getStaff() {
        return staff;
    }

    public void setStaff(List<ImpactStaffSection6Dto> staff) {
        this.staff = staff;
    }

    public List<ImpactResourceSection6Dto> getResources() {
        return resources;
    }

    public void setResources(List<ImpactResourceSection6Dto> resources) {
        this.resources = resources;
    }
}
