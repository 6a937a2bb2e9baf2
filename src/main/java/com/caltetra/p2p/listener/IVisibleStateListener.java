/*
 * Pair of argument-free callbacks fired when a view is shown or hidden.
 */
package com.caltetra.p2p.listener;

public interface IVisibleStateListener
{
	public void onShowView();
	public void onHideView();
}
