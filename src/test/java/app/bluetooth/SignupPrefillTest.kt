/*
 * Tests the signup prefill on the device identity channel. The prefill builds a map of email,
 * names and phone, plus a sources list naming where each field came from. The inputs are accounts,
 * the contacts profile, a contact matched by email, and the telephony services, all replaced here
 * by Robolectric shadows and the in-memory provider below. Each test arranges accounts, contact
 * rows, SIM numbers and permissions, launches the app and compares the whole reply, so the test
 * pins down which source wins each field and the order of sources. The last test drives the
 * account chooser through the activity shadow and feeds back picked or cancelled results.
 */
package app.bluetooth

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import br.com.zalvatra.zalvatra18app.LaunchedApp
import io.flutter.plugin.common.BinaryMessenger.Reply
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

/** The contacts provider as the device: the profile and the data rows, answering by column name. */
class ContactsProvider : ContentProvider() {
    /**
     * These rows answer queries on the profile path. Each row is a map keyed by column name.
     */
    val profile = mutableListOf<Map<String, Any?>>()
    /**
     * These rows back the data, emails and phones paths. The emails and phones paths keep only the
     * rows of their own mimetype.
     */
    val data = mutableListOf<Map<String, Any?>>()

    /**
     * Appends one data row: d1 to d4 fill data1 to data4, and primary fills is_primary, which the
     * query sort reads. For example, row(7, Phone type, "123", TYPE_MOBILE, primary = 1) adds a
     * mobile phone row for contact 7 marked as primary.
     */
    fun row(contact: Long, mime: String, d1: String?, d2: Any? = null, d3: String? = null, d4: String? = null, primary: Int = 0) =
        data.add(mapOf("contact_id" to contact, "mimetype" to mime, "data1" to d1, "data2" to d2, "data3" to d3,
            "data4" to d4, "is_primary" to primary))

