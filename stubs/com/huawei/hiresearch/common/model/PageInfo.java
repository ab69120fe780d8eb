package com.huawei.hiresearch.common.model;

/**
 * Stands in for the research SDK's paging request: rows per page and the page number.
 */
public class PageInfo {

    private final int rows;

    private final int page;

    public PageInfo(int rows, int page) {
        this.rows = rows;
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public int getPage() {
        return page;
    }
}
