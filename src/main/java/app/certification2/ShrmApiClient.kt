/*
 * Wraps two Retrofit services in one singleton. init builds an OkHttp stack whose interceptor adds
 * the security key and any session token to each request, then creates the certification API and
 * the password-reset API on top of it. login or setCredentials stores the user name and token that
 * later calls rely on, and user-scoped calls first resolve a user id with a blocking membership
 * lookup. Reference lists and specialty credentials are fetched once and appended to per-type
 * lists under per-type locks; the reference lists are also sorted. Many public calls are wrapped
 * in defer, so their blocking work runs on the subscribing thread.
 */
package app.certification2

import app.errors.AddActivityException
import app.errors.UnauthorizedException
import app.json.DateJsonAdapter
import app.reference.ReferenceData
import app.ui.DateFormats
import app.ui.SessionUtils
import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.Single
import java.net.HttpURLConnection
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.torrolia.certification.api.DebugInterceptor
import org.torrolia.certification.api.SlashDateAdapter
import org.torrolia.certification.api.SortOption
import org.torrolia.certification.api.model.ActivityFormat
import org.torrolia.certification.api.model.AddActivityResponse
import org.torrolia.certification.api.model.CertificationResponse
import org.torrolia.certification.api.model.Competency
import org.torrolia.certification.api.model.Country
import org.torrolia.certification.api.model.FunctionalArea
import org.torrolia.certification.api.model.PdcActivity
import org.torrolia.certification.api.model.PdcHistoryItem
import org.torrolia.certification.api.model.Provider
import org.torrolia.certification.api.model.SpecialtyCredential
import org.torrolia.certification.api.model.State
import org.torrolia.certification.api.model.UserDetails
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * init must run before any call that touches shrmApi, shrmDapper or interceptor, because those are
 * lateinit and throw until init assigns them.
 */
object ShrmApiClient {

    /**
     * Sent as the search name whenever SearchParameters.searchName is null.
     */
    private const val CountryUnitedStates = "United States"

    private const val HttpConnectTimeoutSeconds = 10L
    private const val HttpReadTimeoutSeconds = 30L
    private const val HttpWriteTimeoutSeconds = 30L

    /**
     * Chosen in getPdcActivities when the sort option is SortOption.Date; every other option sorts
     * by ActivityName.
     */
    private val SortActivityByStartDate = "StartDate"
    private val SortActivityByActivityName = "ActivityName"

    private lateinit var shrmApi: CertificationApi
    private lateinit var shrmDapper: ForgotPasswordApi
    private lateinit var interceptor: Interceptor

    /**
     * userName and token are written by login and setCredentials and cleared by clearSession. The
     * interceptor reads token on every request, and loadUserId requires userName to be non-null.
     */
    private var userName: String? = null
    private var token: String? = null
    /**
     * Read by loadUserId before it falls back to a membership lookup; clearSession resets it.
     */
    private var cachedUserId: String? = null

    init {
        // Builds a default client that is not kept
        OkHttpClient.Builder().build()
    }

    /**
     * Each list stays empty until its first successful non-empty fetch, then holds that result for
     * the life of the object. Only the specialty credentials list is ever cleared, by
     * clearSession.
     */
    private val cachedCountries = mutableListOf<Country>()
    private val cachedStates = mutableListOf<State>()
    private val cachedCompetencies = mutableListOf<Competency>()
    private val cachedActivityFormats = mutableListOf<ActivityFormat>()
    private val cachedFunctionalAreas = mutableListOf<FunctionalArea>()
    private val cachedProviders = mutableListOf<Provider>()
    private val cachedSpecialtyCredentials = mutableListOf<SpecialtyCredential>()

    /**
     * Each cache has its own lock, so a slow fetch of one list does not block readers of another.
     */
    private val countriesLock = Any()
    private val statesLock = Any()
    private val competenciesLock = Any()
    private val activityFormatsLock = Any()
    private val functionalAreasLock = Any()
    private val providersLock = Any()
    /**
     * Serialises user-id lookups, so concurrent callers issue them one at a time.
     */
    private val userLock = Any()
    private val specialtyCredentialsLock = Any()

    /**
     * Used as the sortFunction for the countries cache. It sorts the list in place by name, and
     * compareValues puts a null name first.
     */
    private object SortCountries : (MutableList<Country>) -> Unit {

        private object CountryComparator : Comparator<Country> {

            override fun compare(lhs: Country, rhs: Country): Int {
                return compareValues(lhs.name, rhs.name)
            }
        }

