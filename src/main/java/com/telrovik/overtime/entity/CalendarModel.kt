package com.telrovik.overtime.entity

/**
 * One cell of the month grid. month is 1-12, week 0 (Sunday) to 6; mothFlag is 0 for a day of the
 * shown month, -1 and 1 for the padding days of the months before and after.
 */
class CalendarModel(var year: Int, var month: Int, var day: Int, var week: Int, var mothFlag: Int) {
    var list: MutableList<OvertimeModel> = ArrayList()
}
