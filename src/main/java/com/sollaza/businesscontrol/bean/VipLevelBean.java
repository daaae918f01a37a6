/*
 * Declares a serializable class with no fields or methods of its own.
 */
package com.sollaza.businesscontrol.bean;

import java.io.Serializable;

public class VipLevelBean implements Serializable {
}
