/*
 * Key function that gives every dashboard item a null key.
 */
package com.zalbelor.tawaf

object NullItemKey : (DashboardItem) -> Any? {
    override fun invoke(item: DashboardItem): Any? {
        return null
    }
}
