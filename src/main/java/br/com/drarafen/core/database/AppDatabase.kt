package br.com.drarafen.core.database

import dao.ChannelDao
import dao.GridDao
import u4.y_2

/**
 * Abstract, so it is never constructed directly. It only declares the grid and channel DAO
 * accessors.
 */
abstract class AppDatabase : y_2() {
    abstract fun gridDao(): GridDao
    abstract fun channelDao(): ChannelDao
}
