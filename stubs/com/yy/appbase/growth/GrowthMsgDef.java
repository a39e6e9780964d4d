// Stand-in for the app's com.yy.appbase module: the growth module's message ids.
package com.yy.appbase.growth;

public class GrowthMsgDef {
    /** a browser page may show the growth module's view at its bottom */
    public static final int SCHEME_LEAD_BROWSER = 1;
}
