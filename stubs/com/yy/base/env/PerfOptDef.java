// Stand-in for the app's com.yy.base module: performance switches the app sets from its remote config.
package com.yy.base.env;

public class PerfOptDef {
    /** 0 off, 1 cache the web windows whose page asks for it, 2 cache every web window */
    public static int webWindowReuse;
}
