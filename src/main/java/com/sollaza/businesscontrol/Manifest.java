/*
 * Exposes one custom permission name as a constant for code to reference.
 */
package com.sollaza.businesscontrol;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.sollaza.businesscontrol.permission.JPUSH_MESSAGE";
  }
}
