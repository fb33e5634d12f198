/*
 * Declares an empty model class with no fields or methods.
 */
package com.syvolia.gtech.model;

public class BusinessKeywordsSetGet {

}
