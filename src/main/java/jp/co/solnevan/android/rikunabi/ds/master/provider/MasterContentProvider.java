/*
 * Exposes the master database from MasterDatabaseHelper through BaseContentProvider, registering
 * the single table path m_company_name as match code 1 under its own authority; everything else is
 * inherited.
 */
package jp.co.solnevan.android.rikunabi.ds.master.provider;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.solnevan.android.rikunabi.ds.BaseContentProvider;
import masterdb.MasterDatabaseHelper;

/**
 * コンテンツプロバイダ(マスタデータ)
 */
public class MasterContentProvider extends BaseContentProvider {

    @Override
    protected SQLiteOpenHelper createDbHelper() {
        return MasterDatabaseHelper.getInstance(getContext());
    }

    @Override
    protected UriMatcher createUriMatcher() {
        String authority = "jp.co.solnevan.android.rikunabi.twentysix.ds.master";
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "m_company_name", 1);
        return uriMatcher;
    }
}
