/*
 * Holds one custom permission name as a string constant for code.
 */
package br.com.garvolia.layout_b;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="br.com.garvolia.jkrap.permission.C2D_MESSAGE";
  }
}
