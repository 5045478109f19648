/*
 * Groups network helper entry points that take no arguments and return nothing.
 */
package com.brilavel.smartknorns.util

object NetUtil {
    fun uploadUserIcon(){

    }
    fun initConfig(){
    }
}
