// Stand-in for the app's com.yy.appbase module: the data of a growth experiment message.
package com.yy.appbase.growth;

public class ExperimentParam {
    private Object mData;

    public void setData(Object data) {
        mData = data;
    }
}
