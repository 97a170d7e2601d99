package app.media

/**
 * One named value about the app, such as the device form factor or the installer, made by the
 * kind 0 `create` of [DelegatingHandler]: `name` from its `target`, `value` from its reader.
 */
data class AppInfo(val name: String, val value: String)
