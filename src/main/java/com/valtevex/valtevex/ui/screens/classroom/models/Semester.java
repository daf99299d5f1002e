/*
 * Models an academic term as a year plus a term number, stepping two terms per year; equality and
 * hashing use both fields, so it works as a map key.
 */
package com.valtevex.valtevex.ui.screens.classroom.models;

public final class Semester {
    public final int year;
    public final int number;

    public Semester(int year, int number) {
        this.year = year;
        this.number = number;
    }

    public final Semester next() {
        // Any number other than 2 steps to term 2 of the same year; (10,2) becomes (11,1).
        return (this.number == 2) ? new Semester(this.year + 1, 1) : new Semester(this.year, 2);
    }

    public final Semester previous() {
        // Any number other than 1 steps back to term 1; (10,1) becomes (9,2).
        return (this.number == 1) ? new Semester(this.year - 1, 2) : new Semester(this.year, 1);
    }

    public final String getLabel() {
        return "Semester " + this.number + " " + this.year;
    }

    @Override
    public final String toString() {
        return "Semester(year=" + this.year + ", number=" + this.number + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Semester)) return false;
        Semester that = (Semester) other;
        if (this.year != that.year) return false;
        return this.number == that.number;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.year);
        result = result * 31 + Integer.hashCode(this.number);
        return result;
    }
}
