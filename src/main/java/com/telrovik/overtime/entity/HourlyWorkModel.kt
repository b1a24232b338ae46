/*
 * LitePal-persisted row: Long date plus year-month, hours, hourly wage, total wage and note
 * strings.
 */
package com.telrovik.overtime.entity

import org.litepal.crud.LitePalSupport

class HourlyWorkModel : LitePalSupport() {
    var date:Long=0
    var id:Long=1
    var yearMonth:String=""
    var overtimeHours:String=""
    var hoursWage:String=""
    var totalWage:String=""
    var note:String=""
}
