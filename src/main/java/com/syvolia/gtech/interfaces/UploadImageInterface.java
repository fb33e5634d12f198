/*
 * Declares three Retrofit multipart POST calls that send image files and text form fields to the
 * server. Each call returns a Call that yields an UploadObject parsed from the response. A caller
 * builds a MultipartBody.Part for each file and a RequestBody for each text field, then executes
 * or enqueues the returned Call. The endpoint paths are relative, so the base URL comes from
 * whichever Retrofit instance creates this interface.
 */
package com.syvolia.gtech.interfaces;

import com.syvolia.gtech.model.UploadObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadImageInterface {

    /**
     * Sends four file parts and the BCode text part in one request. The file parts carry no name
     * in their annotation, because each MultipartBody.Part already holds its own form name from
     * when it was built.
     */
    @Multipart
    @POST("api/dial/post")
    Call<UploadObject> uploadFile(@Part MultipartBody.Part file1, @Part MultipartBody.Part file2,
                                  @Part MultipartBody.Part file3, @Part MultipartBody.Part file4, @Part("BCode") RequestBody foldername);


    @Multipart
    @POST("api/Dial/BusinessListRegister")
    Call<UploadObject> uploadFileRegisterBusiness(
            @Part MultipartBody.Part file1, @Part MultipartBody.Part file2, @Part("BusinessName") RequestBody businessName,
            @Part("BCategory") RequestBody bCategory, @Part("BSCategory") RequestBody bSCategory, @Part("BArea") RequestBody bArea,
            @Part("BPhone") RequestBody bPhone, @Part("BDescription") RequestBody bDescription, @Part("BBuilding") RequestBody bBuilding,
            @Part("BStreet") RequestBody bStreet, @Part("BLandMark") RequestBody bLandMark, @Part("BCity") RequestBody bCity, @Part("BState") RequestBody bState,
            @Part("Bkeyword") RequestBody bKeyword, @Part("BConPerson") RequestBody bConPerson, @Part("LandLine") RequestBody landLine,
            @Part("MobileNo") RequestBody mobileNo, @Part("Email") RequestBody email, @Part("Website") RequestBody webSite,
            @Part("LAT") RequestBody lat, @Part("LNG") RequestBody lng, @Part("UserId") RequestBody userId,
            @Part("MOpening") RequestBody mOpening, @Part("MClosing") RequestBody mClosing,
            @Part("TusOpening") RequestBody tusOpening, @Part("TusClosing") RequestBody tusClosing,
            @Part("WOpening") RequestBody wOpening, @Part("WClosing") RequestBody wClosing,
            @Part("ThOpening") RequestBody thOpening, @Part("ThClosing") RequestBody thClosing,
            @Part("FrOpening") RequestBody frOpening, @Part("FrClosing") RequestBody frClosing,
            @Part("SaOpening") RequestBody saOpening, @Part("SaClosing") RequestBody saClosing,
            @Part("SuOpening") RequestBody suOpening, @Part("SuClosing") RequestBody suClosing
    );


    /**
     * Uploads one profile image file together with the UID text part.
     */
    @Multipart
    @POST("api/dial/ProfilePicUpload")
    Call<UploadObject> uploadProfileImage(@Part MultipartBody.Part file, @Part("UID") RequestBody UID);


}
