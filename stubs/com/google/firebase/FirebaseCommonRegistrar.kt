// Stand-in for com.google.firebase.FirebaseCommonRegistrar: only its member safeValue(String),
// which makes an installer package name safe as a version value.
package com.google.firebase

object FirebaseCommonRegistrar {
    @JvmStatic
    fun safeValue(value: String): String = value.replace(' ', '_').replace('/', '_')
}
