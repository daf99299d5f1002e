/*
 * Models a semester as a year plus a term number 1 or 2, with a display label, steps to the
 * neighbouring semester, and value equality over both fields.
 */
package com.valtevex.valtevex.ui.components.share;

public final class ShareSemester {
    public final int number;
    public final int year;

    public ShareSemester(int year, int number) {
        this.year = year;
        this.number = number;
    }

    public final String getLabel() {
        return "Semester " + this.number + " " + this.year;
    }

    /**
     * Term 2 rolls over to term 1 of the next year, so (7, 2) becomes (8, 1). Any other number
     * moves to term 2 of the same year.
     */
    public final ShareSemester next() {
        int number = this.number;
        int year = this.year;
        if (number == 2) {
            return new ShareSemester(year + 1, 1);
        }
        return new ShareSemester(year, 2);
    }

    /**
     * Mirrors next: term 1 steps back to term 2 of the previous year, so (8, 1) becomes (7, 2).
     * Any other number goes to term 1.
     */
    public final ShareSemester previous() {
        int number = this.number;
        int year = this.year;
        if (number == 1) {
            return new ShareSemester(year - 1, 2);
        }
        return new ShareSemester(year, 1);
    }

    public final String toString() {
        return "ShareSemester(year=" + this.year + ", number=" + this.number + ")";
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShareSemester)) {
            return false;
        }
        ShareSemester shareSemester = (ShareSemester) obj;
        if (this.year == shareSemester.year) {
            return this.number == shareSemester.number;
        }
        return false;
    }

    /**
     * Integer.hashCode returns the value itself, so year 5, term 2 hashes to 2 + 5 * 31 = 157,
     * consistent with equals comparing both fields.
     */
    public final int hashCode() {
        return Integer.hashCode(this.number) + (Integer.hashCode(this.year) * 31);
    }
}
