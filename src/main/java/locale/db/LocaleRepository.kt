/*
 * Stores and reads IBULocale rows through a greenDAO session that is fetched from
 * SiteSessionProvider on each DAO access. replaceLocales swaps the whole table inside one
 * transaction and reports failure as false plus a monitor log instead of throwing. loadAllLocales
 * returns rows ordered by Rank, and findLocale looks up one row by its locale string.
 */
package locale.db

import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.site.dao.IBULocaleDao
import com.ctrip.ibu.localization.site.model.IBULocale
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.query.QueryBuilder
import site.SiteSessionProvider

class LocaleRepository {

    /**
     * A custom getter, so every read asks the provider for the session again; replaceLocales reads
     * it once through apply, so its queries, deletes and inserts share one DAO and database.
     */
    private val localeDao: IBULocaleDao
        get() = SiteSessionProvider.obtainSiteDaoSession(Shark.getContext()).ibuLocaleDao

    /**
     * Existing rows are deleted and then each given locale is inserted; an empty list leaves the
     * table empty, and any exception returns false before the transaction is marked successful.
     */
    fun replaceLocales(locales: List<IBULocale>): Boolean {
        var database: Database? = null
        try {
            localeDao.apply {
                database = this.database
                database?.beginTransaction()
                val dataList = queryBuilder().list()
                if (dataList != null && dataList.isNotEmpty()) {
                    deleteInTx(dataList)
                    dataList.clear()
                }

                for (locale in locales) {
                    insert(locale)
                }
            }
            database?.setTransactionSuccessful()
        } catch (e: Exception) {
            val tags = HashMap<String, Any>()
            tags["retryCount"] = 0
            Shark.getConfiguration().monitor().log("ibu.l10n.site.locale.insert.db.fail", e, tags)
            return false
        } finally {
            // The transaction is ended only if one is still open; it commits when
            // setTransactionSuccessful ran and rolls back otherwise.
            if (database != null) {
                if (database!!.inTransaction()) {
                    database!!.endTransaction()
                }
            }
        }
        return true
    }

    fun loadAllLocales(): List<IBULocale> {
        // LOG_SQL is a static greenDAO flag, so this turns on SQL logging for every query builder,
        // not just this query.
        QueryBuilder.LOG_SQL = true
        return localeDao.queryBuilder().orderAsc(IBULocaleDao.Properties.Rank).list()
    }

    fun findLocale(localeStr: String): IBULocale? {
        val list = localeDao.queryBuilder()
            .where(IBULocaleDao.Properties.Locale.eq(localeStr))
            .build()
            .list()
        // Returns the first matching row or null when nothing matches; other rows with the same
        // locale are ignored.
        return if (list == null || list.isEmpty()) {
            null
        } else list.first()
    }
}