        override fun invoke(countries: MutableList<Country>) {
            sort(countries)
        }

        private fun sort(countries: MutableList<Country>) {
            // An empty or one-element list is already in order, so sorting is skipped.
            if (countries.size <= 1) {
                return
            }

            countries.sortWith(CountryComparator)
        }
    }

    /**
     * The getter builds a new deferred Single on each access, but it only calls the server when
     * the countries cache is empty at subscription time.
     */
    private val countries: Single<List<Country>>
        get() = fetchCached(
            countriesLock,
            cachedCountries,
            shrmApi.fetchCountries(),
            SortCountries
        )

    /**
     * Same in-place name sort as SortCountries, applied to the states cache.
     */
    private object SortStates : (MutableList<State>) -> Unit {

        private object StateComparator : Comparator<State> {

            override fun compare(lhs: State, rhs: State): Int {
                return compareValues(lhs.name, rhs.name)
            }
        }

        override fun invoke(states: MutableList<State>) {
            sort(states)
        }

        private fun sort(states: MutableList<State>) {
            if (states.size <= 1) {
                return
            }

            states.sortWith(StateComparator)
        }
    }

    private val states: Single<List<State>>
        get() = fetchCached(
            statesLock,
            cachedStates,
            shrmApi.fetchStates(),
            SortStates
        )

    /**
     * Same in-place name sort, applied to the competencies cache.
     */
    private object SortCompetencies : (MutableList<Competency>) -> Unit {

        private object CompetencyComparator : Comparator<Competency> {

            override fun compare(lhs: Competency, rhs: Competency): Int {
                return compareValues(lhs.name, rhs.name)
            }
        }

        override fun invoke(competencies: MutableList<Competency>) {
            sort(competencies)
        }

        private fun sort(competencies: MutableList<Competency>) {
            if (competencies.size <= 1) {
                return
            }

            competencies.sortWith(CompetencyComparator)
        }
    }

    private val competencies: Single<List<Competency>>
        get() = fetchCached(
            competenciesLock,
            cachedCompetencies,
            shrmApi.fetchCompetencies(),
            SortCompetencies
        )

    /**
     * Same in-place name sort, applied to the activity formats cache.
     */
    private object SortActivityFormats : (MutableList<ActivityFormat>) -> Unit {

        private object ActivityFormatComparator : Comparator<ActivityFormat> {

            override fun compare(lhs: ActivityFormat, rhs: ActivityFormat): Int {
                return compareValues(lhs.name, rhs.name)
            }
        }

        override fun invoke(formats: MutableList<ActivityFormat>) {
            sort(formats)
        }

        private fun sort(formats: MutableList<ActivityFormat>) {
            if (formats.size <= 1) {
                return
            }

            formats.sortWith(ActivityFormatComparator)
        }
    }

    private val activityFormats: Single<List<ActivityFormat>>
        get() = fetchCached(
            activityFormatsLock,
            cachedActivityFormats,
            shrmApi.fetchActivityFormats(),
            SortActivityFormats
        )

    /**
     * Same in-place name sort, applied to the functional areas cache.
     */
    private object SortFunctionalAreas : (MutableList<FunctionalArea>) -> Unit {

        private object FunctionalAreaComparator : Comparator<FunctionalArea> {

            override fun compare(lhs: FunctionalArea, rhs: FunctionalArea): Int {
                return compareValues(lhs.name, rhs.name)
            }
        }

        override fun invoke(areas: MutableList<FunctionalArea>) {
            sort(areas)
        }

        private fun sort(areas: MutableList<FunctionalArea>) {
            if (areas.size <= 1) {
                return
            }

            areas.sortWith(FunctionalAreaComparator)
        }
    }

    private val functionalAreas: Single<List<FunctionalArea>>
        get() = fetchCached(
            functionalAreasLock,
            cachedFunctionalAreas,
            shrmApi.fetchFunctionalAreas(),
            SortFunctionalAreas
        )

    /**
     * Unlike the other sorters, it first drops entries whose name is blank and then orders the
     * rest by trimmed name. For example, "  b" and "a" sort as "a", "  b", because the comparator
     * compares "b" with "a".
     */
    private object SortProviders : (MutableList<Provider>) -> Unit {

        private object ProviderFilter : (Provider) -> Boolean {

            override fun invoke(provider: Provider): Boolean {
                return provider.name.isBlank()
            }
        }

        private object ProviderNameComparator : Comparator<Provider> {

            override fun compare(lhs: Provider, rhs: Provider): Int {
                return compareValues(lhs.name.trim(), rhs.name.trim())
            }
        }

