/*
 * An immutable value holding three assignment counts, with equality and hashing computed over all
 * three fields.
 */
package com.valtevex.valtevex.ui.screens.assignment;

public final class AssignmentsSummary {
    public final int totalActive;
    public final int dueSoon;
    public final int overdue;
    
    public AssignmentsSummary(int totalActive, int dueSoon, int overdue) {
        this.totalActive = totalActive;
        this.dueSoon = dueSoon;
        this.overdue = overdue;
    }
    
    @java.lang.Override()
    public final int hashCode() {
        // Combines the fields with multiplier 31, and Integer.hashCode returns the value itself.
        // For example, (1, 2, 3) gives 1*31 = 31, then (2+31)*31 = 1023, then 3+1023 = 1026. Large
        // counts overflow and wrap silently.
        int result = Integer.hashCode(totalActive) * 31;
        result = (Integer.hashCode(dueSoon) + result) * 31;
        return Integer.hashCode(overdue) + result;
    }
    
    @java.lang.Override()
    public final java.lang.String toString() {
        return "AssignmentsSummary(totalActive=" + totalActive + ", dueSoon=" + dueSoon
                + ", overdue=" + overdue + ")";
    }
    
    @java.lang.Override()
    public final boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        // This also returns false for null, since instanceof is false on null.
        if (!(other instanceof AssignmentsSummary)) {
            return false;
        }
        AssignmentsSummary summary = (AssignmentsSummary) other;
        if (totalActive != summary.totalActive) {
            return false;
        }
        if (dueSoon != summary.dueSoon) {
            return false;
        }
        return overdue == summary.overdue;
    }
}
