/*
 * Request body for the report list of an evaluation process: a nested Filters object plus ordering
 * and paging ints, none of them validated here.
 */
package com.normezo.SBIABackend.dto;

/**
 * Body of POST /evalprocesses/{evalprocessid}/reports: the filters, order and paging.
 */
public class ReportesRegulatoriosListDto {

    /**
     * Null when the body has no filters object, so readers must check it before calling its
     * getters.
     */
    private Filters filters;

    private int order;

    private int offset;

    private int numofrecords;

    public ReportesRegulatoriosListDto() {
    }

    /**
     * Search text, assigned (-1 all, 0 not linked to the evaluation, 1 linked) and report type
     * (0 any).
     */
    public static class Filters {

        private String search;

        /**
         * An int, so an omitted value reads as 0 (not linked) rather than -1 (all); a caller
         * wanting every report must send -1 explicitly.
         */
        private int assigned;

        /**
         * Likewise reads as 0, the any-type value, when omitted.
         */
        private int type;

        /**
         * Because Filters is static and has this no-argument constructor, a deserializer can
         * create it without an outer instance.
         */
        public Filters() {
        }

        public String getSearch() {
            return search;
        }

        public void setSearch(String search) {
            this.search = search;
        }

        public int getAssigned() {
            return assigned;
        }

        public void setAssigned(int assigned) {
            this.assigned = assigned;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public Filters getFilters() {
        return filters;
    }

    public void setFilters(Filters filters) {
        this.filters = filters;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getNumofrecords() {
        return numofrecords;
    }

    public void setNumofrecords(int numofrecords) {
        this.numofrecords = numofrecords;
    }
}
