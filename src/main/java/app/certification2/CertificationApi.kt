/*
 * Declares the certification backend's HTTP calls for Retrofit, each returning an RxJava Single.
 * The calls cover lookup lists, activity search and lookup, a contact's certification, Pdc history
 * and credentials, adding and deleting Pdc entries, and login. Every parameter goes in the URL
 * query except the login fields. Dates are passed as strings, so callers must format them first.
 * Lookup lists default to one large page starting at index 0.
 */
package app.certification2

import io.reactivex.Single

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import org.torrolia.certification.api.model.ActivityFormat
import org.torrolia.certification.api.model.AddActivityResponse
import org.torrolia.certification.api.model.CertificationResponse
import org.torrolia.certification.api.model.Competency
import org.torrolia.certification.api.model.Country
import org.torrolia.certification.api.model.DeleteActivityResponse
import org.torrolia.certification.api.model.FunctionalArea
import org.torrolia.certification.api.model.PdcActivity
import org.torrolia.certification.api.model.PdcHistoryItem
import org.torrolia.certification.api.model.Provider
import org.torrolia.certification.api.model.SpecialtyCredential
import org.torrolia.certification.api.model.State
import org.torrolia.certification.api.model.UserDetails

import okhttp3.ResponseBody

/**
 * Retrofit service. Paths have no leading slash, so they resolve against the base URL's path. Each
 * call returns a Single of the decoded body.
 */
interface CertificationApi {

    /**
     * Like the other lookup lists, the defaults ask for 2000 rows from page 0 in a single request.
     * To get more rows, a caller must pass a larger size or a later page.
     */
    @POST("PdcFuntionalArea")
    fun fetchFunctionalAreas(
        @Query("pageSize") pageSize: Int = 2000,
        @Query("pageIndex") pageIndex: Int = 0
    ): Single<List<FunctionalArea>>

    @POST("State")
    fun fetchStates(
        @Query("pageSize") pageSize: Int = 2000,
        @Query("pageIndex") pageIndex: Int = 0
    ): Single<List<State>>

    /**
     * Every field is sent as a query parameter on a POST with no body. Retrofit leaves out a query
     * parameter whose value is null, so a null earnedPdc is not sent at all.
     */
    @POST("Pdc")
    fun addActivity(
        @Query("activityId") activityId: String,
        @Query("endDate") endDate: String,
        @Query("startDate") startDate: String,
        @Query("activityName") activityName: String,
        @Query("providerName") providerName: String,
        @Query("earnedPdc") earnedPdc: Float?,
        @Query("programType") programType: String,
        @Query("speaker") speaker: String,
        @Query("contactId") contactId: String
    ): Single<AddActivityResponse>

    /**
     * The default page size here is 6000, larger than the other lookups.
     */
    @POST("Provider")
    fun fetchProviders(
        @Query("pageSize") pageSize: Int = 6000,
        @Query("pageIndex") pageIndex: Int = 0
    ): Single<List<Provider>>

    /**
     * Shares the Activity path with searchActivities, and only the query parameters differ. The
     * lookup by id still decodes a list.
     */
    @GET("Activity")
    fun fetchActivityById(
        @Query("activityId") activityId: String
    ): Single<List<PdcActivity>>

    @POST("Certification")
    fun fetchCertification(
        @Query("contactId") contactId: String
        ): Single<CertificationResponse>

    /**
     * The defaults choose which metadata field to list. Passing other entity and field names reads
     * a different option list from the same endpoint.
     */
    @POST("Metadata")
    fun fetchActivityFormats(
        @Query("entityName") entityName: String = "cobalt_class",
        @Query("fieldName") fieldName: String = "shrm_programtype",
        @Query("pageSize") pageSize: Int = 2000,
        @Query("pageIndex") pageIndex: Int = 0
    ): Single<List<ActivityFormat>>

    @POST("Country")
    fun fetchCountries(
        @Query("pageSize") pageSize: Int = 2000,
        @Query("pageIndex") pageIndex: Int = 0
    ): Single<List<Country>>

    @GET("MembershipUser")
    fun fetchMembershipUser(
        @Query("userName") userName: String
    ): Single<UserDetails>

    /**
     * Every filter is a non-null String, so unused filters still need a value. pageSize and
     * pageIndex step through results, and sortDirection is a plain Int whose meaning the server
     * sets.
     */
    @GET("Activity")
    fun searchActivities(
        @Query("activityBeginDate") activityBeginDate: String,
        @Query("activityEndDate") activityEndDate: String,
        @Query("functionalArea") functionalArea: String,
        @Query("compentency") competency: String,
        @Query("activityFormat") activityFormat: String,
        @Query("country") country: String,
        @Query("state") state: String,
        @Query("provider") provider: String,
        @Query("keyword") keyword: String,
        @Query("pageSize") pageSize: Int,
        @Query("pageIndex") pageIndex: Int,
        @Query("sortAttribute") sortAttribute: String,
        @Query("sortDirection") sortDirection: Int
    ): Single<List<PdcActivity>>

    /**
     * Pdc entries are read here with GET, added with POST and removed with DELETE, all on the same
     * path.
     */
    @GET("Pdc")
    fun fetchPdcHistory(
        @Query("contactId") contactId: String
    ): Single<List<PdcHistoryItem>>

    @GET("Competency")
    fun fetchCompetencies(
        @Query("pageSize") pageSize: Int = 2000,
        @Query("pageIndex") pageIndex: Int = 0
    ): Single<List<Competency>>

    @GET("SpecialtyCredential")
    fun fetchSpecialtyCredentials(
        @Query("contactId") contactId: String
    ): Single<List<SpecialtyCredential>>

    /**
     * Form-encoded POST, so the four values travel in the request body rather than the URL. The
     * reply stays an undecoded ResponseBody, which the caller must read and close.
     */
    @FormUrlEncoded
    @POST("Login/AuthenticateUser/")
    fun authenticateUser(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("devicetype") devicetype: String,
        @Field("appversion") appversion: String
    ): Single<ResponseBody>

    /**
     * Identifies the entry to remove by both activityId and contactId, passed as query parameters.
     */
    @DELETE("Pdc")
    fun deleteActivity(
        @Query("activityId") activityId: String,
        @Query("contactId") contactId: String
    ): Single<DeleteActivityResponse>
}
