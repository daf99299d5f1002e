/*
 * Immutable value describing a span from a start juz and page order to an end juz and page order.
 * Equality, hashing and toString cover all four ints in start-then-end order. The constructor
 * accepts any four values and does not check that the start comes before the end.
 */
package com.valtevex.valtevex.ui.screens.submission;

public final class JuzPageOrderRange {
    public final int endJuz;
    public final int endPageOrder;
    public final int startJuz;
    public final int startPageOrder;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JuzPageOrderRange)) {
            return false;
        }
        JuzPageOrderRange juzPageOrderRange = (JuzPageOrderRange) obj;
        return this.startJuz == juzPageOrderRange.startJuz && this.startPageOrder == juzPageOrderRange.startPageOrder && this.endJuz == juzPageOrderRange.endJuz && this.endPageOrder == juzPageOrderRange.endPageOrder;
    }

    @Override
    public final int hashCode() {
        // The fields are combined with multiplier 31, so swapping start and end changes the hash:
        // (1,2,3,4) gives 31810 and (3,4,1,2) gives 93250.
        return (((((Integer.hashCode(this.startJuz) * 31) + Integer.hashCode(this.startPageOrder)) * 31) + Integer.hashCode(this.endJuz)) * 31) + Integer.hashCode(this.endPageOrder);
    }

    @Override
    public final String toString() {
        return "JuzPageOrderRange(startJuz=" + this.startJuz + ", startPageOrder=" + this.startPageOrder + ", endJuz=" + this.endJuz + ", endPageOrder=" + this.endPageOrder + ")";
    }

    public JuzPageOrderRange(int startJuz, int startPageOrder, int endJuz, int endPageOrder) {
        this.startJuz = startJuz;
        this.startPageOrder = startPageOrder;
        this.endJuz = endJuz;
        this.endPageOrder = endPageOrder;
    }
}
