/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.cydero.partnersampleunity;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.dralevo.hunters.permission.C2D_MESSAGE";
  }
}
