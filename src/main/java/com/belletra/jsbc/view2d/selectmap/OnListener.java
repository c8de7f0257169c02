package com.belletra.jsbc.view2d.selectmap;

/** 地图画廊的触摸状态: 2 按下, 1 释放 */
public interface OnListener {
	void setOnMonitor(int touchState);
}
