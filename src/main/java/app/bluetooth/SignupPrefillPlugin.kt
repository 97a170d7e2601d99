/*
 * Gathers name, e-mail and phone hints from the device to prefill a Flutter sign-up form, and
 * answers two MethodChannel calls. For "getSignupPrefill", onMethodCall builds one ordered map and
 * fills the e-mail from Google accounts. It then passes that same map and a sources list to
 * addFromContacts and addPhone; each fills only keys that are still empty and adds a tag to
 * sources for every source it uses. Names come from the device profile first and then from a
 * contact with a matching e-mail. Phones come from SIM subscriptions, then the line number, then
 * contacts. "requestIdentityHints" starts the system account chooser and keeps the channel result
 * in pendingResult, so only one chooser can be pending at a time.
 */
package app.bluetooth

import android.Manifest
import android.accounts.AccountManager
import android.content.pm.PackageManager
import android.os.Build
import android.provider.ContactsContract
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import br.com.zalvatra.zalvatra18app.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Fornece identity hints pro cadastro: nome, e-mail, telefone.
 *
 * - `getSignupPrefill`: lê dados silenciosamente das fontes disponíveis.
 * - `requestIdentityHints`: abre o seletor de conta Google nativo.
 */
class SignupPrefillPlugin(val activity: MainActivity) : MethodChannel.MethodCallHandler {

  companion object {
    /**
     * Request code passed to startActivityForResult when the Google account chooser is launched.
     */
    const val ACCOUNT_PICKER_REQUEST = 19270

    /**
     * Removes every non-digit, so "+55 (11) 98765-4321" becomes "5511987654321" and the length
     * checks below count only digits.
     */
    private fun digitsOnly(value: String) = value.replace(Regex("\\D"), "")

    private fun hasLetters(value: String): Boolean {
      val clean = value.trim()
      return clean.length >= 2 && !clean.contains('@') && clean.any { it.isLetter() }
    }

    private fun addNameParts(data: MutableMap<String, Any?>, fullName: String) {
      // displayName is always overwritten, but firstName and lastName are set only when still
      // null, so values from earlier sources are kept.
      data["displayName"] = fullName
      val parts = fullName.split(Regex("\\s+")).filter { it.isNotEmpty() }
      if (parts.isNotEmpty()) {
        if (data["firstName"] == null) data["firstName"] = parts.first()
        if (parts.size > 1 && data["lastName"] == null) {
          // "Maria  da Silva" splits into "Maria" and "da Silva"; a single word sets no lastName.
          data["lastName"] = parts.drop(1).joinToString(" ")
        }
      }
    }

    private fun hasName(data: Map<String, Any?>): Boolean {
      val first = (data["firstName"] as? String)?.trim().orEmpty()
      val last  = (data["lastName"]  as? String)?.trim().orEmpty()
      // The name counts as complete only when both parts are non-blank strings; callers use this
      // to stop trying further sources.
      return first.isNotEmpty() && last.isNotEmpty()
    }
  }

  /** Resultado aguardando o seletor de conta; tratado pela activity. */
  var pendingResult: MethodChannel.Result? = null

  // ── Fontes de dados ────────────────────────────────────────────────────────

