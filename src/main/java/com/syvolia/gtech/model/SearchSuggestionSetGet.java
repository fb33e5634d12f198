/*
 * Adapts a SearchResultSetGet to the floating search view library's SearchSuggestion interface.
 * The wrapped result's business name becomes the suggestion text.
 */
package com.syvolia.gtech.model;

import android.os.Parcel;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

public class SearchSuggestionSetGet implements SearchSuggestion {

    private SearchResultSetGet searchResultSetGet;

    public SearchSuggestionSetGet(SearchResultSetGet searchResultSetGet) {
        this.searchResultSetGet=searchResultSetGet;
    }

    public SearchResultSetGet getSearchResultSetGet() {
        return searchResultSetGet;
    }

    public void setSearchResultSetGet(SearchResultSetGet searchResultSetGet) {
        this.searchResultSetGet = searchResultSetGet;
    }

    /**
     * Throws NullPointerException if the wrapped result is null. It returns null when the result's
     * name was set to null.
     */
    @Override
    public String getBody() {
        return searchResultSetGet.getBusinessName();
    }

    /**
     * Reports no special parcel contents, such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

    }
}
