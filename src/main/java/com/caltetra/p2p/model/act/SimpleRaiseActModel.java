/*
 * Wraps one RaisesActItemModel, null until setItem is called, in the base result.
 */
package com.caltetra.p2p.model.act;

import com.caltetra.p2p.model.RaisesActItemModel;

public class SimpleRaiseActModel extends BaseActModel {
	private RaisesActItemModel item = null;

	public RaisesActItemModel getItem() {
		return item;
	}

	public void setItem(RaisesActItemModel item) {
		this.item = item;
	}

}
