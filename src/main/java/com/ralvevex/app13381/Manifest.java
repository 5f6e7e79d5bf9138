package com.ralvevex.app13381;

public final class Manifest {
  /**
   * Lowercase class name follows Android's Manifest.permission style; values carry the package
   * prefix.
   */
  public static final class permission {
    /**
     * Permission to use Google Cloud Messaging push notifications.
     */
    public static final java.lang.String C2D_MESSAGE = "com.ralvevex.app13381.permission.C2D_MESSAGE";
  }
}
