/*
 * Base for records the provider DAO writes: each one supplies its own ContentValues and carries a
 * date.
 */
package provider;

import android.content.ContentValues;

import java.util.Date;

public abstract class DbRecord {

    public Date date;

    public abstract ContentValues toContentValues();
}
