package config

/**
 * Settings given at start; [isOptOut] is the opt-out default used until the user's choice is stored.
 */
open class Config(val isOptOut: Boolean = false)
