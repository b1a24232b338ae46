/*
 * Callback given to the dialog and video managers; ADActivity treats doNext as the ad closing.
 */
package com.telrovik.overtime.gdt;

public interface GDTDoNextListener {
    void doNext();
}
