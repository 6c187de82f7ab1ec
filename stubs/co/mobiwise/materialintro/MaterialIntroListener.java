// Stand-in for the material intro view library (not served by any registry here): a small working replacement.
package co.mobiwise.materialintro;

public interface MaterialIntroListener {
    void onUserClicked(String usageId);
}
