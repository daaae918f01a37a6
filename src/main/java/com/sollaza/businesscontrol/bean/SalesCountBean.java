/*
 * Declares a serializable type with no fields or methods of its own.
 */
package com.sollaza.businesscontrol.bean;

import java.io.Serializable;

public class SalesCountBean implements Serializable {
}
