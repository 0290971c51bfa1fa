/*
 * Exercises ShrmApiClient directly against the test server, with no activity involved. Each test
 * checks one area of the client: authentication and key handling, sorting and caching of reference
 * data, concurrent reads of an empty provider cache, the mapping of search parameters, and the
 * rules for adding and deleting activities. Calls run blocking through the error helpers, which
 * turn a Completable or Single into the Throwable it ended with, or null on success. Token changes
 * such as clearToken, setCredentials or a new init affect the calls that follow, so every test
 * logs in before it relies on a token.
 */
package org.torrolia.certification

import app.certification2.AddActivityParameters
import app.certification2.SearchParameters
import app.certification2.ShrmApiClient
import app.errors.AddActivityException
import app.errors.UnauthorizedException
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.torrolia.certification.api.SortOption
import retrofit2.HttpException

/** The API client against the stand-in. ShrmApiClient's caches outlive the class, so assertions hold whatever ran first. */
class ApiClientTest : StandInTest() {

    /**
     * Blocks until login finishes, so the token that later calls depend on is in place before the
     * next request; a failed login throws here instead of returning.
     */
    private fun login() = ShrmApiClient.login(MEMBER, PASSWORD, "test device", "1").blockingGet()
    /**
     * Completable.blockingGet returns the error the call ended with, or null when it completed, so
     * a test can assert on failures without catching them.
     */
    private fun error(call: Completable): Throwable? = call.blockingGet()
    /**
     * Drops the success value so a Single is read the same way as a Completable: null on success,
     * otherwise the Throwable.
     */
    private fun error(call: Single<*>): Throwable? = call.ignoreElement().blockingGet()
    /**
     * A successful call yields null, which fails the cast, so success fails this check as well as
     * any error that is not an HttpException with code 403.
     */
    private fun refused(call: Single<*>) = assertEquals(403, (error(call) as HttpException).code())
    /**
     * Parses month/day/year text to a Date at the start of that day in the default time zone.
     */
    private fun day(text: String) = SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(text)!!
    /**
     * Blocking read of the member's activity history; the tests call it after each change to check
     * what the history now lists.
     */
    private fun history() = ShrmApiClient.getActivityHistory().blockingGet()

    @Test
    fun loginAndHeaders() {
        // A wrong password must surface as the client's own UnauthorizedException, not as a raw
        // HttpException.
        assertTrue(error(ShrmApiClient.login(MEMBER, "wrong", "test device", "1")) is UnauthorizedException)

        login()
        assertEquals("C-1001", ShrmApiClient.getUserDetails(MEMBER).blockingGet().id)
        // Replaces the stored token with a value the server does not accept, so the same request
        // that just succeeded is now refused with 403.
        ShrmApiClient.setCredentials(MEMBER, "\"not-a-token\"")
        refused(ShrmApiClient.getUserDetails(MEMBER))
        // With no token at all the request still goes out and is refused with 403, rather than
        // failing inside the client.
        ShrmApiClient.clearToken()
        refused(ShrmApiClient.getUserDetails(MEMBER))

        // Re-initialises the client with the server's URL but a wrong key, after which even login
        // is refused.
        ShrmApiClient.init(api.url(), "wrong-key", api.url() + "/")
        refused(ShrmApiClient.login(MEMBER, PASSWORD, "test device", "1"))
    }

    @Test
    fun referenceListsAreSortedAndCached() {
        login()
        val data = ShrmApiClient.referenceData.blockingGet()
        // Countries and states must arrive in alphabetical order.
        assertEquals(listOf("Canada", "Mexico", "United Kingdom", "United States"), data.countries.map { it.name })
        assertEquals(listOf("California", "Illinois", "New York", "Ontario", "Texas"), data.states.map { it.name })
        assertEquals("Business Acumen", data.competencies.first().name)
        // The rest of this list is checked only for its order, so added entries do not break the
        // test.
        assertEquals(data.competencies.map { it.name }.sortedBy { it }, data.competencies.map { it.name })
        assertEquals("Diversity & Inclusion", data.functionalAreas.first().name)
        assertEquals(data.functionalAreas.map { it.name }.sortedBy { it }, data.functionalAreas.map { it.name })
        assertEquals(listOf("College/University Course", "Conference"), data.activityFormats.take(2).map { it.name })
        val providers = listOf("Data People Co", "HR Learning Institute", "Leadership Online", "Society Events", "Talent Academy")
        // Names are trimmed before they are compared, so padding around a provider name does not
        // count.
        assertEquals(providers, data.providers.map { it.name.trim() })

        // Without a token every request is refused, so these answers come from the caches.
        ShrmApiClient.clearToken()
        assertEquals(providers, ShrmApiClient.providersList.blockingGet().map { it.name.trim() })
        assertEquals(4, ShrmApiClient.referenceData.blockingGet().countries.size)
    }

