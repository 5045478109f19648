/*
 * Declares a presenter that holds its home house fragment.
 */
package com.brilavel.smartknorns.home.house

class HomeHousePresenter(private val homeHouseFragment: HomeHouseFragment)
