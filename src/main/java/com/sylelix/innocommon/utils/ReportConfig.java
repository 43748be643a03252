/*
 * Holds the report endpoint: reportUrl is the chosen base plus "/report", starting from the
 * production base.
 */
package com.sylelix.innocommon.utils;

public class ReportConfig {

    private static String testBaseUrl = "http://report.test.example";

    private static String baseUrl = "https://l.example";

    private static String activeBaseUrl = baseUrl+"/report";

    public static String reportUrl = activeBaseUrl;

    /**
     * Sets both the test and production bases to one value, ignoring null or empty; reportUrl
     * keeps its old value until selectBaseUrl runs.
     */
    public static void setBaseUrl(String baseUrl){
        if (baseUrl != null && !baseUrl.equals("")){
            testBaseUrl = baseUrl;
            ReportConfig.baseUrl = baseUrl;
        }
    }

    /**
     * true picks the test base, false the production base.
     */
    public static void selectBaseUrl(boolean flag){
        if (flag){
            activeBaseUrl = testBaseUrl;
        }else {
            activeBaseUrl = baseUrl;
        }
        reportUrl = activeBaseUrl+"/report";
    }




}
