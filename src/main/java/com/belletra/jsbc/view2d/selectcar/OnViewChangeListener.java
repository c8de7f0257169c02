/*
 * Receives the new page index after CustomGroupViewCar changes page.
 */
package com.belletra.jsbc.view2d.selectcar;

/**
 * 选车页面翻到另一页时的回调
 */
public interface OnViewChangeListener {
	void OnViewChange(int index);
}
