/*
 * Receives the server's upload response; Gson maps its Messege JSON key onto the single string
 * field.
 */
package com.syvolia.gtech.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadObject {

    @SerializedName("Messege")
    @Expose
    private String messege;

    public String getMessege() {
        return messege;
    }

    public void setMessege(String messege) {
        this.messege = messege;
    }

}
