package app.calendar;

/**
 * The version-dependent maker of platform node providers. ServiceCallbackBridge only holds one.
 */
interface NodeProviderImpl {
}
