/*
 * Describes one page of results: the outer object wraps a DataEntity, which holds the page
 * counters and a list of the top-level InfoEntity items. The setters only store values, so nothing
 * checks that currentpage lies within totalpage.
 */
package com.bm.zhm.entity;

import java.util.List;

public class HomePageVideoinfoEntity extends BaseEntity {

    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * The paging numbers are ints that read 0 when never set, while info stays null, so callers
     * test info for null before iterating.
     */
    public static class DataEntity {
        private int currentpage;
        private int totalnum;
        private int totalpage;
        private List<InfoEntity> info;

        public void setCurrentpage(int currentpage) {
            this.currentpage = currentpage;
        }

        public void setTotalnum(int totalnum) {
            this.totalnum = totalnum;
        }

        public void setTotalpage(int totalpage) {
            this.totalpage = totalpage;
        }

        public void setInfo(List<InfoEntity> info) {
            this.info = info;
        }

        public int getCurrentpage() {
            return currentpage;
        }

        public int getTotalnum() {
            return totalnum;
        }

        public int getTotalpage() {
            return totalpage;
        }

        public List<InfoEntity> getInfo() {
            return info;
        }

    }
}
