/*
 * Tokens form an immutable chain linked through parent and ending at ROOT, whose parent is null;
 * extend adds a SymbolToken and extendCopy a MatchToken as a new child, so several states can
 * share one prefix.
 */
package app.compression;

import app.bits.BitWriter;

public abstract class Token {
    // Root token with no parent
    public static final Token ROOT = new SymbolToken(null, 0, 0);

    public final Token parent;

    public Token(Token parent) {
        this.parent = parent;
    }

    public abstract void writeTo(BitWriter w, byte[] block);

    public final Token extend(int value, int bits) {
        return new SymbolToken(this, value, bits);
    }

    public final Token extendCopy(int idx, int length) {
        return new MatchToken(this, idx, length);
    }

    public final Token getParent() {
        return parent;
    }
}