    /**
     * Understands only four paths, a selection of "col=?" terms joined by " AND ", and an optional
     * sort of the form "col DESC". Anything else fails.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        // An unknown path throws, so any query the app makes that this test does not expect turns
        // into a failure.
        var rows = when (uri.path) {
            "/profile" -> profile
            "/data" -> data
            "/data/emails" -> data.filter { it["mimetype"] == Email.CONTENT_ITEM_TYPE }
            "/data/phones" -> data.filter { it["mimetype"] == Phone.CONTENT_ITEM_TYPE }
            else -> error("unknown $uri")
        }
        // Each term loses its "=?" and is compared as text with the argument at the same index. A
        // Long contact_id of 9 therefore matches the argument "9".
        selection?.split(" AND ")?.forEachIndexed { i, term ->
            rows = rows.filter { it.getValue(term.removeSuffix("=?")).toString() == args!![i] }
        }
        // Sorts descending on an integer column such as is_primary. sortedByDescending is stable,
        // so rows with equal values keep the order they were added in.
        sort?.let { s -> rows = rows.sortedByDescending { it.getValue(s.removeSuffix(" DESC")) as Int } }
        // Every row must hold each projected column, because getValue throws on a missing key.
        return MatrixCursor(projection).apply { rows.forEach { r -> addRow(projection!!.map { r.getValue(it) }) } }
    }

    /**
     * The provider only answers reads: it creates nothing, has no type, and inserts, deletes and
     * updates nothing.
     */
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class SignupPrefillTest {
    private val channel = "zalvatra18/device_identity"
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Registering under the contacts authority routes the app's ContactsContract queries to this
     * instance, and the tests then fill its lists directly.
     */
    private val contacts = Robolectric.setupContentProvider(ContactsProvider::class.java, "com.android.contacts")
    /**
     * The two phone permissions are always granted or denied as a pair.
     */
    private val phonePermissions = arrayOf(Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE)

    private fun account(name: String) = shadowOf(AccountManager.get(context)).addAccount(Account(name, "com.google"))
    private fun line1(number: String) = shadowOf(context.getSystemService(TelephonyManager::class.java)).setLine1Number(number)
    private fun grant(vararg permissions: String) = shadowOf(context).grantPermissions(*permissions)
    private fun deny(vararg permissions: String) = shadowOf(context).denyPermissions(*permissions)

    private fun prefill(app: LaunchedApp) = app.call(channel, "getSignupPrefill")

    @Test
    fun getSignupPrefillReadsTheAccountTheProfileAndTheSim() {
        // An account name without an @ is passed over, and the padded name comes back trimmed.
        account("not-an-email")
        account(" ana@mail.com ")
        contacts.profile.add(mapOf("_id" to 9L, "display_name" to "Ana Souza"))
        // This structured name row belongs to profile contact 9. data2 is the given name and data3
        // the family name, and together they fill firstName and lastName.
        contacts.row(9, StructuredName.CONTENT_ITEM_TYPE, "Ana M. Souza", "Ana", "Maria Souza")
        shadowOf(context.getSystemService(SubscriptionManager::class.java)).apply {
            setActiveSubscriptionInfoList(listOf(SubscriptionInfoBuilder.newBuilder().setId(3).buildSubscriptionInfo()))
            // The subscription number for subscription 3 wins over the line number. Only its
            // digits are kept, so "+55 (11) 91234-5678" becomes 5511912345678.
            setPhoneNumber(3, "+55 (11) 91234-5678")
        }
        line1("+55 11 4000-0000")
        grant(Manifest.permission.READ_CONTACTS, *phonePermissions)
        // sources names the origin of the email, then the names, then the phone, in that order.
        val expected = mapOf("email" to "ana@mail.com", "firstName" to "Ana", "lastName" to "Maria Souza",
            "phone" to "5511912345678", "sources" to listOf("account_manager", "contacts_profile_structured", "subscription_manager"))
        assertEquals(Reply("success", expected), prefill(LaunchedApp()))
    }

    @Test
    fun withoutPermissionsOnlyTheAccountEmailComesBack() {
        contacts.profile.add(mapOf("_id" to 9L, "display_name" to "Ana Souza"))
        line1("11912345678")
        // With every permission denied, the reply holds only an empty sources list. Adding an
        // account afterwards to the same running app makes the email appear, so the account email
        // needs none of these permissions and the prefill is read again on each call.
        deny(Manifest.permission.READ_CONTACTS, *phonePermissions)
        val app = LaunchedApp()
        assertEquals(Reply("success", mapOf("sources" to emptyList<String>())), prefill(app))
        account("ana@mail.com")
        assertEquals(Reply("success", mapOf("email" to "ana@mail.com", "sources" to listOf("account_manager"))), prefill(app))
    }

    @Test
    fun theContactMatchedByEmailFillsWhatTheProfileLacks() {
        account("Bia@Mail.com")
        // The profile gives a one-word name; the contact with the address (any case) gives the rest.
        contacts.profile.add(mapOf("_id" to 9L, "display_name" to "Bia"))
        // On an email row, data4 is the contact's display name. Only the row whose address equals
        // the account name ignoring case is used, which here is contact 5.
        contacts.row(4, Email.CONTENT_ITEM_TYPE, "other@mail.com", d4 = "Other Person")
        contacts.row(5, Email.CONTENT_ITEM_TYPE, "bia@mail.com", d4 = "Beatriz Lima Costa")
        grant(Manifest.permission.READ_CONTACTS, *phonePermissions)
        val app = LaunchedApp()
        // The one-word profile name "Bia" supplies firstName. Contact 5's "Beatriz Lima Costa"
        // supplies displayName, and the words after its first, "Lima Costa", become lastName.
        assertEquals(mapOf("email" to "Bia@Mail.com", "displayName" to "Beatriz Lima Costa", "firstName" to "Bia",
            "lastName" to "Lima Costa", "sources" to listOf("account_manager", "contacts_profile", "contacts_email")),
            prefill(app).value)

        // A structured name on the contact wins over its caller-id name; one part is enough to record it.
        contacts.row(5, StructuredName.CONTENT_ITEM_TYPE, "Beatriz Lima", d3 = "Lima")
        // The structured row carries only a family name, "Lima", which becomes lastName.
        // displayName falls back to the profile's "Bia", and contacts_structured takes the place
        // of contacts_email in sources.
        assertEquals(mapOf("email" to "Bia@Mail.com", "displayName" to "Bia", "firstName" to "Bia", "lastName" to "Lima",
            "sources" to listOf("account_manager", "contacts_profile", "contacts_structured")), prefill(app).value)
    }

    @Test
    fun thePhoneFallsBackFromTheLineNumberToTheContacts() {
        account("ana@mail.com")
        grant(Manifest.permission.READ_CONTACTS, *phonePermissions)
        val app = LaunchedApp()
        // Returns the phone together with the last source, which is the one that supplied the
        // phone.
        fun phone() = (prefill(app).value as Map<*, *>).let { it["phone"] to (it["sources"] as List<*>).last() }

        line1("+55 11 91234-5678")
        // A line number of full length wins, reduced to its digits.
        assertEquals("5511912345678" to "telephony", phone())

        // Too short a line number or the literal "null" leave the phone to the contacts: a mobile
        // number ends the scan, else the first long enough in primary-first order is taken.
        line1("null")
        contacts.row(7, Email.CONTENT_ITEM_TYPE, "ana@mail.com")
        contacts.row(7, Phone.CONTENT_ITEM_TYPE, "123", Phone.TYPE_MOBILE, primary = 1)
        contacts.row(7, Phone.CONTENT_ITEM_TYPE, "1133334444", Phone.TYPE_HOME)
        contacts.row(7, Phone.CONTENT_ITEM_TYPE, "1155556666", Phone.TYPE_WORK, primary = 1)
        // Contact 7's phones come back primary first: 123, then 1155556666, then 1133334444. 123
        // is too short to use, so the primary work number is taken.
        assertEquals("1155556666" to "contacts_phone", phone())
        // Seven digits are still too short. The new mobile row sorts after the primary rows, but
        // reaching a mobile number ends the scan and overrides the work number taken earlier,
        // giving 11988887777.
        line1("1234567")
        contacts.row(7, Phone.CONTENT_ITEM_TYPE, "11 98888-7777", Phone.TYPE_MOBILE)
        assertEquals("11988887777" to "contacts_phone", phone())

        // The profile's own number comes before the contact found by the address.
        contacts.profile.add(mapOf("_id" to 9L, "display_name" to null))
        // The profile contact's own home number now comes before contact 7's mobile number.
        contacts.row(9, Phone.CONTENT_ITEM_TYPE, "1177778888", Phone.TYPE_HOME)
        assertEquals("1177778888" to "contacts_phone", phone())
    }

    @Test
    fun requestIdentityHintsOpensTheAccountChooserAndAnswersWhatItPicks() {
        // The account on the device is not the one the chooser will pick. After the pick, contact
        // 5 is matched through the picked address.
        account("ana@mail.com")
        contacts.row(5, Email.CONTENT_ITEM_TYPE, "caio@mail.com")
        contacts.row(5, StructuredName.CONTENT_ITEM_TYPE, "Caio Reis", "Caio", "Reis")
        line1("11912345678")
        grant(Manifest.permission.READ_CONTACTS, *phonePermissions)
        val app = LaunchedApp()
        val activity = shadowOf(app.activity)
        // Sends the request without waiting and idles so the chooser gets started. It returns the
        // chooser intent and the list that will collect the reply.
        fun pick(): Pair<Intent, MutableList<Reply>> {
            val replies = mutableListOf<Reply>()
            app.messenger.send(channel, "requestIdentityHints", null) { replies.add(it) }
            app.idle()
            val started = activity.nextStartedActivityForResult
            // The result is routed back to this request by its request code, so the test pins the
            // value.
            assertEquals(19270, started.requestCode)
            assertEquals("android.accounts.ChooseTypeAndAccountActivity", started.intent.component!!.className)
            return started.intent to replies
        }

        val (chooser, replies) = pick()
        // A second request while the chooser is open is refused with BUSY, and the first request
        // gets no reply until a result arrives.
        assertEquals(Reply("error", "BUSY", "Seletor já em andamento"), app.call(channel, "requestIdentityHints"))
        assertEquals(emptyList<Reply>(), replies)
        // The picked address becomes the email, with account_picker as its source. The structured
        // name and the line number then fill in the rest.
        activity.receiveResult(chooser, Activity.RESULT_OK, Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "caio@mail.com"))
        app.idle()
        val picked = mapOf("email" to "caio@mail.com", "firstName" to "Caio", "lastName" to "Reis", "phone" to "11912345678",
            "sources" to listOf("account_picker", "contacts_structured", "telephony"), "cancelled" to false)
        assertEquals(listOf(Reply("success", picked)), replies)

        val (again, cancelled) = pick()
        // Cancelling answers cancelled true with an empty sources list.
        activity.receiveResult(again, Activity.RESULT_CANCELED, null)
        app.idle()
        assertEquals(listOf(Reply("success", mapOf("cancelled" to true, "sources" to emptyList<String>()))), cancelled)

        // With no chooser on the device the call answers cancelled with the error, and frees the slot.
        shadowOf(context).checkActivities(true)
        repeat(2) {
            val answer = app.call(channel, "requestIdentityHints").value as Map<*, *>
            assertEquals(listOf(true, emptyList<String>()), listOf(answer["cancelled"], answer["sources"]))
            assertTrue(answer["error"] is String)
        }
    }
}
