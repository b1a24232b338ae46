/*
 * LitePal-persisted row: Long date, year-month, overtime hours, rest hours and note strings.
 */
package com.telrovik.overtime.entity

import org.litepal.crud.LitePalSupport

class RestModel : LitePalSupport() {
    var date:Long=0
    var id:Long=1
    var yearMonth:String=""
    var overtimeHours:String=""
    var restHours:String=""
    var note:String=""
}
