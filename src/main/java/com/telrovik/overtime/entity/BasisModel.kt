/*
 * LitePal-persisted record holding monthly and hourly wage as decimal strings.
 */
package com.telrovik.overtime.entity

import org.litepal.crud.LitePalSupport

class BasisModel : LitePalSupport() {
    var id:Long=1
    var monthWage:String="0.00"
    var hoursWage:String="0.00"
}
