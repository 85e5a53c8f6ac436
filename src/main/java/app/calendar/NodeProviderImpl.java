package app.calendar;

/**
 * The version-dependent maker of platform node providers. NodeProviderBridge only holds one.
 */
interface NodeProviderImpl {
}
