/*
 * The codes rise with declaration order, from '0' for UNSET through '4' for TCF.
 */
package measurement;

/** Where a consent setting came from, each with the one character the consent string writes. */
public enum ConsentSource {
    UNSET('0'),
    MANIFEST('1'),
    INITIALIZATION('2'),
    API('3'),
    TCF('4');

    public final char code;

    ConsentSource(char code) {
        this.code = code;
    }
}
