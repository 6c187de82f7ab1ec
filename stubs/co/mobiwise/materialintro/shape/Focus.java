// Stand-in for the material intro view library (not served by any registry here): a small working replacement.
package co.mobiwise.materialintro.shape;

public enum Focus {
    MINIMUM
}
