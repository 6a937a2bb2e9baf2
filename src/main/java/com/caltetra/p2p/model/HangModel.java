/*
 * An empty class with no fields or methods, so it holds no data.
 */
package com.caltetra.p2p.model;

public class HangModel {
}
