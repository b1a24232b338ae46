/*
 * LitePal-persisted row: Long date plus year-month, overtime hours, multiple and note strings.
 */
package com.telrovik.overtime.entity

import org.litepal.crud.LitePalSupport

class OvertimeModel : LitePalSupport() {
    var date:Long=0
    var id:Long=1
    var yearMonth:String=""
    var overtimeHours:String=""
    var multiple:String=""
    var note:String=""
}