    @Test
    fun readersOfAnEmptyCacheFetchOnce() {
        login()
        // As at start-up, no provider is cached; the stand-in answers once both readers have asked.
        (ShrmApiClient::class.java.getDeclaredField("cachedProviders").apply { isAccessible = true }
            .get(ShrmApiClient) as MutableList<*>).clear()
        // Both readers subscribe on io threads inside synchronized(api), and the block sleeps 300
        // ms before it releases the lock, so both requests are made while the lock is held.
        val readers = synchronized(api) {
            List(2) { ShrmApiClient.providersList.subscribeOn(Schedulers.io()).test() }.also { Thread.sleep(300) }
        }
        // awaitCount waits for one emission per reader; each reader must receive exactly one list
        // of all 5 providers, so neither sees the cache empty or partly filled.
        readers.forEach { assertEquals(5, it.awaitCount(1).values().single().size) }
    }

    @Test
    fun searchMapsParametersToQuery() {
        login()
        // Local helper that returns only the activity IDs of one search, in the order the server
        // returned them.
        fun ids(p: SearchParameters) = ShrmApiClient.getPdcActivities(p).blockingGet().map { it.activityId }

        // No country name means the United States; sorted by date, second page of three.
        val byDate = SearchParameters(SortOption.Date, searchName = null, startDate = day("01/01/2026"), pageSize = 3, pageIndex = 1)
        val page = ShrmApiClient.getPdcActivities(byDate).blockingGet()
        // With pageSize 3 and pageIndex 1, these are items four to six of the full date order.
        assertEquals(listOf("10003", "10001", "10007"), page.map { it.activityId })
        // The start date is compared down to the hour and minute, so the time of day must survive
        // the mapping too.
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2027-02-05 13:00"), page[0].startDate)

        // Each copy below changes one field of this range, so any difference in the results comes
        // from that field alone.
        val range = SearchParameters(SortOption.AlphaDescending, searchName = "United States",
            startDate = day("01/01/2026"), endDate = day("01/31/2027"))
        assertEquals(listOf("10006", "10004", "10002"), ids(range))
        assertEquals(listOf("10002"), ids(range.copy(state = "Texas")))
        assertEquals(listOf("10004"), ids(range.copy(keyword = "monthly")))
        // The keyword is written in lower case, unlike the provider name in the reference list
        // above.
        assertEquals(listOf("10004", "10002"), ids(range.copy(keyword = "talent academy")))
        assertEquals(listOf("10005"), ids(SearchParameters(searchName = "Canada", startDate = day("01/01/2026"))))
    }

    @Test
    fun addActivityRules() {
        login()
        val start = day("03/08/2027")
        val end = day("03/10/2027")
        // An unknown ID comes back as AddActivityException carrying the user-facing message, not
        // as an HTTP error.
        val missing = error(ShrmApiClient.addActivity(AddActivityParameters("99999", startDate = start, endDate = end)))
        assertTrue(missing is AddActivityException)
        assertEquals("We couldn't find an activity with the ID 99999.", missing!!.message)

        assertNull(error(ShrmApiClient.addActivity(AddActivityParameters("10001", startDate = start, endDate = end))))
        val added = history().single { it.activityId == "10001" }
        // The history entry keeps the dates that were sent and takes its earned PDCs, as a string,
        // from the server.
        assertEquals(listOf(start, end, "18"), listOf(added.startDate, added.endDate, added.earnedPdc))

        // Adding the same ID for the same dates a second time is rejected with its own message.
        val again = error(ShrmApiClient.addActivity(AddActivityParameters("10001", startDate = start, endDate = end)))
        assertEquals("This activity is already in your PDC history.", (again as AddActivityException).message)
    }

    @Test
    fun deleteActivitiesRules() {
        login()
        assertNull(error(ShrmApiClient.deleteActivities(listOf("90001", "90002"))))
        // The batch fails with IllegalStateException at the unknown ID; the checks below show that
        // the ID before it was deleted and the one after it was not, so deletes run in list order
        // and stop at the first failure.
        assertTrue(error(ShrmApiClient.deleteActivities(listOf("90003", "unknown", "90004"))) is IllegalStateException)
        val ids = history().map { it.activityId }
        assertTrue(ids.containsAll(listOf("90004", "90005")))
        assertTrue(ids.none { it in listOf("90001", "90002", "90003") })
        // 90005 was never in a delete list, so it must still be there with its start date
        // unchanged.
        assertEquals(day("01/15/2026"), history().single { it.activityId == "90005" }.startDate)

        // Any request would be refused without a token: an empty list sends none.
        ShrmApiClient.clearToken()
        assertNull(error(ShrmApiClient.deleteActivities(emptyList())))
    }
}
