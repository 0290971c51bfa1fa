/*
 * Sends a password-reset request for an email as a form-encoded POST, and the Completable carries
 * no response body.
 */
package app.certification2

import io.reactivex.Completable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ForgotPasswordApi {
    @FormUrlEncoded
    @POST("api/person/password/forgot")
    fun requestPasswordReset(@Field("email") email: String): Completable
}
