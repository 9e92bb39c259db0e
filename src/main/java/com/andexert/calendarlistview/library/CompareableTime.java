/*
 * Makes android Time compare by calendar day only, so instances with equal year, month and
 * monthDay are equal whatever their time of day, with a matching hash code.
 */
package com.andexert.calendarlistview.library;

import android.text.format.Time;

public class CompareableTime extends Time {

    @Override
    public boolean equals(Object o) {
        if(o instanceof CompareableTime){
            CompareableTime compareableTime = (CompareableTime)o;

            return compareableTime.year == this.year
                    && compareableTime.month == this.month
                    && compareableTime.monthDay == this.monthDay;
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Uses only the fields equals compares; for example, year 1, month 2, monthDay 3 gives (12
        // + 2) * 31 + 3 = 437.
        return (year * 12 + month) * 31 + monthDay;
    }
}
