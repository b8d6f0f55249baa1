package app.compression;

import java.util.Deque;
import java.util.LinkedList;

import app.bits.BitWriter;

/**
 * An immutable state object representing an immutable token list as well as
 * its bit cost, representing all the symbols prior to reaching a certain index
 * in a byte array.
 *
 */
public final class ParseState {
    /**
     * Start of every parse: the root token, mode 0, no open run and zero bits.
     */
    public static final ParseState INITIAL =
            new ParseState(Token.ROOT, 0, 0, 0);

    // The token list we're building onto
    public final Token token;

    // The current encoding mode (see CostTables.MODE_NAMES)
    public final int mode;

    // The number of bytes in the open run
    public final int length;

    // Total bit cost
    public final int cost;

    public ParseState(Token token, int mode, int length, int cost) {
        this.token = token;
        this.mode = mode;
        this.length = length;
        this.cost = cost;
    }

    public ParseState advance(int trailingLiteralRunBytes) {
        Token newToken = token;
        int newMode = mode;
        int newCost = cost;
        if (mode == 4 || mode == 2) {
            // Modes 4 and 2 switch back to mode 0 before the byte is added
            int command = CostTables.COSTS[mode][0];
            // COSTS entries pack the bit count in the high 16 bits and the value in the low 16, so
            // 0x0005001F means 5 bits of value 0x1F.
            int bits = command >> 16;
            int value = command & 0xffff;
            newToken = newToken.extend(value, bits);
            newMode = 0;
            newCost += bits;
        }

        // Figure out how many bits we're going to add for this 1 byte
        final int lengthCostIncrement;
        // The run header is charged when a run opens and again at 32 and 63 bytes. A 32-byte run
        // costs 32*8 + 10 + 10 = 276 bits.
        if (length == 0 || length == 31) {
            lengthCostIncrement = 8 + 10;
        } else if (length == 62) {
            lengthCostIncrement = 8 + 1;
        } else {
            lengthCostIncrement = 8;
        }


        // Count this byte in the open run by bumping length
        final ParseState advancedState = new ParseState(
                newToken, newMode, length + 1, newCost + lengthCostIncrement);

        // A run that reaches 2078 bytes is closed right away
        if (advancedState.length == 2078) {
            // closeRun places the run at idx - length, so this argument must be the index just
            // past the byte added here.
            return advancedState.closeRun(trailingLiteralRunBytes + 1);
        } else {
            return advancedState;
        }
    }

    /**
     * idx is the index just past the run and must be at least length. For idx 10 and length 3 the
     * copy covers bytes 7 to 9. Cost stays the same because advance already charged every byte.
     */
    public ParseState closeRun(int idx) {
        // When length is 0, there's no run open.
        if (length == 0) {
            return this;
        }

        // The run covers the bytes just before idx
        final Token newToken = token.extendCopy(idx - length, length);

        // Zero out length in the returned state
        return new ParseState(newToken, mode, 0, cost);
    }

    public int getLength() {
        return length;
    }

    public int getCost() {
        return cost;
    }

    public int getMode() {
        return mode;
    }

    /**
     * True when this state, after switching to other's mode, costs no more bits than other. Ties
     * count as fitting.
     */
    public boolean fitsWithin(ParseState other) {
        // Figure out how much it will cost us to add a mode switch
        // from our current mode to the other state's mode
        int price = cost + (CostTables.COSTS[mode][other.mode] >> 16);

        // Figure out how much it will cost us to close a run if the
        // other state has an open run
        if (other.length > 0 && (length == 0 || length > other.length)) {
            price += 10;
        }

        return price <= other.cost;
    }

    // Returns a state in the given mode with the given value appended,
    // adding the mode switch first if the mode changes
    public ParseState withMatch(int mode, int fmCode) {
        int newCost = cost;
        Token newToken = token;

        // If we need to change modes, do it now
        if (mode != this.mode) {
            final int command = CostTables.COSTS[this.mode][mode];
            final int bits = command >> 16;
            final int value = command & 0xffff;
            newToken = newToken.extend(value, bits);
            newCost += bits;
        }

        // The value takes 4 bits in mode 2 and 5 bits otherwise
        final int matchLengthCost = mode == 2 ? 4 : 5;
        newToken = newToken.extend(fmCode, matchLengthCost);

        // length goes to 0 without recording a run, so any open run must be closed first or its
        // bytes are lost.
        return new ParseState(
                newToken, mode, 0, newCost + matchLengthCost);
    }

    // Returns a state with the code for distcode in the current mode
    // and then the 5 bit offset appended, keeping the current mode
    public ParseState withDistance(int distcode, int offset) {
        Token newToken = token;

        // The code takes 4 bits in mode 2 and 5 bits otherwise
        final int dictCost = mode == 2 ? 4 : 5;
        // mode and distcode index CODES directly and must both be in range.
        newToken = newToken.extend(CostTables.CODES[mode][distcode], dictCost);
        newToken = newToken.extend(offset, 5);

        // As in withMatch, any open run must be closed before this call.
        return new ParseState(
                newToken, mode, 0,
                cost + dictCost + 5);
    }

    // Closes any open run and writes all tokens, oldest first
    public BitWriter encode(final byte[] block) {
        // A run still open ends at the end of the block. Tokens link newest to oldest, so adding
        // each one at the front yields oldest first, ending at ROOT.
        final Token t = closeRun(block.length).token;
        final Deque<Token> tokenDeque = new LinkedList<>();
        for (Token tok=t; tok != null; tok = tok.getParent()) {
            tokenDeque.addFirst(tok);
        }

        final BitWriter w = new BitWriter();
        for (Token tok : tokenDeque) {
            tok.writeTo(w, block);
        }

        return w;
    }

    @Override
    public String toString() {
        return String.format("%s bits=%d bytes=%d",
                CostTables.MODE_NAMES[mode], cost, length);
    }
}