  fun addFromContacts(
    data: MutableMap<String, Any?>,
    sources: MutableList<String>,
    email: String?,
  ) {
    val hasPermission = ContextCompat.checkSelfPermission(
      activity, Manifest.permission.READ_CONTACTS,
    ) == PackageManager.PERMISSION_GRANTED
    // Without READ_CONTACTS, or with both name parts already known, no contacts query runs.
    if (!hasPermission || hasName(data)) return

    // Estratégia 1: perfil do dispositivo (ME_PROFILE) sem filtro SQL; usa o primeiro registro.
    try {
      // The profile query has no selection, so only the first row is read; that row's structured
      // name is tried before its display name.
      activity.contentResolver.query(
        ContactsContract.Profile.CONTENT_URI,
        arrayOf(ContactsContract.Profile._ID, ContactsContract.Profile.DISPLAY_NAME),
        null, null, null,
      )?.use { cursor ->
        if (cursor.moveToFirst()) {
          val profileId  = cursor.getLong(0)
          val displayName = cursor.getString(1)?.trim().orEmpty()
          val structured = findContactName(profileId)
          // Each part is filled only while still null, so earlier values win.
          if (!structured?.first.isNullOrBlank() && data["firstName"] == null)
            data["firstName"] = structured?.first?.trim()
          if (!structured?.second.isNullOrBlank() && data["lastName"] == null)
            data["lastName"] = structured?.second?.trim()
          if (!structured?.first.isNullOrBlank() || !structured?.second.isNullOrBlank())
            sources.add("contacts_profile_structured")
          // The display name is used only when the structured parts did not complete the name.
          if (!hasName(data) && hasLetters(displayName)) {
            addNameParts(data, displayName)
            sources.add("contacts_profile")
          }
        }
      }
    } catch (_: Exception) {}

    // The e-mail strategy runs only when the profile left the name incomplete.
    if (hasName(data)) return

    // Estratégia 2: match de e-mail com normalização em Kotlin — sem LOWER() SQL.
    val searchEmail = (email?.trim()?.takeIf { it.contains('@') }
      ?: (data["email"] as? String)?.trim()?.takeIf { it.contains('@') })
      ?: return

    // The e-mail argument is preferred over data["email"]; a value without '@' is skipped, and if
    // neither qualifies the method returns here.
    try {
      activity.contentResolver.query(
        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
        arrayOf(
          ContactsContract.CommonDataKinds.Email.CONTACT_ID,
          ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
          ContactsContract.CommonDataKinds.Email.DATA,
        ),
        null, null, null,
      )?.use { cursor ->
        val searchLower = searchEmail.lowercase()
        var matchedContactId: Long? = null
        var callerIdName: String? = null

        // The first matching row wins, and the loop breaks.
        while (cursor.moveToNext()) {
          val rowEmail = cursor.getString(2)?.trim()?.lowercase().orEmpty()
          if (rowEmail == searchLower) {
            matchedContactId = cursor.getLong(0)
            callerIdName = cursor.getString(1)?.trim().orEmpty()
            break
          }
        }

        // return@use leaves only the cursor block, so an unmatched e-mail leaves data unchanged.
        val contactId = matchedContactId ?: return@use
        val callerId  = callerIdName.orEmpty()
        val structured = findContactName(contactId)

        if (!structured?.first.isNullOrBlank() && data["firstName"] == null)
          data["firstName"] = structured?.first?.trim()
        if (!structured?.second.isNullOrBlank() && data["lastName"] == null)
          data["lastName"] = structured?.second?.trim()
        if (!structured?.first.isNullOrBlank() || !structured?.second.isNullOrBlank())
          sources.add("contacts_structured")

        if (!hasName(data) && hasLetters(callerId)) {
          addNameParts(data, callerId)
          sources.add("contacts_email")
        }
      }
    } catch (_: Exception) {}
  }

  /** Telefone: SubscriptionManager → TelephonyManager → Contatos por e-mail. */
  fun addPhone(
    data: MutableMap<String, Any?>,
    sources: MutableList<String>,
    email: String?,
  ) {
    // A phone that is already set is never replaced.
    if (data["phone"] != null) return

    // SubscriptionManager (Android 13+)
    try {
      // Each source returns early on success, so later sources are skipped and only one phone tag
      // is recorded.
      getSubscriptionPhone()
        ?.takeIf { it.isNotEmpty() }?.let {
          data["phone"] = it
          sources.add("subscription_manager")
          return
        }
    } catch (_: Exception) {}

    // TelephonyManager
    try {
      // From Android 13 (TIRAMISU) the check uses READ_PHONE_NUMBERS; below it, READ_PHONE_STATE.
      val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        Manifest.permission.READ_PHONE_NUMBERS else Manifest.permission.READ_PHONE_STATE
      val granted = ContextCompat.checkSelfPermission(activity, permission) ==
        PackageManager.PERMISSION_GRANTED
      val phone = if (granted) {
        val tm = activity.getSystemService(TelephonyManager::class.java)
        val raw = tm?.line1Number?.trim().orEmpty()
        // An empty value or the text "null" counts as no number; numbers with fewer than 8 digits
        // are dropped.
        if (raw.isNotEmpty() && !raw.equals("null", ignoreCase = true))
          digitsOnly(raw).takeIf { it.length >= 8 }
        else null
      } else null
      phone?.takeIf { it.isNotEmpty() }?.let {
        data["phone"] = it
        sources.add("telephony")
        return
      }
    } catch (_: Exception) {}

    // Contatos: perfil do dispositivo ou contato identificado por e-mail
    val hasContacts = ContextCompat.checkSelfPermission(
      activity, Manifest.permission.READ_CONTACTS,
    ) == PackageManager.PERMISSION_GRANTED
    if (hasContacts) {
      try {
        // Uses the explicit e-mail, else data["email"]; even with both null, findPhoneByEmail
        // still checks the device profile.
        findPhoneByEmail(email ?: data["email"] as? String)
          ?.takeIf { it.isNotEmpty() }?.let {
            data["phone"] = it
            sources.add("contacts_phone")
          }
      } catch (_: Exception) {}
    }
  }

