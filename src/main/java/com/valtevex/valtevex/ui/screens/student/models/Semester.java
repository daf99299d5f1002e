/*
 * Value holder pairing a semester number with a year. Equality and hashing use both fields, so
 * instances with the same year and number match as map keys or set members.
 */
package com.valtevex.valtevex.ui.screens.student.models;

public final class Semester {
    public final int number;
    public final int year;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Semester)) {
            return false;
        }
        Semester semester = (Semester) obj;
        return this.year == semester.year && this.number == semester.number;
    }

    @Override
    public final int hashCode() {
        return (Integer.hashCode(this.year) * 31) + Integer.hashCode(this.number);
    }

    @Override
    public final String toString() {
        return "Semester(year=" + this.year + ", number=" + this.number + ")";
    }

    /**
     * The arguments come in year-then-number order, the reverse of the field declarations.
     */
    public Semester(int year, int number) {
        this.year = year;
        this.number = number;
    }
}
