/*
 * Unwraps in two steps: data holds the sectionEachDay list, with one entry per date pairing a date
 * string and a hasData flag.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * Which days of a camera's cloud timeline hold recordings.
 */
public class GetSectionSummaryResult {
    /**
     * Null when the answer lacks data, so check it before reading the list.
     */
    private Data data;
    public Data getData() { return data; }
    public static class Data {
        private List<SectionEachDay> sectionEachDay;
        public List<SectionEachDay> getSectionEachDay() { return sectionEachDay; }
    }
    public static class SectionEachDay {
        private String date;
        private boolean hasData;
        public String getDate() { return date; }
        public boolean isHasData() { return hasData; }
    }
}
