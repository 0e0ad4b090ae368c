/*
 * Room database holding opinion rows in sds.db.
 */
package calvizo.sds.internal.data.persistence

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import local.OpinionDao
import local.OpinionEntity

@Database(entities = [OpinionEntity::class], version = 1, exportSchema = false)
internal abstract class SdsDatabase : RoomDatabase() {
    abstract fun getDao(): OpinionDao

    companion object {

        /**
         * Each call builds a new database object rather than returning a shared one. A schema
         * version change drops and recreates the tables, losing stored opinions.
         */
        @Synchronized
        fun getInstance(context: Context): SdsDatabase {
            return Room.databaseBuilder(context, SdsDatabase::class.java, "sds.db")
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
