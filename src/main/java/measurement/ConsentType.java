/*
 * Reordering these constants would change the consent string's layout.
 */
package measurement;

/** The storage types that consent is given for, in the order the consent string writes them. */
public enum ConsentType {
    AD_STORAGE,
    ANALYTICS_STORAGE
}
