/*
 * Marker type for records passed to Table operations, adding nothing beyond Serializable.
 */
package com.jaltelor.util.android.db;

import java.io.Serializable;

public interface Entity extends Serializable {
}
