/*
 * Flattens either a group schedule or a classroom schedule into one immutable value with the same
 * set of fields. Each constructor copies the shared fields one to one and records the source kind
 * in classId. Every getter switches on classId, but both of its branches return the same stored
 * field, so the result is identical for either source kind.
 */
package com.valtevex.valtevex.ui.components.schedule;

import com.valtevex.valtevex.shared.model.ClassroomSchedule;
import com.valtevex.valtevex.shared.model.DayName;
import com.valtevex.valtevex.shared.model.GroupSchedule;
import com.valtevex.valtevex.shared.model.RecurrencePattern;

import kotlin.time.Instant;

public final class ScheduleData {
    public final String scheduleId;
    public final DayName dayName;
    public final String timeLabel;
    /**
     * Both instants are stored as given, and nothing here checks that startTime falls before
     * endTime or that timeLabel agrees with them.
     */
    public final Instant startTime;
    public final Instant endTime;
    public final boolean isRecurring;
    public final RecurrencePattern recurrencePattern;
    public final boolean isActive;
    // Source schedule type this instance was built from: 0 = group, 1 = classroom.
    public final int classId;

    /**
     * Copies each field straight from the group schedule, so a null returned by any of its getters
     * is kept as is. classId 0 marks the group source.
     */
    public ScheduleData(GroupSchedule groupSchedule) {
        this.classId = 0;
        this.scheduleId = groupSchedule.getScheduleId();
        this.dayName = groupSchedule.getDayName();
        this.timeLabel = groupSchedule.getTimeLabel();
        this.startTime = groupSchedule.getStartTime();
        this.endTime = groupSchedule.getEndTime();
        groupSchedule.getDuration();
        this.isRecurring = groupSchedule.isRecurring();
        this.recurrencePattern = groupSchedule.getRecurrencePattern();
        this.isActive = groupSchedule.isActive();
    }

    /**
     * Does the same copy as the group constructor, but reads from a classroom schedule and tags
     * the result with classId 1.
     */
    public ScheduleData(ClassroomSchedule classroomSchedule) {
        this.classId = 1;
        this.scheduleId = classroomSchedule.getScheduleId();
        this.dayName = classroomSchedule.getDayName();
        this.timeLabel = classroomSchedule.getTimeLabel();
        this.startTime = classroomSchedule.getStartTime();
        this.endTime = classroomSchedule.getEndTime();
        classroomSchedule.getDuration();
        this.isRecurring = classroomSchedule.isRecurring();
        this.recurrencePattern = classroomSchedule.getRecurrencePattern();
        this.isActive = classroomSchedule.isActive();
    }

    /**
     * Returns the stored day no matter which branch the classId switch selects, and the other
     * getters below follow the same pattern.
     */
    public final DayName getDayName() {
        switch (this.classId) {
            case 0:
                return this.dayName;
            default:
                return this.dayName;
        }
    }

    public final Instant getEndTime() {
        switch (this.classId) {
            case 0:
                return this.endTime;
            default:
                return this.endTime;
        }
    }

    public final RecurrencePattern getRecurrencePattern() {
        switch (this.classId) {
            case 0:
                return this.recurrencePattern;
            default:
                return this.recurrencePattern;
        }
    }

    public final String getScheduleId() {
        switch (this.classId) {
            case 0:
                return this.scheduleId;
            default:
                return this.scheduleId;
        }
    }

    public final Instant getStartTime() {
        switch (this.classId) {
            case 0:
                return this.startTime;
            default:
                return this.startTime;
        }
    }

    public final String getTimeLabel() {
        switch (this.classId) {
            case 0:
                return this.timeLabel;
            default:
                return this.timeLabel;
        }
    }

    public final boolean isActive() {
        switch (this.classId) {
            case 0:
                return this.isActive;
            default:
                return this.isActive;
        }
    }

    public final boolean isRecurring() {
        switch (this.classId) {
            case 0:
                return this.isRecurring;
            default:
                return this.isRecurring;
        }
    }
}
