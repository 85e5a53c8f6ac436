/*
 * Adds one mutable HostEnvironment field to LogConfig; the field is unset by default.
 */
package app.calendar;

/**
 * A LogHelper configuration that also carries the environment its loaders read.
 */
class ComponentHost extends LogConfig {
    HostEnvironment environment;
}
