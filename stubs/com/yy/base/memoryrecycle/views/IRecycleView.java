// Stand-in for the app's com.yy.base module: a view whose drawables the app may recycle.
package com.yy.base.memoryrecycle.views;

public interface IRecycleView {
    boolean closeAutoRecycleDrawables();
}
