/*
 * Marker interface bounding BaseDao's type parameter; it declares no members.
 */
package cn.beldarix.diss.db

interface BaseData
