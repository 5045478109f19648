/*
 * Factory that returns a new HomeService as the IHomeService on every call.
 */
package com.brilavel.smartknorns.home.model;

import com.brilavel.smartknorns.home.interefaces.IHomeService;

public class HomeManager {


    public static IHomeService getDefault(){
        return new HomeService();
    }

}
