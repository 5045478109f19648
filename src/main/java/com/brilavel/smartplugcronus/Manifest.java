package com.brilavel.smartplugcronus;

/**
 * Holds the custom permission name as a compile-time constant so code can reference it without a
 * string literal.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission required to receive messages in the calling package
     */
    public static final String C2D_MESSAGE = "com.valvato.smartplugcronus.permission.C2D_MESSAGE";
  }
}