        override fun invoke(providers: MutableList<Provider>) {
            sort(providers)
        }

        private fun sort(providers: MutableList<Provider>) {
            // Runs before the size check, so a list that held only blank names ends up empty and
            // is cached as empty.
            providers.removeAll(ProviderFilter)

            if (providers.size <= 1) {
                return
            }

            providers.sortWith(ProviderNameComparator)
        }
    }

    private val providers: Single<List<Provider>>
        get() = fetchCached(
            providersLock,
            cachedProviders,
            shrmApi.fetchProviders(),
            SortProviders
        )

    /**
     * lazy only memoises the deferred Single. Every subscription still runs fetchCertification and
     * makes a new request.
     */
    val certification: Single<CertificationResponse> by lazy {
        Single.defer { fetchCertification() }
    }

    /**
     * Each subscription rebuilds ReferenceData, but the six lists inside it come from the caches
     * once those are filled.
     */
    val referenceData: Single<ReferenceData> by lazy {
        Single.defer { fetchReferenceData() }
    }

    val providersList
        get() = providers

    /**
     * The returned Completable does nothing until it is subscribed; the deletions then run one
     * after another on the subscribing thread.
     */
    fun deleteActivities(activityIds: List<String>): Completable {
        return Completable.defer { deleteActivitiesNow(activityIds) }
    }

