package jp.co.solnevan.android.rikunabi.util;

/**
 * The name the company page's recommendation area uses for {@link PreSeminarIntents}.
 */
public final class CompanyDetailIntents extends PreSeminarIntents {
}
