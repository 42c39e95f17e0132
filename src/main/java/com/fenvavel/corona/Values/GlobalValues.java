/*
 * Holds mutable static fields that any code can read and write, shared state for the check form
 * and the registration flag; init() puts them back to empty strings, zero coordinates and false.
 */
package com.fenvavel.corona.Values;

public class GlobalValues
{
    // Check Information
    public static String passportNumber = "";
    public static String nationality = "";
    public static String firstPhoneNumber = "";
    public static String secondPhoneNumber = "";
    public static String thirdPhoneNumber = "";
    public static String thirdPhoneNation = "";
    public static String schoolInKorea = "";
    public static double longitude = 0;
    public static double latitude = 0;
    public static boolean hasCheck = false;
    public static String checkDate = "";
    public static String language = "";

    // Pref Information
    public static boolean registerInformation = false;

    // initializer
    public static void init()
    {
        // Resets each field listed here, but checkDate is not in this list and keeps whatever
        // value it held.
        passportNumber = "";
        nationality = "";
        firstPhoneNumber = "";
        secondPhoneNumber = "";
        thirdPhoneNumber = "";
        thirdPhoneNation = "";
        schoolInKorea = "";
        longitude = 0;
        latitude = 0;
        hasCheck = false;
        language = "";

        registerInformation = false;
    }
}