    /**
     * startSession controls two things: whether a 403 response triggers the session check in
     * interceptChain, and whether DebugInterceptor is added as a network interceptor.
     */
    fun init(serverUrl: String, securityKey: String, accountsUrl: String, startSession: Boolean = true) {
        interceptor = Interceptor { chain ->
            interceptChain(securityKey, startSession, chain)
        }

        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

        // This builder is built twice below, so the two Retrofit instances get separate clients
        // with the same interceptors and timeouts.
        val okHttpClientBuilder = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .addInterceptor(loggingInterceptor)
            .connectTimeout(HttpConnectTimeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(HttpReadTimeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(HttpWriteTimeoutSeconds, TimeUnit.SECONDS)

        if (startSession) {
            okHttpClientBuilder.addNetworkInterceptor(DebugInterceptor())
        }

        // Date values use DateJsonAdapter; SlashDateAdapter is added as a general adapter for the
        // types it declares.
        val moshi = Moshi.Builder()
            .add(Date::class.java, DateJsonAdapter())
            .add(SlashDateAdapter())
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl("$serverUrl/api/v1.0/")
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClientBuilder.build())
            .build()

        shrmApi = retrofit.create(CertificationApi::class.java)

        // No converter factory is registered, so this service relies on Retrofit's built-in
        // handling of its return types, such as requestPasswordReset's Completable.
        val retrofitDapper = Retrofit.Builder()
            .baseUrl(accountsUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClientBuilder.build())
            .build()

        shrmDapper = retrofitDapper.create(ForgotPasswordApi::class.java)
    }

    /**
     * The session fields are set only after the response body has been read and checked, inside
     * flatMap, and only if the Single is subscribed.
     */
    fun login(userName: String, password: String, deviceType: String, appVersion: String): Single<String> {
        return shrmApi.authenticateUser(userName, password, deviceType, appVersion)
            .flatMap { handleLoginResponse(userName, it) }
    }

    private fun handleLoginResponse(userName: String, response: ResponseBody): Single<String> {
        // string() consumes the body, so it can be read only once. The stored token is the raw
        // body text, including any surrounding quotes.
        val token = response.string()

        // Matches the JSON string "unauthorized" in any letter case. Throwing inside flatMap turns
        // into an error signal for the subscriber, and no credentials are stored.
        if (token.lowercase(Locale.ROOT) == "\"unauthorized\"") {
            throw UnauthorizedException()
        }

        this.token = token
        this.userName = userName
        return Single.just(token)
    }

    private fun fetchCertification(): Single<CertificationResponse> {
        // Blocks the subscribing thread until the user id is known; a failed lookup surfaces as an
        // error from the deferred Single.
        val userId = getUserId().blockingGet()
        return shrmApi.fetchCertification(userId)
    }

    fun requestPasswordReset(emailAddress: String): Completable {
        return shrmDapper.requestPasswordReset(emailAddress)
    }

    fun getActivityHistory(): Single<List<PdcHistoryItem>> {
        return Single.defer { fetchActivityHistory() }
    }

    /**
     * Unlike most calls here, this one is not deferred: dates, search name and sort field are
     * computed when the method is called. A null start date becomes today's date, a null end date
     * becomes an empty string, and the sort order's own value is sent alongside the chosen field.
     */
    fun getPdcActivities(parameters: SearchParameters): Single<List<PdcActivity>> {
        val dateFormat = DateFormats.dateFormat
        val startDate = if (parameters.startDate != null) dateFormat.format(parameters.startDate!!) else dateFormat.format(Date())
        val endDate = if (parameters.endDate != null) dateFormat.format(parameters.endDate!!) else ""
        val searchName = parameters.searchName ?: CountryUnitedStates
        val sortBy = if (parameters.sortOrder == SortOption.Date) SortActivityByStartDate else SortActivityByActivityName

        return shrmApi.searchActivities(
            startDate,
            endDate,
            parameters.functionalArea,
            parameters.competency,
            parameters.format,
            searchName,
            parameters.state,
            parameters.provider,
            parameters.keyword,
            parameters.pageSize,
            parameters.pageIndex,
            sortBy,
            parameters.sortOrder.value
        )
    }

    fun getPdcActivity(activityId: String): Single<List<PdcActivity>> {
        return shrmApi.fetchActivityById(activityId)
    }

    /**
     * Restores a session without calling login. cachedUserId is left unchanged, so a previously
     * cached id is still used for the new user.
     */
    fun setCredentials(username: String, token: String) {
        this.userName = username
        this.token = token
    }

    fun getUserDetails(userName: String): Single<UserDetails> {
        return shrmApi.fetchMembershipUser(userName)
    }

    fun getSpecialtyCredentials(): Single<List<SpecialtyCredential>> {
        return Single.defer { fetchSpecialtyCredentials() }
    }

    fun addActivity(parameters: AddActivityParameters): Completable {
        return Completable.defer { addActivityNow(parameters) }
    }

    /**
     * Only the token is dropped; the user name and cached user id stay, so user-id lookups keep
     * working.
     */
    fun clearToken() {
        token = null
    }

    /**
     * Clears only the user-specific state. The reference list caches survive, because they do not
     * depend on who is signed in.
     */
    fun clearSession() {
        token = null
        userName = null
        cachedUserId = null
        synchronized(specialtyCredentialsLock) { cachedSpecialtyCredentials.clear() }
    }

    private fun deleteActivity(activityId: String): Completable {
        return Completable.defer { deleteActivityNow(activityId) }
    }

    /**
     * Only an explicit isValid of false counts as failure; a true or null value completes
     * normally.
     */
    private fun deleteActivityNow(activityId: String): Completable {
        val userId = getUserId().blockingGet()
        val response = shrmApi.deleteActivity(activityId, userId).blockingGet()

        if (response.isValid == false) {
            return Completable.error(IllegalStateException("Unable to delete PDC"))
        }

        return Completable.complete()
    }

    private fun deleteActivitiesNow(activityIds: List<String>): Completable {
        // Deletes one id at a time. The first failure is thrown out of blockingAwait, which stops
        // the loop; ids already deleted stay deleted. An empty list completes at once.
        activityIds.forEach { deleteActivity(it).blockingAwait() }
        return Completable.complete()
    }

    private fun fetchActivityHistory(): Single<List<PdcHistoryItem>> {
        val userId = getUserId().blockingGet()
        return shrmApi.fetchPdcHistory(userId)
    }

    /**
     * The six lists are fetched in sequence, each blocking under its own lock. Any failure ends
     * the whole call with that error, while lists that were already fetched stay cached.
     */
    private fun fetchReferenceData(): Single<ReferenceData> {
        return Single.just(
            ReferenceData(
                countries = countries.blockingGet(),
                states = states.blockingGet(),
                competencies = competencies.blockingGet(),
                activityFormats = activityFormats.blockingGet(),
                functionalAreas = functionalAreas.blockingGet(),
                providers = providers.blockingGet()
            )
        )
    }

    private fun fetchSpecialtyCredentials(): Single<List<SpecialtyCredential>> {
        val userId = getUserId().blockingGet()
        // No sortFunction is passed, so credentials keep the order the server returned. The cache
        // is shared across users and relies on clearSession emptying it between sessions.
        return fetchCached(specialtyCredentialsLock, cachedSpecialtyCredentials, shrmApi.fetchSpecialtyCredentials(userId), null)
    }

    private fun addActivityNow(parameters: AddActivityParameters): Completable {
        val userId = getUserId().blockingGet()
        val dateFormat = DateFormats.dateFormat
        // Missing dates stay null here and become empty strings in the request below.
        val startDate = parameters.startDate?.let { dateFormat.format(it) }
        val endDate = parameters.endDate?.let { dateFormat.format(it) }

        // A missing PDC count is sent as zero, and other missing values as empty strings.
        return shrmApi.addActivity(
            parameters.activityId ?: "",
            endDate ?: "",
            startDate ?: "",
            parameters.name ?: "",
            parameters.provider ?: parameters.otherProvider ?: "",
            parameters.pdcs ?: 0.0f,
            parameters.programType ?: "",
            parameters.speakerPresenter ?: "",
            userId
        ).flatMap { handleAddActivityResponse(it) }.ignoreElement()
    }

    private fun handleAddActivityResponse(result: AddActivityResponse): Single<Boolean> {
        // A null isValid is treated like false.
        if (result.isValid == true) {
            return Single.just(true)
        }

        // Only the first server message is reported; a null or empty message list falls back to
        // the generic error.
        val message = result.messages?.firstOrNull()

        throw if (message != null) {
            AddActivityException(message.message)
        } else {
            Exception("There was an issue adding this activity, please try again later.")
        }
    }

    private fun getUserId(): Single<String> {
        return Single.defer { loadUserId() }
    }

    /**
     * Wrapping in defer means that building this Single never touches the cache or the network.
     * The work runs at subscription, once per subscriber.
     */
    private fun <T> fetchCached(
        lock: Any,
        cacheValue: MutableList<T>,
        single: Single<List<T>>,
        sortFunction: ((MutableList<T>) -> Unit)?
    ): Single<List<T>> {
        return Single.defer { fetchCachedLocked(lock, cacheValue, single, sortFunction) }
    }

    /**
     * A failed fetch throws out of blockingGet before addAndCache, so the cache stays empty and
     * the next call retries. An empty server result also leaves it empty, so that call repeats on
     * every access.
     */
    private fun <T> fetchCachedLocked(
        lock: Any,
        cacheValue: MutableList<T>,
        single: Single<List<T>>,
        sortFunction: ((MutableList<T>) -> Unit)?
    ): Single<List<T>> {
        // The lock covers the emptiness check, the fetch and the append, so concurrent callers
        // fetch once and never see the list while it is filled.
        synchronized(lock) {
            if (cacheValue.isNotEmpty()) {
                // The cache list itself is emitted, not a copy, so a later clear shows through to
                // earlier receivers.
                return Single.just(cacheValue)
            }

            // The network call runs while the lock is held, so other callers of the same cache
            // wait for it to finish.
            return addAndCache(cacheValue, sortFunction, single.blockingGet())
        }
    }

    /**
     * Only reached while the cache is empty, which keeps the list free of duplicates. Items are
     * appended first and then sorted in place, so the sorter sees and reorders the whole cached
     * list.
     */
    private fun <T> addAndCache(
        cacheValue: MutableList<T>,
        sortFunction: ((MutableList<T>) -> Unit)?,
        items: List<T>
    ): Single<List<T>> {
        cacheValue.addAll(items)

        sortFunction?.invoke(cacheValue)

        return Single.just(cacheValue)
    }

    private fun loadUserId(): Single<String> {
        synchronized(userLock) {
            // If cachedUserId is null and userName is null, for example before login or after
            // clearSession, the !! throws. The exception surfaces as an error from getUserId's
            // deferred Single.
            val id = cachedUserId ?: shrmApi.fetchMembershipUser(userName!!)
                .blockingGet()
                .id

            return Single.just(id)
        }
    }

    private fun interceptChain(securityKey: String, startSession: Boolean, chain: Interceptor.Chain): Response {
        // header replaces any value the request already carries for these names, so the key and
        // content type are always the ones set here.
        var builder = chain.request()
            .newBuilder()
            .header("Content-Type", "application/json")
            .header("CobaltSecurityKey", securityKey)

        // Reading token once into a local means a concurrent clearToken cannot change it between
        // the null check and its use. Requests made without a token simply omit the header.
        val localToken = token

        if (localToken != null) {
            builder = builder.header("token", localToken)
        }

        // Later interceptors and the network call run here. The 403 check below only sees the
        // response once that chain returns.
        val response = chain.proceed(builder.build())

        // A forbidden response ends the session
        if (response.code == HttpURLConnection.HTTP_FORBIDDEN && startSession) {
            SessionUtils.checkUnauthorized()
        }

        // The response is returned unchanged, including a 403, so callers still receive and handle
        // the error themselves.
        return response
    }
}
