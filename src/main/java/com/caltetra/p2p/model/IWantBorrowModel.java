/*
 * Declares a class with no fields or methods.
 */
package com.caltetra.p2p.model;

public class IWantBorrowModel {
}
