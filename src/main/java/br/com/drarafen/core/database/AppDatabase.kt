package br.com.drarafen.core.database

import dao.FavoriteVideoDao
import dao.UserProgramDao
import u4.y_2

/**
 * Abstract, so it is never constructed directly. It only declares the user program and favorite
 * video DAO accessors, which AppDatabase_Impl implements over its two tables.
 */
abstract class AppDatabase : y_2() {
    abstract fun userProgramDao(): UserProgramDao
    abstract fun favoriteVideoDao(): FavoriteVideoDao
}
