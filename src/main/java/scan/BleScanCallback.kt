package scan

/** The hybrid transport plugin's scan callback is DeviceScanCallback of kind 1. */
typealias BleScanCallback = app.scan.DeviceScanCallback
