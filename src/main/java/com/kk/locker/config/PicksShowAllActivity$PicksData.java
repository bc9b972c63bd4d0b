/*
 * Plain holder for one entry of the picks XML config, filled field by field by the parser.
 */
package com.kk.locker.config;

public class PicksShowAllActivity$PicksData {
    public String title;
    public String iconName;
    public String packageName;
    public String marketUrl;
    public String summaryName;
}