  /** Telefone das assinaturas (SIM) ativas via SubscriptionManager. */
  private fun getSubscriptionPhone(): String? {
    val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
      Manifest.permission.READ_PHONE_NUMBERS else Manifest.permission.READ_PHONE_STATE
    val granted = ContextCompat.checkSelfPermission(activity, permission) ==
      PackageManager.PERMISSION_GRANTED
    // Returns null below Android 13 because SubscriptionManager.getPhoneNumber exists only from
    // API 33.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || !granted) return null
    val manager = activity.getSystemService(SubscriptionManager::class.java) ?: return null
    return try {
      // The first subscription that yields at least 8 digits wins; a failure on one subscription
      // is swallowed so the others are still tried.
      manager.activeSubscriptionInfoList?.firstNotNullOfOrNull { info ->
        try {
          digitsOnly(manager.getPhoneNumber(info.subscriptionId)?.trim().orEmpty())
            .takeIf { it.length >= 8 }
        } catch (_: Exception) { null }
      }
    } catch (_: SecurityException) { null }
  }

  /** Telefone de um contato pelo contactId; prefere celular ou número principal. */
  private fun findPhoneForContact(contactId: Long): String? {
    try {
      // Rows are ordered with primary numbers first and filtered to this contact.
      val cursor = activity.contentResolver.query(
        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        arrayOf(
          ContactsContract.CommonDataKinds.Phone.NUMBER,
          ContactsContract.CommonDataKinds.Phone.TYPE,
          ContactsContract.CommonDataKinds.Phone.IS_PRIMARY,
        ),
        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
        arrayOf(contactId.toString()),
        "${ContactsContract.CommonDataKinds.Phone.IS_PRIMARY} DESC",
      ) ?: return null

      var mobile: String? = null
      var fallback: String? = null
      cursor.use {
        while (it.moveToNext()) {
          val phone = digitsOnly(it.getString(0)?.trim().orEmpty())
          if (phone.length < 8) continue
          val type = it.getInt(1)
          // The first mobile, main or work-mobile row ends the scan; e.g. home "1133334444"
          // followed by mobile "11987654321" returns the mobile.
          if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE ||
              type == ContactsContract.CommonDataKinds.Phone.TYPE_MAIN ||
              type == ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE) {
            mobile = phone
            break
          }
          // Otherwise the first other number with at least 8 digits is kept as the fallback.
          if (fallback == null) fallback = phone
        }
      }
      return mobile ?: fallback
    } catch (_: Exception) {
      return null
    }
  }

  /**
   * Retorna (firstName?, lastName?) a partir do StructuredName do CP2.
   * Fallback: divide o DISPLAY_NAME por espaços se colunas estruturadas estiverem ausentes.
   */
  private fun findContactName(contactId: Long): Pair<String?, String?>? {
    try {
      // Restricts Data rows to this contact's StructuredName mimetype; only the first row is used.
      val cursor = activity.contentResolver.query(
        ContactsContract.Data.CONTENT_URI,
        arrayOf(
          ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
          ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
          ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
        ),
        ContactsContract.Data.CONTACT_ID + "=? AND " +
          ContactsContract.Data.MIMETYPE + "=?",
        arrayOf(contactId.toString(), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE),
        null,
      ) ?: return null

      cursor.use {
        if (it.moveToFirst()) {
          val first = it.getString(0)?.trim().orEmpty().takeIf { s -> s.isNotEmpty() }
          val last  = it.getString(1)?.trim().orEmpty().takeIf { s -> s.isNotEmpty() }
          // If either the given or family name is present, both are returned as they are, without
          // the display-name fallback; either side may be null.
          if (first != null || last != null) return first to last

          // Fallback: DISPLAY_NAME dividido por espaços (índice 2).
          val displayName = it.getString(2)?.trim().orEmpty()
          if (hasLetters(displayName)) {
            val parts = displayName.split(Regex("\\s+")).filter { p -> p.isNotEmpty() }
            if (parts.isNotEmpty()) {
              val derivedFirst = parts.first()
              val derivedLast  = parts.drop(1).joinToString(" ").takeIf { s -> s.isNotEmpty() }
              // A single-word display name yields a null last part.
              return derivedFirst to derivedLast
            }
          }
        }
      }
    } catch (_: Exception) {
      return null
    }
    // Null means no usable row or a failed query; callers treat it like blank parts.
    return null
  }

  // ── Seletor de conta Google ────────────────────────────────────────────────

  private fun launchAccountPicker(result: MethodChannel.Result) {
    if (pendingResult != null) {
      // A second request while a chooser is pending gets a BUSY error instead of replacing the
      // stored result.
      result.error("BUSY", "Seletor já em andamento", null); return
    }
    // Stored before launching so the failure path below can clear it.
    pendingResult = result
    try {
      // Limits the chooser to "com.google" accounts without forcing a prompt.
      val intent = AccountManager.newChooseAccountIntent(
        null, null, arrayOf("com.google"), false, null, null, null, null,
      )
      activity.startActivityForResult(intent, ACCOUNT_PICKER_REQUEST)
    } catch (e: Exception) {
      // On launch failure the slot is cleared and the call succeeds with cancelled set to true,
      // the exception message as error and empty sources.
      pendingResult = null
      result.success(mapOf(
        "cancelled" to true,
        "sources"   to emptyList<String>(),
        "error"     to (e.message ?: "account_picker_unavailable"),
      ))
    }
  }

  // ── MethodChannel handler ──────────────────────────────────────────────────

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    when (call.method) {
      "getSignupPrefill" -> {
        // linkedMapOf keeps insertion order: e-mail, then name keys, then phone, with sources
        // last.
        val data    = linkedMapOf<String, Any?>()
        val sources = mutableListOf<String>()

        // E-mail via AccountManager
        var email: String? = null
        try {
          // Takes the first Google account name that contains '@'.
          email = AccountManager.get(activity).getAccountsByType("com.google")
            .map { it.name.trim() }
            .firstOrNull { '@' in it }
          if (!email.isNullOrEmpty()) { data["email"] = email; sources.add("account_manager") }
        } catch (_: Exception) {}

        // Contacts go before the phone lookup, and both receive the same e-mail.
        addFromContacts(data, sources, email)
        addPhone(data, sources, email)

        // The tags are stored in the map itself, so the caller learns which sources filled which
        // values.
        data["sources"] = sources
        result.success(data)
      }
      "requestIdentityHints" -> launchAccountPicker(result)
      else                   -> result.notImplemented()
    }
  }

  /** Telefone do perfil do dispositivo ou, se não houver, do contato com o e-mail informado. */
  private fun findPhoneByEmail(email: String?): String? {
    // Fase 1: perfil pessoal do dispositivo via ME_PROFILE.
    try {
      // The profile phone takes priority over the e-mail match, even when an e-mail is given.
      activity.contentResolver.query(
        ContactsContract.Profile.CONTENT_URI,
        arrayOf(ContactsContract.Profile._ID),
        null, null, null,
      )?.use { profCursor ->
        if (profCursor.moveToFirst()) {
          findPhoneForContact(profCursor.getLong(0))
            ?.takeIf { it.isNotEmpty() }?.let { return it }
        }
      }
    } catch (_: Exception) {}

    // Phase 2 needs an e-mail containing '@'; without one, only the profile result can be
    // returned.
    val searchEmail = email?.trim()?.takeIf { '@' in it } ?: return null

    // Fase 2: contactId pelo e-mail exato e telefone desse contato.
    return try {
      // Unlike addFromContacts, this match is an exact SQL comparison on the trimmed e-mail, so a
      // difference in case finds no row.
      activity.contentResolver.query(
        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
        arrayOf(ContactsContract.CommonDataKinds.Email.CONTACT_ID),
        ContactsContract.CommonDataKinds.Email.DATA + "=?",
        arrayOf(searchEmail),
        null,
      )?.use { cursor ->
        if (cursor.moveToFirst()) findPhoneForContact(cursor.getLong(0))?.takeIf { it.isNotEmpty() }
        else null
      }
    } catch (_: Exception) { null }
  }
}
