/*
 * Click callback receiving a list of any element type and an int position.
 */
package com.caltetra.p2p.interfaces;

import java.util.List;

public interface SetRecyclerViewItemClickListener {

    void onClick(List<?> arrays, int position);
}
