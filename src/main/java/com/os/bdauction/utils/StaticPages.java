/*
 * Returns the address string for each static help or info page by passing its HTML file name to
 * Api.staticPageRequestApi.
 */
package com.os.bdauction.utils;

public class StaticPages {
    public static String readme(){
        return Api.staticPageRequestApi("readme.html");
    }

    public static String introTreasure(){
        return Api.staticPageRequestApi("intro_zhen.html");
    }

    public static String introRebate(){
        // introRebate and introGuess both resolve to intro.html, so they return the same page.
        return Api.staticPageRequestApi("intro.html");
    }

    public static String introGuess(){
        return Api.staticPageRequestApi("intro.html");
    }

    public static String service(){
        return Api.staticPageRequestApi("service.html");
    }

    public static String deposit() {
        return Api.staticPageRequestApi("deposit.html");
    }
    public static String prepay(){
        return Api.staticPageRequestApi("prepay.html");
    }

    public static String contact() {
        return Api.staticPageRequestApi("contact.html");
    }

    public static String aboutUs() {
        return Api.staticPageRequestApi("aboutus.html");
    }

}
