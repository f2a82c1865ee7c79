/*
 * Listener for ViewFlow view switches that is also bound to a flow and receives its scroll
 * offsets.
 */
package com.fo178.gky.view;

public abstract interface FlowIndicator extends ViewFlow.ViewSwitchListener
{
  public abstract void setViewFlow(ViewFlow viewFlow);

  public abstract void onScrolled(int l, int t, int oldl, int oldt);
}
