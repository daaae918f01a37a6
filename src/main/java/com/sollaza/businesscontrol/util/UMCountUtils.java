/*
 * Declares no fields or methods and so has no behaviour.
 */
package com.sollaza.businesscontrol.util;

public class UMCountUtils {
}
