/*
 * Holds one list request as nested beans: the top level has the paging fields, Filters has the
 * search text, status and scenery, and Dates has the date range. Each level is a separate object
 * that stays null until its setter is called. Readers must therefore check filters and then dates
 * before reaching into them, or a request without filters will throw a NullPointerException.
 */
package com.normezo.SBIABackend.dto;

/**
 * Search of the risk follow-up list: filters, order, offset, page size and content. The filters
 * are a search text, a status (0 all, 1 not assigned, 2 assigned, 3 in process, 4 for review,
 * 5 closed), a scenery (0 all) and a range of last-change dates (yyyy-MM-dd, "" for open).
 */
public class RiskfollowupsSearchDto {
    private Filters filters;
    /**
     * Primitive int, so an unset order reads 0; which sort each number selects is not defined
     * here.
     */
    private int order;
    /**
     * Offset and numofrecords are not bounds-checked, so negative or zero values pass through
     * unchanged to whoever uses them.
     */
    private int offset;
    private int numofrecords;
    private String content;

    public RiskfollowupsSearchDto() {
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static class Filters {
        private String search;
        /**
         * An unset status reads 0, which the class comment lists as all statuses, and sceneryid
         * likewise defaults to 0, meaning all sceneries.
         */
        private int status;
        private int sceneryid;
        private Dates dates;

        public Filters() {
        }

        public String getSearch() {
            return search;
        }

        public void setSearch(String search) {
            this.search = search;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getSceneryid() {
            return sceneryid;
        }

        public void setSceneryid(int sceneryid) {
            this.sceneryid = sceneryid;
        }

        public Dates getDates() {
            return dates;
        }

        public void setDates(Dates dates) {
            this.dates = dates;
        }
    }

    public static class Dates {
        private String from;
        private String to;

        public Dates() {
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }
    }
}
