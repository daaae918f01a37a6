/*
 * Declares a Serializable type with no fields or methods of its own.
 */
package com.sollaza.businesscontrol.bean;

import java.io.Serializable;

public class OuterPeriodBean implements Serializable {
}
